/*
 * Builds a SlidingMenu attached to the given activity; its menu pane is a white list of the app
 * clips that the model holds.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.navigation.NavMenuAdapter;
import com.dormevio.zhiyue.android.view.navigation.model.getter.SplitImgGetter;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Gives a screen the sliding menu of the app clips.
 */
public class MenuSetter {
	/**
	 * Used both to build the menu views and to reach the application's model.
	 */
	final Activity activity;

	public MenuSetter(Activity activity) {
		this.activity = activity;
	}

	public SlidingMenu initSlidingMenu() {
		SlidingMenu menu = new SlidingMenu(activity);
		menu.attachToActivity(activity);
		ListView list = new ListView(activity);
		list.setBackgroundColor(Color.WHITE);
		ClipMetaList appClips = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel().getAppClips();
		// When the model has no app clips (null), the list gets no adapter and the menu opens
		// empty.
		if (appClips != null) {
			list.setAdapter(new NavMenuAdapter(activity, appClips, SplitImgGetter.get()));
		}
		menu.setMenu(list);
		return menu;
	}
}
