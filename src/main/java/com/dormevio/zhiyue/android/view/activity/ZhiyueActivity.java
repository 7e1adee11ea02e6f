package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.ThemeUtils;

/**
 * Base of the app's screens: applies the app's theme before the content is set.
 */
public class ZhiyueActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before super.onCreate and setContentView, or the views are built
		// with the default theme.
		setTheme(ThemeUtils.getThemeRes(((ZhiyueApplication) getApplication()).getZhiyueModel().getTheme()));
		super.onCreate(savedInstanceState);
	}

	public Activity getActivity() {
		return this;
	}

	public void notice(String message) {
		Notice.notice(this, message);
	}
}
