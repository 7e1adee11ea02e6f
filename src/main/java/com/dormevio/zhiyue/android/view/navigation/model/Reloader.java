/*
 * Turns a navigation choice into a MainMeta and hands it to MainActivityFactory, which opens the
 * main frame with the stored Context. Both reload and load build the meta through buildMeta, which
 * logs the key fields and fills a fresh MainMeta. They differ in two ways: reload passes a null
 * user id and then overrides the main flag, while load keeps main false and carries a user id. The
 * remote flag goes to the factory call, not into the meta.
 */
package com.dormevio.zhiyue.android.view.navigation.model;

import android.content.Context;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import java.util.List;

public class Reloader implements IReLoadableMainActivity {

	private static final String TAG = "GridMenuActivity";
	private final Context context;

	public Reloader(final Context context) {
		this.context = context;
	}

	@Override
	public void reload(final CardLink.ShowType showType, final String title,
			final DataType dataType, final String clipId,
			final boolean privated, final boolean remote,
			final List<ClipMeta.Tag> tags, final boolean isMain) {
		// A null user id goes in here, so the meta built by reload carries no user.
		MainMeta mainMeta = buildMeta(showType, title, dataType, clipId,
				privated, remote, tags, null);
		// This must follow buildMeta, which sets main to false; only in this order does the
		// caller's isMain take effect.
		mainMeta.setMain(isMain);

		MainActivityFactory.startMainFrameNotOnlyPush(context, mainMeta, remote);
	}

	public void load(CardLink.ShowType showType, final String title,
			final DataType dataType, final String clipId,
			final boolean privated, final boolean remote,
			final List<ClipMeta.Tag> tags, final String uid) {
		// Main stays false as buildMeta left it, and the uid is the one field load adds over
		// reload.
		MainMeta mainMeta = buildMeta(showType, title, dataType, clipId,
				privated, remote, tags, uid);

		MainActivityFactory.startMainFrameNotOnlyPush(context, mainMeta, remote);
	}

	private MainMeta buildMeta(final CardLink.ShowType showType, final String title,
			final DataType dataType, final String clipId,
			final boolean privated, final boolean remote,
			final List<ClipMeta.Tag> tags, final String uid) {
		Log.d(TAG, "title = " + title);
		Log.d(TAG, "showType = " + showType);
		Log.d(TAG, "dataType = " + dataType);
		Log.d(TAG, "clipId = " + clipId);
		MainMeta mainMeta = new MainMeta();
		mainMeta.setTitle(title);
		mainMeta.setDataType(dataType);
		mainMeta.setShowType(showType);
		mainMeta.setClipId(clipId);
		// Defaults to false so that load opens a non-main frame; reload overwrites it afterwards.
		mainMeta.setMain(false);
		mainMeta.setPrivated(privated);
		mainMeta.setTags(tags);
		mainMeta.setUserId(uid);
		return mainMeta;
	}
}
