/*
 * Starts the discover screen for one discover type, passed as a serializable extra, and reads that
 * type back from the intent. getDiscoverType gives null when the extra is absent.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;

public class DiscoverActivityFactory {
	static final String TYPE = "discoverType";

	public static void start(Activity activity, DiscoverType type) {
		activity.startActivity(new Intent(activity, DiscoverActivity.class).putExtra(TYPE, type));
	}

	public static DiscoverType getDiscoverType(Intent intent) {
		return (DiscoverType) intent.getSerializableExtra(TYPE);
	}
}
