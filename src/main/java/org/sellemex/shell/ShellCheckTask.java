package org.sellemex.shell;

import android.os.AsyncTask;

import org.sellemex.util.ResultCallback;

/**
 * Takes the callback as its single execute argument and reports the owner's echo test result to
 * it.
 */
class ShellCheckTask extends AsyncTask<ResultCallback, Void, Boolean> {
	
	private ResultCallback callback;
	
	final ShellCheck owner;
	
	ShellCheckTask(final ShellCheck owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(final ResultCallback ... args) {

		// Only the first argument is used; it is kept so onPostExecute can reach it.
		callback = args[0];

		return owner.runEchoTest();
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		
		callback.onResult(this.getClass(), result);

	}

}
