/*
 * Drives MainActivity and MainScreen under Robolectric against StubServer, which serves the feeds
 * and pictures, checking the menu, article list, web view, toasts and feed parsing. AsyncTask work
 * goes to a paused executor, so loading advances only when a test runs it, usually through settle.
 * Rows, drawer and web view are found by resource id, and background resources are read through
 * shadows. The default time zone is pinned so that formatted dates are stable.
 */
package lv.welsalix.sportacentrs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;

import com.google.a.a.a.p;

import objects.MenuEntry;

import app.news.NewsAdapter;
import app.web.MainScreen;
import app.web.WebViewController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private PausedExecutorService executor;
	private StubServer server;
	MainActivity activity;
	private ListView list;
	private ListView menu;

	@Before
	public void launch() throws Exception {
		server = StubServer.start();
		// Pinned before launch so the date text expected from a +0000 pubDate does not shift with
		// the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity = Robolectric.setupActivity(MainActivity.class);
		list = activity.findViewById(R.id.main_list_view);
		menu = activity.findViewById(R.id.menu_list);
		// Settling here lets the first feed finish loading, so every test starts with its rows
		// shown.
		settle();
	}

	/**
	 * Loops because one step can queue another: a finished download posts to the looper, which may
	 * queue a picture fetch. Each pass also advances the clock a second so delayed posts fire, and
	 * the loop stops on the first pass where runAll ran nothing.
	 */
	private void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		} while (executor.runAll() > 0);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource the view's background was created from, used to tell highlighted menu
	 * rows from plain ones.
	 */
	private int drawableId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private MenuDrawer drawer() {
		return (MenuDrawer) list.getRootView().findViewById(R.id.md__drawer);
	}

	@Test
	public void startShowsMenuAndLoadsFirstEntry() {
		assertEquals("Hokejs", text(activity.getWindow().getDecorView(), R.id.top_bar_text));
		// Four menu rows, one per entry in the resource arrays; the first feed is requested at
		// launch.
		assertEquals(4, menu.getChildCount());
		assertEquals("KHL", text(menu.getChildAt(1), R.id.title));
		assertTrue(server.requests.contains("/rss/hokejs.xml"));
		assertEquals(2, list.getChildCount());
	}

	@Test
	public void articleListShowsParsedRows() {
		View row = list.getChildAt(0);
		assertEquals("Latvijas izlase uzvar Šveici", text(row, R.id.title));
		assertEquals("Izšķirošos vārtus guva Girgensons. Nākamā spēle sestdien.", text(row, R.id.text));
		assertEquals("12 Dec 18:30", text(row, R.id.date));
		assertEquals("Rīgas Dinamo zaudē pagarinājumā", text(list.getChildAt(1), R.id.title));
	}

	@Test
	public void rowPicturesLoadLargerSizeOnce() {
		ImageView image = list.getChildAt(0).findViewById(R.id.imageView);
		assertNotEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(server.requests.contains("/img/hokejs1_350x220.png"));
		assertFalse(server.requests.contains("/img/hokejs1_220x162.png"));
	}

	@Test
	public void menuEntryLoadsItsFeedAndClosesDrawer() {
		// An article is opened and its page finished first, so the later menu click is also shown
		// to hide the web view.
		list.performItemClick(list.getChildAt(0), 0, 0);
		WebView web = activity.findViewById(R.id.web_view);
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		settle();
		activity.findViewById(R.id.button1).performClick();
		settle();
		assertTrue(drawer().isMenuVisible());

		menu.getChildAt(1).performClick();
		settle();
		assertEquals("KHL", text(activity.getWindow().getDecorView(), R.id.top_bar_text));
		assertEquals(1, list.getChildCount());
		assertEquals("KHL kārtējā kārta", text(list.getChildAt(0), R.id.title));
		assertFalse(drawer().isMenuVisible());
		// The chosen sub-entry gets the active sub-entry background, and the category row its
		// inactive one.
		assertEquals(R.drawable.subcat_back_active, drawableId(menu.getChildAt(1)));
		assertEquals(R.drawable.cat_back_inactive, drawableId(menu.getChildAt(0)));
		// p.views records each screen view sent, so its last element is the title just shown.
		assertEquals("KHL", p.views.get(p.views.size() - 1));
		assertEquals(View.GONE, web.getVisibility());
	}

	@Test
	public void topBarButtonTogglesDrawer() {
		View button = activity.findViewById(R.id.button1);
		button.performClick();
		settle();
		assertTrue(drawer().isMenuVisible());
		button.performClick();
		settle();
		assertFalse(drawer().isMenuVisible());
	}

	@Test
	public void menuHeaderOpensSite() {
		activity.findViewById(R.id.side_menu_top).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://news-site.example/", intent.getDataString());
	}

	@Test
	public void articleLoadsUnderOverlayThenScriptIsInjected() {
		list.performItemClick(list.getChildAt(0), 0, 0);
		WebView web = activity.findViewById(R.id.web_view);
		View overlay = activity.findViewById(R.id.web_view_lid);
		// Tapping row 0 loads the article's own link with JavaScript enabled while the overlay
		// covers the page.
		assertEquals("http://news-site.example/raksti/101.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// Called by hand because no real page loads; it loads a javascript: URL carrying the
		// article address, and the overlay is hidden only by later posted work, which settle runs.
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		String script = shadowOf(web).getLastLoadedUrl();
		assertTrue(script.startsWith("javascript:"));
		assertTrue(script.contains("href='www.news-site.example/raksti/101.html'"));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		settle();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void articleLinksOpenOutside() {
		// For row 1, every link tried is taken out of the web view: the video link opens as given,
		// while any other link opens the article's own address instead.
		list.performItemClick(list.getChildAt(1), 1, 1);
		WebView web = activity.findViewById(R.id.web_view);
		String video = "http://www.youtube.com/v/abc";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, video));
		assertEquals(video, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/"));
		assertEquals("http://news-site.example/raksti/103.html",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void sendEmailOpensPlainTextChooser() {
		new WebViewController(activity, activity.findViewById(R.id.web_view),
				activity.findViewById(R.id.web_view_lid), activity.findViewById(R.id.ielade))
				.sendEmail("redakcija@news-site.example");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent sits inside the chooser, so type and recipient are read from the inner
		// intent.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", mail.getType());
		assertEquals("redakcija@news-site.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void emptyFeedAndNoConnectionToasts() {
		// Menu row 3 serves a feed with no articles: a toast appears and the adapter ends empty.
		menu.getChildAt(3).performClick();
		settle();
		assertEquals("Nav aplūkojamu rakstu!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());

		// Reopening row 0 restores its two rows before the offline case.
		menu.getChildAt(0).performClick();
		settle();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, clicking row 2 only shows the connection toast; the title and
		// the two rows stay as they were.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		menu.getChildAt(2).performClick();
		settle();
		assertEquals("Nepieciešams interneta savienojums!", ShadowToast.getTextOfLatestToast());
		assertEquals("Hokejs", text(activity.getWindow().getDecorView(), R.id.top_bar_text));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void failedFeedKeepsListAndTitle() {
		// A bare Activity with a two-entry menu points one entry at a feed the server does not
		// have; the same connection toast appears and the earlier title and rows remain.
		Activity plain = Robolectric.setupActivity(Activity.class);
		ArrayList items = new ArrayList();
		items.add(new MenuEntry("Hokejs", "http://news-site.example/rss/hokejs.xml", "list_item_category"));
		items.add(new MenuEntry("Cits", "http://news-site.example/rss/missing.xml", "list_item_sub"));
		new MainScreen(plain, items, R.layout.content, R.layout.menu, R.id.menu_list);
		settle();
		((ListView) plain.findViewById(R.id.menu_list)).getChildAt(1).performClick();
		settle();
		assertEquals("Nepieciešams interneta savienojums!", ShadowToast.getTextOfLatestToast());
		assertEquals("Hokejs", text(plain.getWindow().getDecorView(), R.id.top_bar_text));
		assertEquals(2, ((ListView) plain.findViewById(R.id.main_list_view)).getAdapter().getCount());
	}

	@Test
	public void articleTappedWhileNextFeedLoadsOpensShownRow() {
		menu.getChildAt(2).performClick();
		// Only the executor runs, not the main looper, so the row-2 feed is fetched but not yet
		// shown, and the tap opens row 1 of the list still on screen.
		executor.runAll();
		list.performItemClick(list.getChildAt(1), 1, 1);
		WebView web = activity.findViewById(R.id.web_view);
		assertEquals("http://news-site.example/raksti/103.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void feedRules() throws Exception {
		// The "Foto:" item is dropped, leaving two; escaped tags are stripped from the title; in
		// the description a self-closed break becomes space, newline, space and a plain break
		// becomes a newline; the third item has no enclosure, so it has no image_link.
		String feed = "<rss><channel><title>Kanāls</title><item><title>Foto: galerija</title></item>"
				+ "<item><title>A&lt;b&gt;B&lt;/b&gt;</title><link>http://news-site.example/1</link>"
				+ "<description>x&lt;br /&gt;y&lt;br&gt;z</description>"
				+ "<pubDate>Sat, 12 Dec 2026 18:30:00 +0000</pubDate>"
				+ "<enclosure url=\"http://news-site.example/p_220x162.png\"/></item>"
				+ "<item><title>C</title></item></channel></rss>";
		ArrayList items = new XmlClient().parseArticles(new InputSource(new StringReader(feed)));
		assertEquals(2, items.size());
		assertNull(((HashMap) items.get(1)).get("image_link"));
		HashMap item = (HashMap) items.get(0);
		assertEquals("AB", item.get("title"));
		assertEquals("x \n y\nz", item.get("description"));
		assertEquals("http://news-site.example/1", item.get("wap_url"));
		assertEquals("Sat, 12 Dec 2026 18:30:00 +0000", item.get("pubDate"));
		assertEquals("http://news-site.example/p_220x162.png", item.get("image_link"));
	}

	@Test
	public void pictureOfRecycledRowIsNotShown() {
		NewsAdapter adapter = (NewsAdapter) list.getAdapter();
		// Row 0's picture fetch runs, then the same row view is rebound to item 1 before the
		// looper delivers the picture, so the late picture must leave the loading placeholder in
		// place.
		View row = adapter.getView(0, null, list);
		executor.runNext();
		adapter.getView(1, row, list);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView image = row.findViewById(R.id.imageView);
		assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void openUrlAddsSchemeOnlyWhenMissing() {
		Activity plain = Robolectric.setupActivity(Activity.class);
		MainScreen screen = new MainScreen(plain, new ArrayList(), R.layout.content, R.layout.menu, R.id.menu_list);
		screen.openUrl("news-site.example/sports");
		assertEquals("http://news-site.example/sports", shadowOf(plain).getNextStartedActivity().getDataString());
		screen.openUrl("https://news-site.example/");
		assertEquals("https://news-site.example/", shadowOf(plain).getNextStartedActivity().getDataString());
	}
}
