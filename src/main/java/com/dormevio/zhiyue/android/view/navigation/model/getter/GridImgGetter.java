/*
 * Holds one shared set of grid-style navigation icons, filled once by the static block when the
 * class loads. get returns that same mutable instance to every caller, so a setter call on it
 * changes the icons for all callers.
 */
package com.dormevio.zhiyue.android.view.navigation.model.getter;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemImgResIds;

public class GridImgGetter {
	private static final ItemImgResIds IDS = new ItemImgResIds();

	static {
		IDS.setUserFeed(R.drawable.nav_grid_home);
		IDS.setMyLiked(R.drawable.nav_grid_like);
		IDS.setDiscuss(R.drawable.nav_grid_discuss);
		IDS.setChatting(R.drawable.nav_grid_chatting);
		IDS.setPostnew(R.drawable.nav_grid_postnew);
		IDS.setQr(R.drawable.nav_grid_qrappscan);
	}

	public static ItemImgResIds get() {
		return IDS;
	}
}
