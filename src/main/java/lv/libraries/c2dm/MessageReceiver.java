/*
 * Turns an incoming push message into a status-bar notification and reports the message as read.
 * onReceive passes the "payload" extra to showNotification. showNotification loads the text,
 * title, icon and launcher activity stored by C2DMActivity and saves the message text for
 * MessageReceivedActivity. It then posts the notification and starts a MessageReadTask with the
 * device id, message id and stored package name.
 */
package lv.libraries.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

public class MessageReceiver extends BroadcastReceiver {

	public void showNotification(Context context, String message) // creates notification 
	{	Notification notification;
		Intent intent;
		
		Log.e("c2dm", "createNotification called "+ message);
		
		String txt_str = "";
		String title = "";
		String launcher = "MessageReceivedActivity";
		// -1 stays as the icon when no icon was stored.
		int icon = -1;
		
		String pckgname;
		String str_message_id;
		
		//load default settings
		SharedPreferences prefs = context.getSharedPreferences("defaultTxtC2DM", 0); 
		if(prefs.getString("defaultTxt", "").length() > 1) {
			txt_str = prefs.getString("defaultTxt","");
			Log.e("c2dm", "txt "+ txt_str);
		}
		
		SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(context);
		if(prefs1.getString("defaultTitle", "").length() > 1) {
			title = prefs1.getString("defaultTitle","");
			Log.e("c2dm", "title "+ title);
		}
		
		prefs = context.getSharedPreferences("defaultIconC2DM", 0); 
		if(prefs.getString("defaultIcon", "").length() > 1) {
			// The stored value came from String.valueOf(int), so it parses back to the original
			// id.
			icon = Integer.parseInt(prefs.getString("defaultIcon",""));
			Log.e("c2dm", "icon "+ icon);
		}
		
		
		prefs = context.getSharedPreferences("launcherAct", 0); 
		if(prefs.getString("launcher", "").length() > 1) {
			launcher = prefs.getString("launcher","MessageReceivedActivity");
			Log.e("c2dm", "className " +launcher);
		}
			
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(icon, txt_str,  System.currentTimeMillis());
        // Hide the notification after its selected
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        
		Log.e("c2dm","got past notifs");
		
		try {
			// The launcher must be a class name that Class.forName can load, such as a fully
			// qualified one. Otherwise the catch falls back to MessageReceivedActivity, and the
			// unqualified default name also ends there.
			intent = new Intent(context, Class.forName(launcher));
		} catch (ClassNotFoundException e) {
			// fall back to the library's own activity
			intent = new Intent(context, MessageReceivedActivity.class);
			e.printStackTrace();
		}
		

		Log.e("c2dm","got past try");

		//save the message, retrieve in the other activity
		prefs = context.getSharedPreferences("Message", 0);
		SharedPreferences.Editor editor = prefs.edit();
		//get message id
		str_message_id = (message.split(";;"))[1];
	   	message = (message.split(";;"))[0];
			
		// Committed before the notification is posted, because MessageReceivedActivity reads the
		// text from this preference rather than from the intent extra.
		editor.putString("Message", message);
		editor.commit();
		

		intent.putExtra("payload", message);
	    		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
	    notification.setLatestEventInfo(context,title, message, contentIntent);
		// Id 0 is reused for every message, so a new notification replaces the one still shown.
		notificationManager.notify(0, notification);
		
		Log.e("c2dm","got past whatever, 3rd");

	    String str_device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.e("c2dm","got past whatever, 3rd_1");

        Log.e("c2dm","got past whatever, 3rd_2");

        prefs = context.getSharedPreferences("packageNameC2DM",0);
		Log.e("c2dm","got past whatever, 3rd_3");

		pckgname = prefs.getString("packageName","");
		Log.e("c2dm","got past whatever, 3rd_4");

        Log.e("c2dm","got past 4th");

		Log.e("c2dm","deviceId "+str_device_id);
		Log.e("c2dm","msgid " + str_message_id);
		Log.e("c2dm","packageName " + pckgname);
		Log.e("c2dm","Android");
		
		// Element order must match the form fields MessageReadThread reads: deviceid, messageid,
		// appid, platform.
		new MessageReadTask(this).execute(new String[]{str_device_id, str_message_id, pckgname, "Android"});

	}

    @Override
    public void onReceive(Context context, Intent intent) 
    {	
    	String action = intent.getAction();
    	Log.e("c2dm", "Message Receiver called");

        // Only the RECEIVE action is handled; any other broadcast delivered here does nothing.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) // if message received
        { 
        	Log.e("c2dm", "Received message");
            String payload = intent.getStringExtra("payload");
            Log.e("c2dm", "payload " + payload);
            showNotification(context, payload);
        }

    }

}
