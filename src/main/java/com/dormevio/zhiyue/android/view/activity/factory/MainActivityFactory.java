/*
 * Starts the main frame with a MainMeta extra and reads that meta back. MainFrameActivity treats a
 * missing meta as a request to open the first app clip.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.fixnav.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

public class MainActivityFactory {
	static final String META = "meta";

	public static void startMainFrameNotOnlyPush(Context context, MainMeta meta, boolean remote) {
		Intent intent = new Intent(context, MainFrameActivity.class);
		intent.putExtra(META, meta);
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
		// it, Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static MainMeta getMainMeta(Intent intent) {
		// Gives null when no meta was passed.
		return (MainMeta) intent.getSerializableExtra(META);
	}
}
