package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The list of the held discover types.
 */
public class DiscoverListActivity extends ZhiyueActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, DiscoverListActivity.class));
	}
}
