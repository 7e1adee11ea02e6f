/*
 * Asks a discover user manager to load more users on a worker thread and reports how many came
 * back, or the error, to the callback.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.manager.DiscoverUserManager;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;

/**
 * Loads the next users of a discover type off the main thread.
 */
public class DiscoverUserLoader extends BackgroundLoader<Integer> {

	public interface Callback {
		/**
		 * The error comes first here, unlike in the other loaders' callbacks.
		 */
		void handle(Exception error, int resultSize);

		void onBeginLoad();
	}

	final DiscoverUserManager manager;
	final DiscoverType discoverType;
	Callback callback;

	public DiscoverUserLoader(DiscoverUserManager manager, DiscoverType discoverType) {
		this.manager = manager;
		this.discoverType = discoverType;
	}

	public DiscoverUserLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		callback.onBeginLoad();
	}

	@Override
	protected Integer load() throws Exception {
		return manager.load();
	}

	@Override
	protected void deliver(Integer result, Exception error) {
		// A failed load returns null, which is reported as a size of 0, so callers must check
		// error to tell a failure from an empty page.
		callback.handle(error, result == null ? 0 : result);
	}
}
