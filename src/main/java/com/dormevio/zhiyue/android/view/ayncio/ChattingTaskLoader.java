/*
 * On a worker thread, gets the chat message managers for a user id from the model and queries
 * their chat tasks together with the discover types, passing the result or the error to the
 * callback.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;

/**
 * Loads the user's chat tasks and discover types off the main thread.
 */
public class ChattingTaskLoader extends BackgroundLoader<ChattingTasksWithDiscover> {

	public interface Callback {
		void onBeginLoad();

		void handle(ChattingTasksWithDiscover result, Exception error);
	}

	final ZhiyueModel zhiyueModel;
	final String userId;
	Callback callback;

	public ChattingTaskLoader(ZhiyueModel zhiyueModel, String userId) {
		this.zhiyueModel = zhiyueModel;
		this.userId = userId;
	}

	public ChattingTaskLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		callback.onBeginLoad();
	}

	@Override
	protected ChattingTasksWithDiscover load() throws Exception {
		// The managers are chosen by the user id given at construction and are looked up again on
		// each load.
		return zhiyueModel.getChattingMessageManagers().getManagers(userId).queryChattingTaskWithDiscover();
	}

	@Override
	protected void deliver(ChattingTasksWithDiscover result, Exception error) {
		callback.handle(result, error);
	}
}
