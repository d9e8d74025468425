/*
 * Checks the push path under Robolectric. Launching MainActivity yields the intent that starts
 * C2DMActivity, and broadcasts carrying the package category drive registration, error and message
 * handling. Assertions look at forms posted to StubServer, at notifications and at the message
 * screen. AsyncTask work waits on a paused executor until deliver drains it.
 */
package lv.libraries.c2dm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import lv.welsalix.sportacentrs.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String PACKAGE = "lv.welsalix.sportacentrs";

	private PausedExecutorService executor;
	private StubServer server;
	private Application app;
	private Intent pushStart;

	@Before
	public void launch() throws Exception {
		// StubServer.start returns one shared server for every test, so forms from an earlier test
		// are cleared to keep the empty-forms check meaningful.
		server = StubServer.start();
		server.forms.clear();
		executor = new PausedExecutorService();
		// Queues AsyncTask work on this executor so background posts run only when a test drains
		// it.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Kept so tests can rebuild C2DMActivity from the same intent.
		pushStart = shadowOf(main).getNextStartedActivity();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Broadcasts with the package as category, idles the main looper so receivers handle it, then
	 * runs any background tasks they queued, such as a form post.
	 */
	private void deliver(Intent intent) {
		app.sendBroadcast(intent.addCategory(PACKAGE));
		shadowOf(Looper.getMainLooper()).idle();
		executor.runAll();
	}

	private Intent registration(String extra, String value) {
		return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value);
	}

	@Test
	public void launcherStartsRegistration() {
		// The launcher's started activity is C2DMActivity; once set up, it sends a REGISTER
		// service intent and finishes itself.
		assertEquals(C2DMActivity.class.getName(), pushStart.getComponent().getClassName());
		C2DMActivity push = Robolectric.buildActivity(C2DMActivity.class, pushStart).setup().get();
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertTrue(push.isFinishing());
	}

	@Test
	public void registrationIdIsPostedAndStored() throws Exception {
		deliver(registration("registration_id", "reg-17"));
		// The form carries the received ID, the package as app_id and the platform name.
		Map<String, String> form = server.awaitForm("/reg.php");
		assertEquals("reg-17", form.get("registrationid"));
		assertEquals(PACKAGE, form.get("app_id"));
		assertEquals("Android", form.get("platform"));

		// Once an ID has been stored, starting C2DMActivity again sends no new register request.
		Robolectric.buildActivity(C2DMActivity.class, pushStart).setup();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void registrationErrorOrUnregistrationPostsNothing() throws Exception {
		deliver(registration("error", "SERVICE_NOT_AVAILABLE"));
		deliver(registration("unregistered", PACKAGE));
		// Nothing can be awaited here, so the test allows half a second for any stray post before
		// checking that none arrived.
		Thread.sleep(500);
		assertTrue(server.forms.isEmpty());
	}

	@Test
	public void pushMessageNotifiesAndPostsReadMark() throws Exception {
		// The payload holds the message text and an id joined by two semicolons; only the id, 42
		// here, is posted as messageid.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", "Sveiki;;42"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Jums pienākusi ziņa", notification.tickerText.toString());
		Map<String, String> form = server.awaitForm("/updatereadmsgcount.php");
		assertEquals("42", form.get("messageid"));
		assertEquals(PACKAGE, form.get("appid"));
	}

	@Test
	public void messageScreenShowsSavedMessage() {
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", "Spēle sākas;;7"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Unwraps the notification's content intent to the intent that opens the message screen.
		Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		MessageReceivedActivity screen = Robolectric.buildActivity(MessageReceivedActivity.class, open).setup().get();
		View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Spēle sākas", ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}
}
