/*
 * Caches the title view of one inflated menu row, which is stored as the row's tag.
 */
package app.news;

import android.widget.TextView;

class MenuItemHolder {

	TextView title;

}
