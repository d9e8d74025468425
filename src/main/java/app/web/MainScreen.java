/*
 * Builds the main screen around an activity. It attaches a left-side MenuDrawer behind the
 * content, sets the content and menu layouts, then looks up the list, title, web view, overlay and
 * spinner views inside them. It creates the WebViewController and passes it, with the drawer and
 * views, to a MenuAdapter, whose constructor starts the first article load. Of the two buttons,
 * one toggles the drawer and the other opens an external page through openUrl.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lv.welsalix.sportacentrs.R;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import app.news.MenuAdapter;

public class MainScreen {

	private Activity activity;

	private ArrayList items;

	private InputMethodManager inputMethodManager;

	MenuDrawer menuDrawer;

	private WebView webView;

	public RelativeLayout webViewContainer;

	public ImageView loadingImage;

	public WebViewController webController;

	private Button button;

	private LinearLayout sideMenuView;

	public MainScreen(Activity activity, ArrayList items, int contentId,
			int menuId, int listViewId) {
		this.activity = activity;
		this.items = items;
		this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		menuDrawer = MenuDrawer.attach(activity, MenuDrawer.Type.BEHIND,
				Position.LEFT, MenuDrawer.MENU_DRAG_CONTENT);
		// Both views must be set before the findViewById calls below, because those calls look up
		// views inside these layouts.
		menuDrawer.setContentView(contentId);
		menuDrawer.setMenuView(menuId);
		ListView listView = (ListView) activity.findViewById(R.id.main_list_view);
		TextView titleView = (TextView) activity.findViewById(R.id.top_bar_text);
		titleView.setText("Hokejs");
		webView = (WebView) activity.findViewById(R.id.web_view);
		webViewContainer = (RelativeLayout) activity.findViewById(R.id.web_view_lid);
		loadingImage = (ImageView) activity.findViewById(R.id.ielade);
		webController = new WebViewController(activity, webView,
				webViewContainer, loadingImage);

		button = (Button) activity.findViewById(R.id.button1);
		button.setOnClickListener(new MenuButtonListener(this));

		sideMenuView = (LinearLayout)activity.findViewById(R.id.side_menu_top);
		sideMenuView.setOnClickListener(new SideButtonListener(this));

		ListView menuListView = (ListView) activity.findViewById(listViewId);
		// The article list uses the fixed main_list_view id, while the menu list uses the
		// listViewId passed in by the caller.
		MenuAdapter adapter = new MenuAdapter(activity, items, listView,
				menuDrawer, titleView, webController);
		menuListView.setAdapter(adapter);

	}

	public WebViewController getWebController() {
		return webController;
	}

	public void openUrl(String url)
	{
		try {
			if (!url.contains("http"))
				url = "http://" + url;

			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public MenuDrawer getMenuDrawer() {
		return menuDrawer;
	}

}
