/*
 * Starts the user info screen with the user id, avatar, name and a sendAsFinish flag, and reads
 * each of them back from the intent. A missing sendAsFinish reads as false.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.vip.UserInfoActivity;

public class UserInfoActivityFactory {
	static final String USER_ID = "userId";
	static final String AVATAR = "avatar";
	static final String USER_NAME = "userName";
	static final String SEND_AS_FINISH = "sendAsFinish";

	public static void start(Context context, String userId, String avatar, String userName, boolean sendAsFinish) {
		Intent intent = new Intent(context, UserInfoActivity.class).putExtra(USER_ID, userId).putExtra(AVATAR, avatar).putExtra(USER_NAME, userName)
				.putExtra(SEND_AS_FINISH, sendAsFinish);
		// A non-activity context must start the screen as a new task, as Android requires.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static String getUserId(Intent intent) {
		return intent.getStringExtra(USER_ID);
	}

	public static String getAvatar(Intent intent) {
		return intent.getStringExtra(AVATAR);
	}

	public static String getUserName(Intent intent) {
		return intent.getStringExtra(USER_NAME);
	}

	public static boolean getSendAsFinish(Intent intent) {
		// Absent means false.
		return intent.getBooleanExtra(SEND_AS_FINISH, false);
	}
}
