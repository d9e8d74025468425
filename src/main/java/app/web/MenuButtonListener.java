/*
 * Opens the side drawer when it is closed and closes it when it is open, on each tap of the menu
 * button.
 */
package app.web;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {

	final MainScreen screen;

	MenuButtonListener(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.menuDrawer.toggleMenu();
	}
}
