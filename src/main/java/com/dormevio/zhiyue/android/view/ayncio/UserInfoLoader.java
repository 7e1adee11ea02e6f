package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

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

	@Override
	protected void onPreExecute() {
		callback.onBeginLoad();
	}

	@Override
	protected User load() throws Exception {
		return zhiyueModel.getApi().get(ZhiyueUrl.userShowUrl, User.class, "userId", userId);
	}

	@Override
	protected void deliver(User result, Exception error) {
		callback.handle(error, result);
	}
}
