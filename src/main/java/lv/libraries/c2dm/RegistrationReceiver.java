/*
 * Handles the result of a push registration request. When a registration id arrives and
 * C2DMActivity has stored a package name, it starts a RegistrationTask that sends the id to the
 * server with the device id and the stored auth package. It then saves the id so that
 * C2DMActivity.checkRegistration stops re-registering. Errors and unregistrations are only logged.
 */
package lv.libraries.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

public class RegistrationReceiver extends BroadcastReceiver {
	/**
	 * Writes to the same file and key that C2DMActivity.checkRegistration reads.
	 */
	private void saveRegistrationId(Context context, String registration_id) { //saves registration id to the app
		Log.e("c2dm","registrationId "+registration_id);
		SharedPreferences prefs = context.getSharedPreferences("authentication", 0);
		SharedPreferences.Editor editor = prefs.edit(); 
        editor.putString("authentication", registration_id);
        editor.commit();
	}

	public void lookUpDefaultRingtone(Context context) { //looks up the default notification ringtone without playing it
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Log.e("c2dm","uri "+notification.toString());
		if (notification != null) {
		    RingtoneManager.getRingtone(context, notification);
		}
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        //stuff that happens when the phone gets a registration_id
    	Log.e("c2dm","message received");
    	this.lookUpDefaultRingtone(context);
    	
        String action = intent.getAction();
        Log.e("c2dm","action "+action);
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) //if register/unregister
        { 
        	final String registration_id = intent.getStringExtra("registration_id"); //registration id
        	Log.e("c2dm","registration_id "+registration_id);
            String error = intent.getStringExtra("error");
            // The error and unregistration cases are checked before the id, so a reply carrying an
            // error is never saved even if it also has an id.
            if (error != null) { // registration failed
            	Log.e("c2dm","registration failed");
            } 
            else if (intent.getStringExtra("unregistered") != null) { // uregistration
            	Log.e("c2dm","unregistration done");
            }
            else if (registration_id != null) // if registration id obtained
            { 
            	Log.e("c2dm","error "+intent.getStringExtra("error"));

            	String str_app_id; 
            	
            	String str_device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            	Log.e("c2dm","deviceId "+str_device_id);
                SharedPreferences prefs = context.getSharedPreferences("packageNameC2DM",Context.MODE_PRIVATE);
                str_app_id = prefs.getString("packageName", "");
                Log.e("c2dm","packageName "+str_app_id);

                prefs = context.getSharedPreferences("authPackageC2DM",Context.MODE_PRIVATE);
                String auth_pckg = prefs.getString("authPackage", "");
                Log.e("c2dm","authPackage "+auth_pckg);
                
                // With no stored package name nothing is posted or saved, so the next C2DMActivity
                // launch requests registration again.
                if(str_app_id.length() >= 1){
                	// Element order must match RegistrationThread's fields: device_id,
                	// registrationid, app_id, auth_id (sent empty), auth_package, platform.
                	new RegistrationTask(this).execute(new String[]{str_device_id, registration_id, str_app_id, "", auth_pckg, "Android"});
                	 // Saved as soon as the post is started, without waiting for the server's
                	 // reply, since the post runs on another thread.
                	 this.saveRegistrationId(context, registration_id); //saves registration id to preferences
                }
            }
        }
    }
}
