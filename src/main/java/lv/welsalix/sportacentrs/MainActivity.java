/*
 * Turns three parallel string-array resources into menu entries and hands them to MainScreen with
 * the content and menu layouts. It then configures C2DMActivity and starts it to begin push
 * registration.
 */
package lv.welsalix.sportacentrs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import objects.MenuEntry;

import app.web.MainScreen;

import lv.libraries.c2dm.C2DMActivity;
import lv.libraries.c2dm.MessageReceivedActivity;

/**
 * The launcher: builds the side-menu entries from resources, wires the main screen and starts the
 * push registration.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] titles = getResources().getStringArray(R.array.menu_titles);
		String[] urls = getResources().getStringArray(R.array.menu_urls);
		String[] types = getResources().getStringArray(R.array.menu_types);
		ArrayList items = new ArrayList();
		// The arrays are read at the same index, so the URL and type arrays must be at least as
		// long as the titles array, or this loop throws.
		for (int i = 0; i < titles.length; i++) {
			items.add(new MenuEntry(titles[i], urls[i], types[i]));
		}
		new MainScreen(this, items, R.layout.content, R.layout.menu, R.id.menu_list);

		new C2DMActivity(MessageReceivedActivity.class.getName(), getPackageName(), R.drawable.icon,
				getString(R.string.push_ticker), getString(R.string.app_name), this, "");
		// The tests read this as the next started activity and rebuild C2DMActivity from it.
		startActivity(new Intent(this, C2DMActivity.class));
	}
}
