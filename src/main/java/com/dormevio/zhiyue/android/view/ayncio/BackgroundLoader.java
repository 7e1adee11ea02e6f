package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

/**
 * A load off the main thread whose result, or the error that stopped it, is handed back on the
 * main thread.
 */
public abstract class BackgroundLoader<T> extends AsyncTask<Void, Void, T> {
	Exception error;

	protected abstract T load() throws Exception;

	protected abstract void deliver(T result, Exception error);

	@Override
	protected final T doInBackground(Void... params) {
		try {
			return load();
		} catch (Exception e) {
			// Kept in a field because doInBackground can return only the result. After a failure
			// the result handed on is null.
			error = e;
			return null;
		}
	}

	@Override
	protected final void onPostExecute(T result) {
		deliver(result, error);
	}
}
