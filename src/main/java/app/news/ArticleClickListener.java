/*
 * Opens a tapped article row in the web view. It reads that row's "wap_url" from the NewsAdapter
 * map at the tapped position, prepares the WebView, then loads the address.
 */
package app.news;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ArticleClickListener implements AdapterView.OnItemClickListener {

	final ArticleLoadTask task;

	ArticleClickListener(ArticleLoadTask task) {
		this.task = task;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		task.adapter.webController.configureWebView();
		task.adapter.webController.loadContent((String) ((HashMap) ((NewsAdapter) parent.getAdapter()).items
				.get(position)).get("wap_url"));
	}

}
