/*
 * Posts a user id to the block or unblock URL on a worker thread and wraps the reply and the error
 * in a CommitResult for the callback. Blocking is static and unblocking needs an instance, but
 * both go through commit.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Blocks and unblocks an author for the current user, off the main thread.
 */
public class AuthBlockList {

	public interface CommitCallback {
		void handle(CommitResult result);
	}

	public static class CommitResult {
		public ActionMessage message;
		public Exception e;

		/**
		 * Gives the text to show on failure: the server's message for a nonzero code, a fixed
		 * network text when there was an exception, and null otherwise.
		 */
		public String errorMsg() {
			if (message != null && message.getCode() != 0) {
				return message.getMessage();
			}
			// A zero code with no exception gives null, meaning there is nothing to report; a null
			// message with an error gives the network text.
			return e == null ? null : "网络错误";
		}
	}

	final ZhiyueModel zhiyueModel;

	public AuthBlockList(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void removeBlockAuth(String userId, CommitCallback callback) {
		commit(zhiyueModel, ZhiyueUrl.contribRemoveBlockUrl, userId, callback);
	}

	public static void blockAuth(ZhiyueModel zhiyueModel, String userId, CommitCallback callback) {
		commit(zhiyueModel, ZhiyueUrl.contribBlockUrl, userId, callback);
	}

	/**
	 * Each call starts a new loader, and the callback is called on the main thread once per
	 * commit.
	 */
	static void commit(final ZhiyueModel zhiyueModel, final ZhiyueUrl.Url url, final String userId, final CommitCallback callback) {
		new BackgroundLoader<ActionMessage>() {
			protected ActionMessage load() throws Exception {
				return zhiyueModel.getApi().post(url, ActionMessage.class, "userId", userId);
			}

			protected void deliver(ActionMessage message, Exception error) {
				CommitResult result = new CommitResult();
				result.message = message;
				result.e = error;
				callback.handle(result);
			}
		}.execute();
	}
}
