/*
 * Controller for the sign-in page. onCreate finds the account and password fields and wires the
 * login button, which checks that both are non-blank and then asks MemberAsyncTask to sign in. A
 * zero result code clears the password field and calls the registered LoginSuccessCallback;
 * otherwise the server's message is shown, or a fixed failure text when there is no message.
 * checkin admits every user, and the other lifecycle hooks do nothing.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.ayncio.MemberAsyncTask;

/**
 * The LOGIN page: a member's account (or bound phone) and password, checked by the server.
 */
public class VipLoginActivityController extends ActivityController {

	public interface LoginSuccessCallback {
		void onSuccess();
	}

	boolean created = false;
	/**
	 * May stay null; success then only clears the password.
	 */
	LoginSuccessCallback loginSuccessCallback;

	public VipLoginActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root);
	}

	public void setLoginSuccessCallback(LoginSuccessCallback loginSuccessCallback) {
		this.loginSuccessCallback = loginSuccessCallback;
	}

	public boolean isCreated() {
		return created;
	}

	public boolean checkin() {
		return true;
	}

	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
		final TextView account = (TextView) findViewById(R.id.login_account);
		final TextView password = (TextView) findViewById(R.id.login_password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Blankness is checked on the raw text, and the same untrimmed text is what gets
				// sent, so surrounding spaces reach the server.
				if (StringUtils.isBlank(account.getText().toString()) || StringUtils.isBlank(password.getText().toString())) {
					Notice.notice(getActivity(), "请输入账号和密码");
					return;
				}
				new MemberAsyncTask(((ZhiyueApplication) getApplication()).getZhiyueModel()).login(account.getText().toString(),
						password.getText().toString(), new MemberAsyncTask.Callback() {
							public void handle(ActionMessage message, Exception error) {
								if (message != null && message.getCode() == 0) {
									// Clearing only the password keeps the account filled in, so
									// the password does not stay in the view.
									password.setText("");
									if (loginSuccessCallback != null) {
										loginSuccessCallback.onSuccess();
									}
								} else {
									// A message with a nonzero code shows the server's own text;
									// only a missing message, as after an exception, falls back to
									// the fixed text.
									Notice.notice(getActivity(), message != null ? message.getMessage() : "登录失败");
								}
							}
						});
			}
		});
		created = true;
		return true;
	}

	public void onResume(Object inputArgs, boolean switchBack) {
	}

	public void finish() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
