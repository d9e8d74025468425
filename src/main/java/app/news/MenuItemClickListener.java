/*
 * Handles a tap on a side-menu title. It hides the web view when the controller reports hidden,
 * starts an ArticleLoadTask for the stored url and title, closes the drawer, and moves the
 * highlight to the tapped row.
 */
package app.news;

import android.util.Log;
import android.view.View;

import com.google.a.a.a.p;

class MenuItemClickListener implements View.OnClickListener {

	final MenuAdapter adapter;

	private final String url;
	private final String title;
	private final int position;

	MenuItemClickListener(MenuAdapter adapter, String url, String title,
			int position) {
		this.adapter = adapter;
		this.url = url;
		this.title = title;
		this.position = position;
	}

	public void onClick(View v) {

		if (adapter.webController.isHidden()) {
			Log.d("visibility_chk", "is visible");
			adapter.webController.hideWebView();
		} else {
			Log.d("visibility_chk", "not visible");
		}
		ArticleLoadTask articleTask = new ArticleLoadTask(adapter, url, title,
				adapter.listView, adapter.titleView);
		articleTask.execute();

		adapter.menuDrawer.closeMenu();
		p.a().a(adapter.activity);
		p.b().c(title);

		adapter.selectedIndex = position;
		// Redraws the menu so that getView applies the active background to the new selectedIndex.
		adapter.notifyDataSetChanged();
	}

}
