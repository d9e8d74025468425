/*
 * Shows the last pushed message text, which MessageReceiver saved in the "Message" preferences, in
 * a single TextView without a title bar; the back key closes it.
 */
package lv.libraries.c2dm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageReceivedActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{ //loads a text view with received message
		Log.e("c2dm","message received activity onCreate");

		// Must be requested before setContentView, which is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		TextView txt;
		WebView web;
		LinearLayout lin = new LinearLayout(this);

		txt = new TextView(this);
		web = new WebView(this);
		
		lin.addView(txt);
		web.loadUrl("http://www.google.lv");
		this.setContentView(lin);
	
        Bundle extras = getIntent().getExtras();
        SharedPreferences prefs = getSharedPreferences("Message", 0);  
        String message = "";
        // Both branches read the same stored text; when extras are present, the text is only set
        // if it is non-empty.
        if(extras != null)
        {
        	message = prefs.getString("Message", "");
        	Log.e("c2dm","message "+message);
        	if(message != null && message.length() > 0)
        	txt.setText(message);
        }else{
        	message = prefs.getString("Message", "");
        	Log.e("c2dm","message "+message);
        	txt.setText(message);
        }super.onCreate(savedInstanceState); 
		

	
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Finishing here and still passing the key to the superclass closes the activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	        this.finish();
	    } 
	    return super.onKeyDown(keyCode, event);
	}

	
}
