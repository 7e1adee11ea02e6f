package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.List;

public interface IReLoadableMainActivity {

	/**
	 * What the main frame's article list shows: a clip's articles, or the articles a user liked.
	 */
	enum DataType {
		CLIP, CUTT_USER_DATA_LIKE
	}

	/**
	 * One call carries everything a list needs: show type, title, source, clip, flags and tags.
	 */
	void reload(CardLink.ShowType showType, String title, DataType dataType, String clipId, boolean privated, boolean remote,
			List<ClipMeta.Tag> tags, boolean isMain);
}
