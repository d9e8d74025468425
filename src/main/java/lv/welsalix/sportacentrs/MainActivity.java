package lv.welsalix.sportacentrs;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import objects.MenuEntry;

import app.web.MainScreen;

/**
 * The launcher: builds the side-menu entries from resources and wires the main screen.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] titles = getResources().getStringArray(R.array.menu_titles);
		String[] urls = getResources().getStringArray(R.array.menu_urls);
		String[] types = getResources().getStringArray(R.array.menu_types);
		ArrayList items = new ArrayList();
		for (int i = 0; i < titles.length; i++) {
			items.add(new MenuEntry(titles[i], urls[i], types[i]));
		}
		new MainScreen(this, items, R.layout.content, R.layout.menu, R.id.menu_list);
	}
}
