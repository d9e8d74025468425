package app.web;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Injects the article script as soon as it starts, then removes the overlay about 500 ms later on
 * the UI thread.
 */
class ShowContentTask extends AsyncTask<Void, Void, Void> {

	final WebViewController controller;

	// Address of the load that started this task
	private String url;

	ShowContentTask(WebViewController controller) {
		this.controller = controller;
	}

	// Waits briefly before the overlay is hidden
	protected Void pauseBriefly(Void... voids) {
		try {
			Thread.sleep(500);
		} catch (Exception excp) {
			excp.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs after the pause, once the rewritten page has had time to render. The overlay stays if
	 * another address has been loaded since.
	 */
	protected void showContent(Void val) {
		Log.d("web_view_check", "setVisible");
		if (url.equals(controller.currentUrl))
			controller.hideOverlay();

	}

	@Override
	protected Void doInBackground(Void... voids) {
		// The 500 ms sleep runs off the UI thread so the screen stays responsive.
		return pauseBriefly(voids);
	}

	@Override
	protected void onPostExecute(Void val) {
		showContent(val);
	}

	@Override
	protected void onPreExecute() {
		url = controller.currentUrl;
		// Inject the article script with the placeholder set to the current address
		String script = controller.articleScript.replaceAll("acrgafwecwef",
				controller.currentUrl.replaceAll("http://", "www."));
		Log.d("asdasdk", "javascript : \n" + script);
		controller.webView.loadUrl(script);

	}
}
