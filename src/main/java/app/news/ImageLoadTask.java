/*
 * Loads one thumbnail for a news row in the background and puts it on the row's ImageView.
 * loadImage first looks in the adapter's position-keyed cache and downloads only on a miss. It
 * caches the result even when it is null, so a missing or failed image is not fetched again for
 * that adapter. showBitmap then sets the bitmap only if the view is still alive and the holder
 * still shows this position, because recycled rows get bound to new positions.
 */
package app.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	/**
	 * Weak so that a pending task does not keep a detached row view in memory.
	 */
	private WeakReference<ImageView> imageViewRef;

	private NewsItemHolder holder;

	private int position;

	final NewsAdapter adapter;

	public ImageLoadTask(NewsAdapter adapter, NewsItemHolder aHolder,
			ImageView aImageView, int aPosition) {
		this.adapter = adapter;
		imageViewRef = new WeakReference<ImageView>(aImageView);

		position = aPosition;

		holder = aHolder;
	}

	public Bitmap downloadBitmap(String aPicLink) {
		Bitmap bitmap = null;
		InputStream input = null;
		HttpURLConnection connection = null;
		try {

			// Request the larger image size
			aPicLink = aPicLink.replaceAll("220x162", "350x220");

			// A link without the 220x162 segment is used unchanged.
			URL url = new URL(aPicLink);
			connection = (HttpURLConnection) url
					.openConnection();

			connection.setDoInput(true);

			connection.connect();

			input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);

		} catch (IOException excp) {

			excp.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes the stream and releases the socket
			if (connection != null)
				connection.disconnect();
		}
		return bitmap;

	}

	protected Bitmap loadImage(Void... voids) {
		Bitmap result = null;

		try {

			result = (Bitmap) adapter.imageCache.get(position);
			if (result == null) {
				// A row without "image_link" skips the download and caches null, so its view keeps
				// the loading drawable.
				if (((HashMap) adapter.items.get(position)).containsKey("image_link"))
				{
					result = downloadBitmap((String)((HashMap) adapter.items.get(position)).get("image_link"));
				}

				adapter.imageCache.put(position, result);
			}
		} catch (Exception excp) {
			excp.printStackTrace();
		}

		return result;

	}

	protected void showBitmap(Bitmap val) {

		try {

			if (imageViewRef.get() != null) {

				// Only set the image if the row still shows the same position
				if (val != null && holder.position == position) {

					imageViewRef.get().setImageBitmap(val);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Bitmap doInBackground(Void... voids) {
		return loadImage(voids);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {

		showBitmap(bitmap);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

}
