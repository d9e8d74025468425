/*
 * Loads one menu entry's article list off the UI thread and shows it in the main list.
 * onPreExecute opens a cancelable progress dialog and stores it on the MenuAdapter. doInBackground
 * checks the connection, fetches the XML and parses it into adapter.articles, setting flags as it
 * goes. onPostExecute then either shows a toast, or sets the title, a new NewsAdapter and the row
 * click listener, and finally dismisses the dialog. The flags noInternet and hasNoArticles are how
 * the background step passes its outcome to the UI step.
 */
package app.news;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import lv.welsalix.sportacentrs.ConnectionChecker;
import lv.welsalix.sportacentrs.XmlClient;

import org.xml.sax.InputSource;

class ArticleLoadTask extends AsyncTask<Void, Void, Void> {

	private String url;
	private String title;
	private ListView listView;
	private TextView titleView;
	private boolean hasNoArticles = false;
	final MenuAdapter adapter;
	/**
	 * Set on the background thread both when there is no connection and on any exception; read on
	 * the UI thread in showArticles.
	 */
	boolean noInternet = false;
	private ProgressDialog progressDialog;

	ArticleLoadTask(MenuAdapter adapter, String url, String title,
			ListView listView, TextView titleView) {
		this.adapter = adapter;
		this.url = url;
		this.title = title;
		this.listView = listView;
		this.titleView = titleView;
	}

	protected Void loadArticles(Void... params) {

		try {
			if (new ConnectionChecker().isConnected(adapter.activity)) {
				XmlClient xmlClient = new XmlClient();
				String response = xmlClient.fetchXml(url);
				// The response string is wrapped as a UTF-8 reader so the SAX InputSource is
				// handed characters rather than raw bytes.
				ByteArrayInputStream istream = new ByteArrayInputStream(
						response.getBytes());
				InputStreamReader reader = new InputStreamReader(istream,
						"UTF-8");
				InputSource ins = new InputSource(reader);
				ins.setEncoding("UTF-8");
				Log.v("response", "xml: " + response);

				// ArticleClickListener reads rows by position from the NewsAdapter built from this list.
				adapter.articles = xmlClient.parseArticles(ins);

				// An empty result still replaces the list; the flag only adds a toast after the
				// empty adapter is shown.
				if (adapter.articles.size() == 0) {
					hasNoArticles = true;
				}
			} else {
				noInternet = true;
			}
		} catch (Exception ex) {
			// A fetch or parse failure is shown like a missing connection: a toast, and the list
			// and title stay as they were.
			ex.printStackTrace();
			noInternet = true;
		}

		return null;
	}

	protected void showArticles(Void val) {
		if (noInternet) {
			Toast.makeText(adapter.activity,
					"Nepieciešams interneta savienojums!",
					Toast.LENGTH_SHORT).show();
		} else {
			titleView.setText(title);
			NewsAdapter newsAdapter = new NewsAdapter(adapter.activity,
					adapter.articles);
			listView.setAdapter(newsAdapter);
			// The listener keeps this task so that it can reach the MenuAdapter's web controller.
			listView.setOnItemClickListener(new ArticleClickListener(this));
			if (hasNoArticles) {
				Toast.makeText(adapter.activity,
						"Nav aplūkojamu rakstu!", Toast.LENGTH_LONG).show();
			}
		}

		// An exception from dismiss is logged rather than thrown, so the list update above stands.
		try {
			progressDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadArticles(params);
	}

	@Override
	protected void onPostExecute(Void val) {
		showArticles(val);
	}

	@Override
	protected void onPreExecute() {
		adapter.progressDialog = new ProgressDialog(adapter.activity);
		adapter.progressDialog.setMessage("Ielādē datus");
		adapter.progressDialog.setCancelable(true);
		adapter.progressDialog.show();
		// Kept here as well as on the adapter because a later task replaces
		// adapter.progressDialog; this way each task dismisses its own dialog.
		progressDialog = adapter.progressDialog;
	}
}
