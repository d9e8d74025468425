/*
 * Web view callbacks for article pages. When a page finishes, a ShowContentTask injects the
 * article script and then hides the overlay. Link taps return true, so they never navigate inside
 * the web view; they open an external viewer instead.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ContentWebViewClient extends WebViewClient {

	final WebViewController controller;

	ContentWebViewClient(WebViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		ShowContentTask showTask = new ShowContentTask(controller);
		showTask.execute();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// True tells the WebView that the load is handled here, so the view stays on the rewritten
		// article.
		boolean returnValue = true;

		Log.d("asdasdk", "---------------------");
		Log.d("asdasdk", "acitve_url" + controller.currentUrl);
		Log.d("asdasdk", "url : " + url);

		// Video links open the clicked address, other links open the current article
		if (url.contains("rtsp:") || url.contains("youtube.com")
				|| url.contains("cdn")) {
			Log.d("tiesraides", "video");
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			controller.activity.startActivity(myIntent);

		} else if (url != null) {
			Log.d("tiesraides", "web");
			view.getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(controller.currentUrl)));
		} else {
			returnValue = false;
		}

		return returnValue;
	}

}
