/*
 * Hands a string array from execute to a new MessageReadThread and returns null at once, so the
 * HTTP post runs on that thread rather than on the task's worker.
 */
package lv.libraries.c2dm;

import android.os.AsyncTask;

class MessageReadTask extends AsyncTask  {
	final MessageReceiver receiver;
	
	MessageReadTask(final MessageReceiver receiver) {
		this.receiver = receiver;
	}
	
	protected Object postReadCount(String... params) {
		new MessageReadThread(this, params).start();
		return null;
				
	}
 
	@Override
	protected Object doInBackground(Object... params) {
		
		return postReadCount((String[]) params);
	}
}
