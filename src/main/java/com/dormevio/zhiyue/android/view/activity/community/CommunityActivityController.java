package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;

/**
 * The COMMUNITY page: the list of contributions.
 */
public class CommunityActivityController extends ActivityController {
	boolean created = false;

	public CommunityActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root);
	}

	public boolean isCreated() {
		return created;
	}

	public boolean checkin() {
		return true;
	}

	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
		created = true;
		return true;
	}

	public void onResume(Object inputArgs, boolean switchBack) {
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
