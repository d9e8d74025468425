package com.google.a.a.a;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics tracker (the shrunk name that the app calls; no registry serves it).
 * p.a().a(activity) starts a session and p.b().c(title) sends a screen view: here both are only
 * logged and the screen views kept in views. Nothing is sent anywhere.
 */
public class p {

	private static final p tracker = new p();

	public static final List<String> views = new ArrayList<String>();

	public static p a() {
		return tracker;
	}

	public static p b() {
		return tracker;
	}

	public void a(Activity activity) {
		Log.d("analytics", "session started: " + activity.getClass().getName());
	}

	public void c(String screen) {
		Log.d("analytics", "screen view: " + screen);
		views.add(screen);
	}
}
