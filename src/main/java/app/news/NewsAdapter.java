/*
 * Backs the article list with HashMap rows parsed from the feed. getView fills a reused row from
 * the "wap_url", "title", "description" and "pubDate" keys and resets the image to the loading
 * drawable. It then starts an ImageLoadTask that fills in the picture later, using this adapter's
 * cache. The holder's position is written on every bind, so a late image for an earlier position
 * is dropped.
 */
package app.news;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import lv.welsalix.sportacentrs.R;

public class NewsAdapter extends BaseAdapter {
	private Context context;

	ArrayList items;

	// Loaded images, keyed by list position
	HashMap imageCache;

	private SimpleDateFormat dateFormat;

	public NewsAdapter(Context context, ArrayList items) {

		// One cache per adapter: a new article list gets a new adapter and therefore an empty
		// cache.
		imageCache = new HashMap();
		this.context = context;
		this.items = items;
		// Parses day-name, day, month, year, time and zone dates; Locale.US keeps English day and
		// month names parsable whatever the device language.
		dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewsItemHolder itemHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.content_list_item, null);

			itemHolder = new NewsItemHolder();

			itemHolder.title = (TextView) convertView.findViewById(R.id.title);
			itemHolder.text = (TextView) convertView.findViewById(R.id.text);
			itemHolder.wapUrl = (TextView) convertView
					.findViewById(R.id.wap_url);
			itemHolder.image = (ImageView) convertView
					.findViewById(R.id.imageView);
			itemHolder.date = (TextView) convertView
					.findViewById(R.id.date);
			convertView.setTag(itemHolder);

		} else {
			itemHolder = (NewsItemHolder) convertView.getTag();
		}

		// Written before the task starts so that ImageLoadTask can compare it when the bitmap
		// arrives.
		itemHolder.position = position;
		// Clears any picture left over from the row's previous position until the new one loads.
		itemHolder.image.setImageResource(R.drawable.loading);

		itemHolder.wapUrl.setText((CharSequence) ((HashMap) items.get(position))
				.get("wap_url"));
		itemHolder.title.setText(Html.fromHtml((String) ((HashMap) items
				.get(position)).get("title")));
		itemHolder.text.setText(Html.fromHtml((String) ((HashMap) items
				.get(position)).get("description")));
		// A missing or unparsable pubDate leaves the date view empty. Title, text and link are
		// already set by then.
		try {
			String itemPubDate = (String) ((HashMap) items.get(position)).get("pubDate");
			Date d = dateFormat.parse(itemPubDate);

			// Output uses the default locale, so month names follow the device language, unlike
			// the parse format.
			SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM HH:mm");

			itemHolder.date.setText(displayFormat.format(d));

		} catch (Exception e) {
			itemHolder.date.setText("");
			e.printStackTrace();
		}

		// A task starts on every bind, including rebinds of the same position; a cached position
		// returns without downloading.
		ImageLoadTask imageLoadTask = new ImageLoadTask(this, itemHolder, itemHolder.image,	position);
		imageLoadTask.execute();

		return convertView;
	}

}
