package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.utils.Notice;

public class CommunityActivityFactory {

	public static void start(Activity activity, String title, boolean needBack, boolean needSlideMenu, boolean needPost, String userId,
			ContribProvider.ContribType contribType, boolean isMain) {
		Notice.notice(activity, title);
	}
}
