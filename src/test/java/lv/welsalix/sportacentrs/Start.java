package lv.welsalix.sportacentrs;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity against the stand-in server, lets the first feed load and
 * prints the title bar and each row shown. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		MainActivityTest launcher = new MainActivityTest();
		// Calls launch by hand, since @Before runs only for this class and MainActivityTest's
		// setup would not run otherwise.
		launcher.launch();
		MainActivity activity = launcher.activity;
		System.out.println(((TextView) activity.findViewById(R.id.top_bar_text)).getText());
		ListView list = activity.findViewById(R.id.main_list_view);
		// getChildCount covers only the rows laid out, not the whole adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + "  ("
					+ ((TextView) row.findViewById(R.id.date)).getText() + ")");
		}
	}
}
