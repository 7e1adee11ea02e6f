/*
 * Background task for app start. On the worker thread it runs the model's startup and then queries
 * the app clips, and the callback gets the clips or the failure.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

/**
 * Starts the app's session with the server, then loads the app clips, off the main thread.
 */
public class AppStartupLoader extends BackgroundLoader<ClipMetaList> {

	public interface Callback {
		void onBeginLoad();

		void handle(ClipMetaList appClips, Exception error);
	}

	final ZhiyueModel zhiyueModel;
	Callback callback;

	public AppStartupLoader(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public AppStartupLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		// setCallback must be called before execute, because both hooks call the callback without
		// a null check.
		callback.onBeginLoad();
	}

	@Override
	protected ClipMetaList load() throws Exception {
		// If startup throws, the clip query is skipped and handle gets a null result along with
		// that error.
		zhiyueModel.startup();
		return zhiyueModel.queryAppClips();
	}

	@Override
	protected void deliver(ClipMetaList result, Exception error) {
		callback.handle(result, error);
	}
}
