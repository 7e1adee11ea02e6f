/*
 * Base for a page's logic that works the same whether the page has its own activity or lives in a
 * root view inside a frame. View lookup and visibility go to the root when there is one and to the
 * activity otherwise. VipCenterActivityController and VipLoginActivityController set a created
 * flag in onCreate and report it through isCreated.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * A page's logic, run either by its own activity (root null) or inside a root view of a frame.
 */
public abstract class ActivityController {
	protected final Activity activity;
	final ViewGroup root;
	boolean needFinish = true;
	boolean needSlideMenu = true;

	public ActivityController(Activity activity, ViewGroup root) {
		this.activity = activity;
		this.root = root;
	}

	public Activity getActivity() {
		return activity;
	}

	public Application getApplication() {
		return activity.getApplication();
	}

	public Object getSystemService(String name) {
		return activity.getSystemService(name);
	}

	public View findViewById(int id) {
		// With a root, the search covers only that subtree, so views of other pages in the same
		// frame are not found.
		return root != null ? root.findViewById(id) : activity.findViewById(id);
	}

	public boolean userAnonymous() {
		return ((ZhiyueApplication) getApplication()).getZhiyueModel().isUserAnonymous();
	}

	public boolean isNeedFinish() {
		return needFinish;
	}

	public void setNeedFinish(boolean needFinish) {
		this.needFinish = needFinish;
	}

	public boolean isNeedSlideMenu() {
		return needSlideMenu;
	}

	public void setNeedSlideMenu(boolean needSlideMenu) {
		this.needSlideMenu = needSlideMenu;
	}

	/**
	 * Without a root the page is its whole activity, so this call does nothing.
	 */
	public void setVisible(boolean visible) {
		if (root != null) {
			root.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public boolean getVisible() {
		// Reports true whenever there is no root, because a page hosted by an activity counts as
		// shown; INVISIBLE counts as not visible.
		return root == null || root.getVisibility() == View.VISIBLE;
	}

	public abstract boolean isCreated();

	/**
	 * Says whether the current user may open the page; the VIP center returns false for an
	 * anonymous user, while the login page returns true.
	 */
	public abstract boolean checkin();

	public abstract boolean onCreate(Bundle savedInstanceState, Object inputArgs);

	public abstract void onResume(Object inputArgs, boolean switchBack);

	public abstract void finish();

	public abstract void onDestroy();

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
