/*
 * Sets the background of a navigation item's root view according to its clip's show type. Show
 * type 0 uses a drawable from ItemBgResIds, chosen by the holder's data type. Show type 1 paints a
 * translucent color parsed from the clip's bg string. Other types, and any call with forceSystem
 * true, leave the background untouched. Color drawables are cached in a static map keyed by the bg
 * string, so items sharing a color reuse one drawable.
 */
package com.dormevio.zhiyue.android.view.navigation.model.setter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.navigation.model.holder.MenuAdapterViewHolder;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemBgResIds;

import java.util.HashMap;

public class BackgroundSetter {
	/**
	 * Keys are the raw bg value, not the prefixed ARGB string; all access goes through the
	 * synchronized getColorDrawable.
	 */
	private static final HashMap<String, ColorDrawable> COLORS = new HashMap<String, ColorDrawable>();

	public static void set(MenuAdapterViewHolder holder, ClipMeta clipMeta,
			ItemBgResIds resIds, boolean forceSystem) {
		if (forceSystem) {
			return;
		}
		int showType = clipMeta.getShowType();
		switch (showType) {
		case 0:
			setBg0(holder, resIds);
			break;
		case 1:
			setUserDefineBg(holder, clipMeta);
			break;
		default:
			break;
		}
	}

	private static void setUserDefineBg(MenuAdapterViewHolder holder,
			ClipMeta clipMeta) {
		// A blank bg keeps the view's current background.
		if (StringUtils.isNotBlank(clipMeta.getBg())) {
			ColorDrawable bgDrawable = getColorDrawable(clipMeta.getBg());
			holder.root.setBackgroundDrawable(bgDrawable);
		}
	}

	private static void setBg0(MenuAdapterViewHolder holder, ItemBgResIds resIds) {
		setSystemDefaultBg(holder, resIds);
	}

	private static void setSystemDefaultBg(MenuAdapterViewHolder holder,
			ItemBgResIds resIds) {
		// Data types other than these five, such as qr, get no background change here.
		switch (holder.dataType) {
		case feed:
			holder.root.setBackgroundResource(resIds.getUserFeed());
			break;
		case user:
			holder.root.setBackgroundResource(resIds.getMyLiked());
			break;
		case contrib:
			holder.root.setBackgroundResource(resIds.getDiscuss());
			break;
		case chatting:
			holder.root.setBackgroundResource(resIds.getChatting());
			break;
		case post:
			holder.root.setBackgroundResource(resIds.getPostnew());
			break;

		}
	}

	public synchronized static ColorDrawable getColorDrawable(String bg) {
		ColorDrawable cd = COLORS.get(bg);
		if (cd == null) {
			// The cc alpha prefix expects bg to be six RGB hex digits; for example, ff0000 becomes
			// #ccff0000, red at about 80% opacity. Color.parseColor throws
			// IllegalArgumentException on malformed input, and then nothing is cached.
			String argb = "#cc" + bg;
			cd = new ColorDrawable(Color.parseColor(argb));
			COLORS.put(bg, cd);
		}
		return cd;
	}

}
