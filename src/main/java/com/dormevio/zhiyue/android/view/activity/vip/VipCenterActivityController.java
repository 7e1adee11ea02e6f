/*
 * Controller for the member center: checkin turns away anonymous users, onCreate wires the
 * bind-phone and sign-out buttons, and onResume writes the current user's name. Sign-out runs
 * through MemberAsyncTask, and a zero result code calls the registered LogoutSuccessCallback so
 * the host can react. Any other outcome shows a failure notice. The remaining lifecycle hooks do
 * nothing.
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
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.ayncio.MemberAsyncTask;

/**
 * The VIPCENTER page of a signed-in member: the name, binding a phone, and signing out.
 */
public class VipCenterActivityController extends ActivityController {

	/**
	 * Lets the host decide what follows a successful sign-out; the controller itself changes no
	 * view at that point.
	 */
	public interface LogoutSuccessCallback {
		void onSuccess();
	}

	boolean created = false;
	LogoutSuccessCallback logoutSuccessCallback;

	public VipCenterActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root);
	}

	public void setLogoutSuccessCallback(LogoutSuccessCallback logoutSuccessCallback) {
		this.logoutSuccessCallback = logoutSuccessCallback;
	}

	public boolean isCreated() {
		return created;
	}

	public boolean checkin() {
		return !userAnonymous();
	}

	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
		// Fetched once and captured by the logout listener, so every sign-out uses the model seen
		// at creation.
		final ZhiyueModel model = ((ZhiyueApplication) getApplication()).getZhiyueModel();
		findViewById(R.id.btn_bind_phone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().startActivity(new Intent(getActivity(), VipBindPhoneActivity.class));
			}
		});
		findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new MemberAsyncTask(model).logout(new MemberAsyncTask.Callback() {
					public void handle(ActionMessage message, Exception error) {
						// A code of 0 means success; a null message or any other code falls
						// through to the fixed failure notice, and the server's own text is not
						// shown.
						if (message != null && message.getCode() == 0) {
							if (logoutSuccessCallback != null) {
								logoutSuccessCallback.onSuccess();
							}
						} else {
							Notice.notice(getActivity(), "退出失败");
						}
					}
				});
			}
		});
		created = true;
		return true;
	}

	public void onResume(Object inputArgs, boolean switchBack) {
		((TextView) findViewById(R.id.user_name)).setText(((ZhiyueApplication) getApplication()).getZhiyueModel().getUser().getName());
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
