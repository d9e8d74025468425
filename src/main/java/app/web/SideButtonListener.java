/*
 * Opens a fixed site address in an external viewer when the top area of the side menu is tapped.
 */
package app.web;

import android.view.View;

class SideButtonListener implements View.OnClickListener {

	final MainScreen screen;

	SideButtonListener(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.openUrl("http://news-site.example/");
	}
}
