/*
 * Maps a clip's column type to the screen it opens. Chat, contribution, posting, search, plugin
 * page and QR scan each start their own screen. Every other type reloads the main content for that
 * clip through Reloader, using the application's default show type. The goto methods start their
 * screens directly, so they work without a clip.
 */
package com.dormevio.zhiyue.android.view.navigation.controller;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.search.SearchActivity;
import com.dormevio.zhiyue.android.view.activity.web.WebActivity;
import com.dormevio.zhiyue.android.view.navigation.model.Reloader;

/**
 * What a menu item or an action tab opens.
 */
public class MenuAction {
	final Activity activity;

	public MenuAction(Activity activity) {
		this.activity = activity;
	}

	public void open(ClipMeta clip) {
		ClipMeta.ColumnType type = clip.getColumnType();
		// Switching on a null column type throws NullPointerException.
		switch (type) {
		case chatting:
			ChattingActivityFactory.startTaskList(activity, clip.getName());
			break;
		case contrib:
			CommunityActivityFactory.start(activity, clip.getName(), true, true, false, null, ContribProvider.ContribType.CONTRIB_ALL, false);
			break;
		case post:
			gotoTougao();
			break;
		case search:
			gotoSearch();
			break;
		case plugin:
			gotoPlugin(clip.getUrl(), clip.getId(), clip.getName());
			break;
		case qr:
			gotoQrScan(clip.getUrl(), clip.getId(), clip.getName());
			break;
		default:
			// Any remaining type, such as normal, article or cover, reloads as DataType.CLIP with
			// the clip's id, name and tags.
			new Reloader(activity).reload(((ZhiyueApplication) activity.getApplication()).getDefaultShowType(), clip.getName(),
					IReLoadableMainActivity.DataType.CLIP, clip.getId(), false, true, clip.getTags(), false);
		}
	}

	public void gotoTougao() {
		activity.startActivity(new Intent(activity, TougaoActivity.class));
	}

	public void gotoSearch() {
		// Both goto methods start their activity from the held activity, so they need no clip.
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

	public void gotoPlugin(String url, String id, String name) {
		WebActivity.start(activity, url, name, false);
	}

	/**
	 * The web page screen starts the scanner app and loads the scanned text.
	 */
	public void gotoQrScan(String url, String id, String name) {
		WebActivity.start(activity, null, name, true);
	}
}
