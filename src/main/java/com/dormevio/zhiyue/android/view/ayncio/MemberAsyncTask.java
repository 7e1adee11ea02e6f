/*
 * Each public method wraps one member request in a Callable and hands it to run, which executes it
 * in a fresh BackgroundLoader and gives the callback the action message or the error on the main
 * thread. Sign-in and sign-out go through the model, while the three phone steps post name-value
 * pairs to their URLs through the model's api.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.concurrent.Callable;

/**
 * The member calls: sign in and out, and binding a phone (send a code, check it, set the
 * password); each off the main thread.
 */
public class MemberAsyncTask {

	public interface Callback {
		void handle(ActionMessage message, Exception error);
	}

	final ZhiyueModel zhiyueModel;

	public MemberAsyncTask(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void login(final String account, final String password, Callback callback) {
		run(new Callable<ActionMessage>() {
			public ActionMessage call() throws Exception {
				return zhiyueModel.login(account, password);
			}
		}, callback);
	}

	public void logout(Callback callback) {
		run(new Callable<ActionMessage>() {
			public ActionMessage call() throws Exception {
				return zhiyueModel.logout();
			}
		}, callback);
	}

	public void sendSms(String phone, int smsType, Callback callback) {
		// The SMS type is sent as text, so 2 becomes "2", because every post parameter is a
		// string.
		post(ZhiyueUrl.memberSndSmsUrl, callback, "phone", phone, "type", String.valueOf(smsType));
	}

	public void verify(String phone, String code, Callback callback) {
		post(ZhiyueUrl.memberVerifyUrl, callback, "phone", phone, "code", code);
	}

	public void setPassword(String phone, String code, String password, Callback callback) {
		post(ZhiyueUrl.memberSndPwdUrl, callback, "phone", phone, "code", code, "password", password);
	}

	/**
	 * Callers pass names and values in turn, for example "phone", phone, "code", code.
	 */
	void post(final ZhiyueUrl.Url url, Callback callback, final String... params) {
		run(new Callable<ActionMessage>() {
			public ActionMessage call() throws Exception {
				return zhiyueModel.getApi().post(url, ActionMessage.class, params);
			}
		}, callback);
	}

	/**
	 * The instance can be reused because every call builds its own loader, and an AsyncTask can be
	 * executed only once.
	 */
	void run(final Callable<ActionMessage> call, final Callback callback) {
		new BackgroundLoader<ActionMessage>() {
			protected ActionMessage load() throws Exception {
				return call.call();
			}

			protected void deliver(ActionMessage message, Exception error) {
				callback.handle(message, error);
			}
		}.execute();
	}
}
