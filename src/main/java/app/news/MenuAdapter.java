/*
 * Backs the side menu list with MenuEntry items and links each row to an article load. The
 * constructor keeps the shared views and the WebViewController, which ArticleLoadTask and the
 * click listeners reach through this adapter's package fields, and it starts loading the first
 * entry at once. getView styles each row by entry type and by whether it is selectedIndex, then
 * gives its title a MenuItemClickListener for that entry.
 */
package app.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lv.welsalix.sportacentrs.R;

import net.simonvt.menudrawer.MenuDrawer;

import objects.MenuEntry;

import app.web.WebViewController;

public class MenuAdapter extends BaseAdapter {
	public ProgressDialog progressDialog;

	private boolean autoLoad = true;
	private LayoutInflater inflater;
	private ArrayList items;

	/**
	 * The current article list. Each ArticleLoadTask replaces it and reads it when building the
	 * NewsAdapter.
	 */
	ArrayList articles;
	ListView listView;
	MenuDrawer menuDrawer;
	TextView titleView;
	WebViewController webController;
	Activity activity;

	/**
	 * Position of the highlighted row. It starts at 0 to match the entry that the constructor
	 * loads.
	 */
	int selectedIndex = 0;

	public MenuAdapter(Activity activity, ArrayList items, ListView listView, MenuDrawer menuDrawer, TextView titleView, WebViewController webController) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.listView = listView;
		articles = new ArrayList();
		this.menuDrawer = menuDrawer;
		this.titleView = titleView;
		this.webController = webController;
		// Load the articles of the first menu entry right away
		if (autoLoad && items.size() > 0) {
			ArticleLoadTask articleTask = new ArticleLoadTask(this,
					((MenuEntry) items.get(0)).getUrl(),
					((MenuEntry) items.get(0)).getTitle(), listView, titleView);
			articleTask.execute();
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		// Returns the position itself, not the MenuEntry; taps are handled by the title listener
		// set in getView.
		return Integer.valueOf(index);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(final int position, View row, ViewGroup parent) {

		MenuEntry entry = (MenuEntry) items
				.get(position);
		final String title = entry.getTitle();
		final String url = entry.getUrl();

		MenuItemHolder itemHolder;

		// Rows are inflated once and then reused, and the holder in the tag avoids a findViewById
		// lookup on reuse.
		if (row == null) {

			row = LayoutInflater.from(activity).inflate(
					R.layout.menu_item, null);

			itemHolder = new MenuItemHolder();

			itemHolder.title = (TextView) row.findViewById(R.id.title);

			row.setTag(itemHolder);

		} else {
			itemHolder = (MenuItemHolder) row.getTag();
		}

		itemHolder.title.setText(title);
		// Category entries and other entries use separate backgrounds, each in an active and an
		// inactive form. For example, with selectedIndex 2, a category at row 2 gets
		// cat_back_active and a category at row 3 gets cat_back_inactive.
		if (entry.getType().equals("list_item_category")) {
			if (selectedIndex == position) {
				itemHolder.title
						.setBackgroundResource(R.drawable.cat_back_active);

			} else {
				itemHolder.title
						.setBackgroundResource(R.drawable.cat_back_inactive);
			}
		} else {
			if (selectedIndex == position) {
				itemHolder.title
						.setBackgroundResource(R.drawable.subcat_back_active);
			} else {
				itemHolder.title
						.setBackgroundResource(R.drawable.subcat_back_inactive);
			}
		}

		// Set after the background because setBackgroundResource can replace the view's padding
		// with the drawable's own.
		itemHolder.title.setPadding(15, 0, 0, 0);
		// A new listener is made on every bind, so a reused row always carries the current entry's
		// url, title and position.
		itemHolder.title
				.setOnClickListener(new MenuItemClickListener(this, url,
						title, position));

		return row;
	}

}
