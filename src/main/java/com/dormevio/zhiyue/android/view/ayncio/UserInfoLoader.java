package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Loads a user's profile, with whether the current user blocks them, off the main thread.
 */
public class UserInfoLoader extends BackgroundLoader<User> {

	public interface Callback {
		void onBeginLoad();

		void handle(Exception e, User user);
	}

	final ZhiyueModel zhiyueModel;
	final String userId;
	Callback callback;

	public UserInfoLoader(ZhiyueModel zhiyueModel, String userId) {
		this.zhiyueModel = zhiyueModel;
		this.userId = userId;
	}

	public UserInfoLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * callback must be set through setCallback before the loader runs, because onPreExecute and
	 * deliver call it without a null check.
	 */
	@Override
	protected void onPreExecute() {
		callback.onBeginLoad();
	}

	@Override
	protected User load() throws Exception {
		// A reply with no code field reads as 0 through path and is parsed as a user; any other
		// code becomes an exception carrying the reply's message.
		JsonNode reply = zhiyueModel.getApi().get(ZhiyueUrl.userShowUrl, JsonNode.class, "userId", userId);
		// a user the server does not know is answered with {code, message}
		if (reply.path("code").asInt() != 0) {
			throw new Exception(reply.path("message").asText());
		}
		return zhiyueModel.getApi().parse(reply.toString(), User.class);
	}

	@Override
	protected void deliver(User result, Exception error) {
		callback.handle(error, result);
	}
}
