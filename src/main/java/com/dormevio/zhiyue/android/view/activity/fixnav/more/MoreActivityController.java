/*
 * Drives the MORE page. On create it fills a grid with the model's more clips through
 * NavMenuAdapter, using the grid image getter; its other lifecycle hooks do nothing.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.navigation.NavMenuAdapter;
import com.dormevio.zhiyue.android.view.navigation.model.getter.GridImgGetter;

/**
 * The MORE page: a grid of the more clips; a tap opens the clip.
 */
public class MoreActivityController extends ActivityController {
	boolean created = false;

	public MoreActivityController(Activity activity, ViewGroup root) {
		super(activity, root);
	}

	public boolean isCreated() {
		return created;
	}

	public boolean checkin() {
		return true;
	}

	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
		GridView grid = (GridView) findViewById(R.id.more_grid);
		// The model's app clips must already be loaded, because getAppClips is read without a null
		// check.
		grid.setAdapter(new NavMenuAdapter(getActivity(), ((ZhiyueApplication) getApplication()).getZhiyueModel().getAppClips().getMoreClip(),
				GridImgGetter.get()));
		// Set once the grid has its adapter; isCreated reports it.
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
