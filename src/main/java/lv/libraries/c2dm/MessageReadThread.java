/*
 * Posts a read report for one message to a fixed server address as a URL-encoded form and logs
 * each line of the reply. params must hold at least four strings in this order: device id, message
 * id, application id and platform, which is how MessageReceiver passes them.
 */
package lv.libraries.c2dm;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class MessageReadThread extends Thread {
	private final String[] params;
	final MessageReadTask task;

	MessageReadThread(final MessageReadTask task, final String[] params) {
		this.task = task;
		this.params = params;
	}

	@Override
	public void run() {
		  HttpClient httpClient = new DefaultHttpClient();
		    HttpPost httpPost = new HttpPost("http://notify.example/updatereadmsgcount.php");
		    Log.e("c2dm", "post to http://notify.example/updatereadmsgcount.php");
		    try {
		      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		      nameValuePairs.add(new BasicNameValuePair("deviceid", params[0]));
		      nameValuePairs.add(new BasicNameValuePair("messageid", params[1]));
		      nameValuePairs.add(new BasicNameValuePair("appid", params[2]));
		      nameValuePairs.add(new BasicNameValuePair("platform", params[3]));
		      Log.e("c2dm", "deviceid "+params[0]);
		      Log.e("c2dm", "messageid "+params[1]);
		      Log.e("c2dm", "appid "+params[2]);
		      Log.e("c2dm", "platform "+params[3]);
		 
		      httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		      HttpResponse response = httpClient.execute(httpPost);
		      BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		      
		      // The reply body is only logged; nothing is returned to the caller.
		      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
		        Log.e("c2dm", line);
		      }
		    } catch (IOException e) {
		    	
		      // Only IOException is caught, which covers encoding and network failures; a params
		      // array shorter than four throws before the request and is not caught.
		      e.printStackTrace();
		    } finally {
		      // Runs on every path, so the client's connections are released even after a failed
		      // request.
		      httpClient.getConnectionManager().shutdown();
		    }
	}

}
