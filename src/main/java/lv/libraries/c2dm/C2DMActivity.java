/*
 * Stores notification and registration settings in shared preferences, and starts push
 * registration when no registration id has been saved. The parameterised constructor writes each
 * argument longer than one character to its own preferences file, where MessageReceiver and
 * RegistrationReceiver read it later. onCreate calls checkRegistration, which reads the id saved
 * by RegistrationReceiver and sends a REGISTER intent only when that id is empty. The activity
 * then finishes itself without setting any content.
 */
package lv.libraries.c2dm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class C2DMActivity extends Activity {
	String defaultMessage = "Jums pien\u0101kusi zi\u0146a";
	String blank = "";
	/**
	 * Set only by the parameterised constructor; the save methods dereference it, so they rely on
	 * that constructor having run with a non-null context.
	 */
	Context context = null;

	public C2DMActivity() {
		
		Log.e("c2dm","c2dm constructor");

	}
	
	/**
	 * Each string argument must be non-null, since length() is called on it; a value of one
	 * character or less is not saved, and any earlier stored value stays. The icon is tested by
	 * its decimal text, so 7 ("7") is skipped while 12 or -1 ("-1") is saved.
	 */
	public C2DMActivity(String actName, String packageName, int icon, String txt, String title, Context context, String authPackage) {
		this.context = context;
		Log.e("c2dm","c2dm constructor with params");

		//store package name, icon, txt and title for the notification
		if(packageName.length() > 1) this.savePackageName(packageName);
		if(txt.length() > 1) this.saveText(txt);
		if(title.length() > 1) this.saveTitle(title);
		if(String.valueOf(icon).length() > 1) this.saveIcon(String.valueOf(icon));
		if(authPackage.length() > 1) this.saveAuthPackage(authPackage);
		if(actName.length() > 1) this.saveLauncher(actName);
		
	}

	private void savePackageName(String packageName) {
		//packageNameC2DM
		Log.e("c2dm", "packageName " + packageName);

		SharedPreferences prefs = context.getSharedPreferences("packageNameC2DM", 0);  
		SharedPreferences.Editor editor = prefs.edit(); 
        editor.putString("packageName", packageName);
        editor.commit();
	}
	
	private void saveIcon(String icon) {
		Log.e("c2dm", "icon " + icon);

		SharedPreferences prefs = context.getSharedPreferences("defaultIconC2DM", 0);  
		SharedPreferences.Editor editor = prefs.edit();
        editor.putString("defaultIcon", icon);
        editor.commit();
	}
	
	private void saveText(String txt) {
		Log.e("c2dm", "txt " + txt);

		SharedPreferences prefs = context.getSharedPreferences("defaultTxtC2DM", 0);  
		SharedPreferences.Editor editor = prefs.edit(); 
        editor.putString("defaultTxt", txt);
        editor.commit();
	}
	
	private void saveTitle(String title) {
		Log.e("c2dm", "title " + title);

		// The title goes to the default preferences file rather than a named one, and
		// MessageReceiver reads it from the same place.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit(); 
        editor.putString("defaultTitle", title);
        editor.commit();
	}
	
	private void saveAuthPackage(String authPackage) {
		Log.e("c2dm", "authPackage " + authPackage);
		SharedPreferences prefs = context.getSharedPreferences("authPackageC2DM", 0);  
		SharedPreferences.Editor editor = prefs.edit(); 
        editor.putString("authPackage", authPackage);
        editor.commit();
	}
	
	private void saveLauncher(String actName) {
		Log.e("c2dm", "actName " + actName);
		SharedPreferences prefs = context.getSharedPreferences("launcherAct", 0);  
		SharedPreferences.Editor editor = prefs.edit(); 
        editor.putString("launcher", actName);
        editor.commit();
	}
	
	 public void startRegistration(Context context) {
			Log.e("c2dm","starting registration process");
			Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
			intent.setPackage("com.google.android.gsf");
			Log.e("c2dm","PEC intent");
			// The broadcast PendingIntent lets the registration service identify the calling
			// application.
			intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0)); // boilerplate
			Log.e("c2dm","PEC app");
			intent.putExtra("sender", "YOUR_SENDER_ID");
			Log.e("c2dm","sender YOUR_SENDER_ID "); 
			// Started through this activity rather than the context argument; the outcome is
			// expected as a REGISTRATION broadcast, which RegistrationReceiver handles.
			startService(intent);
			this.finish();
	 }
		
		public void checkRegistration(Context context) {
			Log.e("c2dm", "starting reg");
			SharedPreferences prefs = context.getSharedPreferences("authentication", 0); 
			String key = prefs.getString("authentication", "");
			// An empty stored id means no registration has been saved yet; once
			// RegistrationReceiver stores one, later launches skip registration.
			if (key.length() < 1) this.startRegistration(context);
			this.finish();
		}
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	Log.e("c2dm", "c2dm on create");
		 super.onCreate(savedInstanceState);
		 this.checkRegistration(this);
		 
	 }

}
