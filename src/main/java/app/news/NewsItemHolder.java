/*
 * Views of one article row, plus the position the row currently shows; that position is -1 until
 * the first bind.
 */
package app.news;

import android.widget.ImageView;
import android.widget.TextView;

class NewsItemHolder {

	int position = -1;

	TextView title;

	TextView wapUrl;

	TextView text;

	TextView date;
	ImageView image;
}
