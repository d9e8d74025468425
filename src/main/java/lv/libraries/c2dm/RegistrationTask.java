/*
 * Moves the registration post off the caller: doInBackground casts its arguments to a string
 * array, starts a RegistrationThread with them and returns null without waiting.
 */
package lv.libraries.c2dm;

import android.os.AsyncTask;

class RegistrationTask extends AsyncTask  {
	final RegistrationReceiver receiver;
	
	RegistrationTask(final RegistrationReceiver receiver) {
		this.receiver = receiver;
	}
	
	protected Object postRegistration(String... params) {
		new RegistrationThread(this, params).start();
		return null;
				
	}

	@Override
	protected Object doInBackground(Object... params) {
		return postRegistration((String[]) params);
	}
}
