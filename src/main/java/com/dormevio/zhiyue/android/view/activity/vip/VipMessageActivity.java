package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

public class VipMessageActivity extends ZhiyueActivity {

	public static void start(Activity activity, PersonalAdapter.Type type, String title, String userId) {
		Notice.notice(activity, title);
	}
}
