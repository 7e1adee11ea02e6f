/*
 * Builds one menu cell per clip from the list passed in, using that list directly. Each getView
 * call inflates a fresh layout, which ResIdGetter picks from the clip's column and show type. It
 * wraps the img and name views in a MenuAdapterViewHolder, then lets PictureSetter and
 * BackgroundSetter fill them and BadgeRegister toggle the new-mark. The image fetcher, item size
 * and MenuAction are created once per adapter and shared by every cell.
 */
package com.dormevio.zhiyue.android.view.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.badge.BadgeRegister;
import com.dormevio.zhiyue.android.view.navigation.controller.MenuAction;
import com.dormevio.zhiyue.android.view.navigation.model.getter.ResIdGetter;
import com.dormevio.zhiyue.android.view.navigation.model.holder.MenuAdapterViewHolder;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemBgResIds;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemImgResIds;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemResIds;
import com.dormevio.zhiyue.android.view.navigation.model.pojo.ItemSize;
import com.dormevio.zhiyue.android.view.navigation.model.setter.BackgroundSetter;
import com.dormevio.zhiyue.android.view.navigation.model.setter.PictureSetter;

import java.util.List;

/**
 * The navigation menu: one item per clip, its layout, picture and background chosen by the clip's
 * show type, its pictures from the given set; a tap opens the clip through MenuAction.
 */
public class NavMenuAdapter extends BaseAdapter {
	/**
	 * Layouts for user and system show types, in the order the ItemResIds constructor takes them.
	 */
	static final ItemResIds ITEM_RES_IDS = new ItemResIds(R.layout.nav_menu_item_user, R.layout.nav_menu_item_system);
	/**
	 * Background colours of the five built-in items, shared by all adapters; the argument order
	 * must match the ItemBgResIds constructor.
	 */
	static final ItemBgResIds ITEM_BG_RES_IDS = new ItemBgResIds(R.color.menu_bg_feed, R.color.menu_bg_liked, R.color.menu_bg_discuss,
			R.color.menu_bg_chatting, R.color.menu_bg_postnew);

	final Activity activity;
	final List<ClipMeta> clips;
	final ItemImgResIds imgResIds;
	final ZhiyueScopedImageFetcher fetcher;
	final ItemSize itemSize;
	final MenuAction menuAction;

	public NavMenuAdapter(Activity activity, List<ClipMeta> clips, ItemImgResIds imgResIds) {
		this.activity = activity;
		this.clips = clips;
		this.imgResIds = imgResIds;
		this.fetcher = ((ZhiyueApplication) activity.getApplication()).createScopedImageFetcher();
		// 64dp converted to pixels and truncated: density 3.0 gives 192, and 1.5 gives 96.
		int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
		this.itemSize = new ItemSize(size, size);
		this.menuAction = new MenuAction(activity);
	}

	public int getCount() {
		return clips.size();
	}

	public Object getItem(int position) {
		return clips.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so an id does not follow its clip when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ClipMeta clip = clips.get(position);
		int layout = ResIdGetter.get(clip.getColumnType(), clip.getShowType(), ITEM_RES_IDS);
		// convertView is ignored, so every call inflates anew. Passing attachToRoot false uses the
		// parent's layout params without adding the view to it.
		View root = activity.getLayoutInflater().inflate(layout, parent, false);
		MenuAdapterViewHolder holder = new MenuAdapterViewHolder(root, (ImageView) root.findViewById(R.id.img), (TextView) root.findViewById(R.id.name),
				clip.getColumnType());
		PictureSetter.set(holder, clip, imgResIds, fetcher, itemSize, false);
		BackgroundSetter.set(holder, clip, ITEM_BG_RES_IDS, false);
		holder.name.setText(clip.getName());
		// The cast requires the layout root to be a ViewGroup so BadgeRegister can search it for
		// the badge.
		BadgeRegister.registerMenuItemBadge(activity, (ViewGroup) root, clip);
		root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// clip is final, so each listener opens the clip of its own position.
				menuAction.open(clip);
			}
		});
		return root;
	}
}
