/*
 * Provides a navigation icon set built once at class load, using the same nav_split_grid drawables
 * as SplitImgGetter for all six slots. get returns the single static instance, so every caller
 * shares it and sees any change made to it.
 */
package com.dormevio.zhiyue.android.view.navigation.model.getter;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemImgResIds;

@Deprecated
public class VerticalImgGetter {
	private static final ItemImgResIds IDS = new ItemImgResIds();

	static {
		IDS.setUserFeed(R.drawable.nav_split_grid_home);
		IDS.setMyLiked(R.drawable.nav_split_grid_like);
		IDS.setDiscuss(R.drawable.nav_split_grid_discuss);
		IDS.setChatting(R.drawable.nav_split_grid_chatting);
		IDS.setPostnew(R.drawable.nav_split_grid_postnew);
		IDS.setQr(R.drawable.nav_split_grid_qrappscan);
	}

	public static ItemImgResIds get() {
		return IDS;
	}

}
