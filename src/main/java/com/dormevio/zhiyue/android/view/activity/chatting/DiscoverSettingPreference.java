package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The discover settings: whether this user takes part in each discover type.
 */
public class DiscoverSettingPreference extends ZhiyueActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, DiscoverSettingPreference.class));
	}
}
