/*
 * Holds the intent extra keys of the community screen. start writes the title, both flags, the
 * user id and the contribution type, and the getters read them back; CommunityActivity and its
 * controller take their setup from these getters.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;

public class CommunityActivityFactory {
	static final String TITLE = "title";
	static final String NEED_BACK = "needBack";
	static final String NEED_SLIDE_MENU = "needSlideMenu";
	static final String USER_ID = "userId";
	static final String CONTRIB_TYPE = "contribType";

	/**
	 * needPost and isMain are taken for the callers' sake: the screen has no post button and is
	 * never the main one.
	 */
	public static void start(Activity activity, String title, boolean needBack, boolean needSlideMenu, boolean needPost, String userId,
			ContribProvider.ContribType contribType, boolean isMain) {
		// needPost and isMain are not put into the intent, so nothing on the screen can read them.
		activity.startActivity(new Intent(activity, CommunityActivity.class).putExtra(TITLE, title).putExtra(NEED_BACK, needBack)
				.putExtra(NEED_SLIDE_MENU, needSlideMenu).putExtra(USER_ID, userId).putExtra(CONTRIB_TYPE, contribType));
	}

	public static String getTitle(Intent intent) {
		return intent.getStringExtra(TITLE);
	}

	public static boolean getNeedBack(Intent intent) {
		// Defaults to true, so a launch without the extra still shows a working back button.
		return intent.getBooleanExtra(NEED_BACK, true);
	}

	public static boolean getNeedSlideMenu(Intent intent) {
		// Defaults to false: the slide menu is set up only when it is asked for.
		return intent.getBooleanExtra(NEED_SLIDE_MENU, false);
	}

	public static String getUserId(Intent intent) {
		return intent.getStringExtra(USER_ID);
	}

	public static ContribProvider.ContribType getContribType(Intent intent) {
		// A missing extra gives null, and the controller passes that null on as the query type.
		return (ContribProvider.ContribType) intent.getSerializableExtra(CONTRIB_TYPE);
	}
}
