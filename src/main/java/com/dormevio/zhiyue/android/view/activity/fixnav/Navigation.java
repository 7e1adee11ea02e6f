/*
 * Builds the fixed bottom navigation bar from the app's fix clips and reports item taps to a
 * SwitchListener. The clips are sorted by hpos and each is mapped through the static navDatas
 * table to a NavData holding its label, select and cancel icons and NavType. Each clip becomes an
 * equal-width item tagged with that NavData, and a MORE item follows when there is at least one
 * clip. Taps on POST, SEACH, PLUGIN and QRSCAN only notify the listener, while other items first
 * move the highlight from curSelectView to the tapped item. setSelected marks an item without a
 * tap, and it must run before the first switching tap so that curSelectView matches curNavData.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta.ColumnType;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.ThemeUtils;
import com.dormevio.zhiyue.android.view.badge.BadgeRegister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Navigation {
	/**
	 * Describes one bar item: res holds the select and cancel icons, and type decides what a tap
	 * does.
	 */
	public static class NavData {
		final int descResId;
		final SelectableRes res;
		final NavType type;
		/**
		 * Filled from the clip's name in the constructor, so the shared entries in navDatas are
		 * overwritten each time a Navigation is built.
		 */
		String title;

		public NavData(int descResId, SelectableRes res, NavType type) {
			super();
			this.descResId = descResId;
			this.res = res;
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * Static, so every Navigation shares the same NavData object for a given column type.
	 */
	static HashMap<ColumnType, NavData> navDatas = new HashMap<ColumnType, NavData>();

	static {
		navDatas.put(ColumnType.article, new NavData(R.string.nav_fix_article,
				new SelectableRes(R.drawable.nav_fix_article_select,
						R.drawable.nav_fix_article_cancel), NavType.ARTICLE));
		navDatas.put(ColumnType.contrib, new NavData(
				R.string.nav_fix_community, new SelectableRes(
						R.drawable.nav_fix_community_select,
						R.drawable.nav_fix_community_cancel),
				NavType.COMMUNITY));
		navDatas.put(ColumnType.usercenter, new NavData(
				R.string.nav_fix_vip_profile, new SelectableRes(
						R.drawable.nav_fix_vip_select,
						R.drawable.nav_fix_vip_cancel), NavType.VIPCENTER));
		navDatas.put(ColumnType.chatting, new NavData(R.string.nav_fix_chatting,
				new SelectableRes(R.drawable.nav_fix_chatting_select,
						R.drawable.nav_fix_chatting_cancel), NavType.CHATTING));
		navDatas.put(ColumnType.user, new NavData(R.string.nav_fix_mylike,
				new SelectableRes(R.drawable.nav_fix_like_select,
						R.drawable.nav_fix_like_cancel), NavType.MYLIKE));
		navDatas.put(ColumnType.privated, new NavData(
				R.string.nav_fix_privated, new SelectableRes(
						R.drawable.nav_fix_privated_select,
						R.drawable.nav_fix_privated_cancel), NavType.PRIVATED));
		navDatas.put(ColumnType.plugin, new NavData(R.string.nav_fix_plugin,
				new SelectableRes(R.drawable.nav_fix_plugin_select,
						R.drawable.nav_fix_plugin_cancel), NavType.PLUGIN));
		navDatas.put(ColumnType.search, new NavData(R.string.nav_fix_search,
				new SelectableRes(R.drawable.nav_fix_search_select,
						R.drawable.nav_fix_search_cancel), NavType.SEACH));
		navDatas.put(ColumnType.post, new NavData(R.string.nav_fix_post,
				new SelectableRes(R.drawable.nav_fix_tougao_select,
						R.drawable.nav_fix_tougao_cancel), NavType.POST));
		navDatas.put(ColumnType.qr, new NavData(R.string.nav_fix_qrscan,
				new SelectableRes(R.drawable.nav_fix_qrappscan_select,
						R.drawable.nav_fix_qrappscan_cancel), NavType.QRSCAN));
	}

	/**
	 * Returns true for the ten column types that have an entry in navDatas, and false for any
	 * other type.
	 */
	public static boolean supportedType(ColumnType type) {
		switch (type) {
		case article:
		case contrib:
		case chatting:
		case qr:
		case privated:
		case user:
		case usercenter:
		case plugin:
		case search:
		case post:
			return true;
		}
		return false;
	}

	public static class SelectableRes {
		final int selectResId;
		final int cancelResid;

		SelectableRes(int selectResId, int cancelResid) {
			super();
			this.selectResId = selectResId;
			this.cancelResid = cancelResid;
		}
	}

	/**
	 * oldType is the type selected before the tap, or null when nothing was selected; meta is null
	 * for the MORE item.
	 */
	public static interface SwitchListener {
		void swithTo(NavType oldType, NavData newData, ClipMeta meta);
	}

	/**
	 * NavPages indexes its page array by ordinal and sizes it by MAX's ordinal, so types placed
	 * after MAX would fall outside that array.
	 */
	public static enum NavType {
		ARTICLE, COMMUNITY, VIPCENTER, CHATTING, MORE, LOGIN, MYLIKE, PRIVATED, PLUGIN, SEACH, POST, QRSCAN, MAX
	}

	final ViewGroup root;
	final Context context;
	final SwitchListener switchListener;
	NavData curNavData;
	/**
	 * The item view currently drawn as selected; only a switching tap or setSelected sets it.
	 */
	View curSelectView;
	final InputMethodManager imm;

	public Navigation(Context context, SwitchListener switchListener) {
		this.context = context;
		this.switchListener = switchListener;
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		Activity act = (Activity) context;
		root = (ViewGroup) act.findViewById(R.id.nav_fix_footer);

		ZhiyueApplication ac = (ZhiyueApplication) act.getApplication();
		SystemManagers systemManager = ac.getSystemManager();
		DisplayMetrics dm = systemManager.getDisplayMetrics();

		ClipMetaList navMetas = ac.getZhiyueModel().getAppClips();
		ArrayList<ClipMeta> fixClip = navMetas.getFixClip();

		// With no fix clips the bar stays empty, and not even the MORE item is added.
		if (fixClip != null && fixClip.size() != 0) {
			Collections.sort(fixClip, new Comparator<ClipMeta>() {
				@Override
				public int compare(ClipMeta lhs, ClipMeta rhs) {
					// Sorts by ascending hpos, so the clip with the lowest hpos becomes the
					// leftmost item.
					return lhs.getHpos() - rhs.getHpos();
				}
			});

			// one extra slot for the "more" item
			int itemNavWidth = dm.widthPixels / (fixClip.size() + 1);

			// Item width uses integer division, e.g. four clips on a 1080-pixel screen give 1080 /
			// 5 = 216 pixels each, while six clips give 1080 / 7 = 154 and leave 2 pixels unused.
			LayoutInflater inflater = act.getLayoutInflater();
			for (int i = 0; i < fixClip.size(); i++) {
				final ClipMeta meta = fixClip.get(i);
				ColumnType columnType = meta.getColumnType();
				final NavData navData = navDatas.get(columnType);
				// The first sorted clip becomes the current NavData, but its view is not drawn as
				// selected here.
				if (i == 0)
					curNavData = navData;
				navData.setTitle(meta.getName());

				View view = inflater.inflate(R.layout.nav_fix_item, null);
				setViewNavigationItem(meta, view, navData, itemNavWidth);

				root.addView(view);
				ViewGroup unreadCueRoot = (ViewGroup) view;

				BadgeRegister.registerMenuItemBadge(context, unreadCueRoot,
						meta);
			}

			// The MORE item has no clip, so it takes its label from the string resource and gets
			// the fix-nav badge instead of a per-clip badge.
			final NavData navData = new NavData(R.string.nav_fix_more,
					new SelectableRes(R.drawable.nav_fix_more_select,
							R.drawable.nav_fix_more_cancel), NavType.MORE);
			final View view = inflater.inflate(R.layout.nav_fix_item, null);
			setViewNavigationItem(null, view, navData, itemNavWidth);
			ImageView badge = (ImageView) view.findViewById(R.id.cue_round);
			BadgeRegister.registerFixNavMore(context, badge);

			root.addView(view);
		}
	}

	private void setViewNavigationItem(final ClipMeta meta,
			final View itemView, final NavData navData, int width) {
		// A view inflated with a null parent has no layout params, so new ones with the computed
		// width and full height are attached.
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
			itemView.setLayoutParams(params);
		} else
			params.width = width;

		// setSelected uses this tag to find each item's NavData later.
		itemView.setTag(navData);
		final ImageView img = (ImageView) itemView.findViewById(R.id.img);
		// Items start with the cancel icon and colour, which is their unselected look.
		img.setImageResource(ThemeUtils.themingResInFrame(context, navData.res.cancelResid));
		final TextView desc = (TextView) itemView.findViewById(R.id.desc);
		// Clip items show the clip's htext; only the MORE item, which has no clip, uses its string
		// resource.
		if (meta == null)
			desc.setText(navData.descResId);
		else
			desc.setText(meta.getHtext());

		desc.setTextColor(getColor(R.color.nav_fix_footer_font_cancel_black));

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping the type that is already selected does nothing.
				if (curNavData.type == navData.type)
					return;

				// Action types notify the listener but leave the highlight and curNavData
				// unchanged.
				switch (navData.type) {
				case POST:
				case SEACH:
				case PLUGIN:
				case QRSCAN:
					if (switchListener != null) {
						switchListener.swithTo(curNavData.type, navData, meta);
					}
					break;
				default: {
					// Stays null when nothing was selected and is passed to the listener that way.
					NavType oldType = null;
					if (curNavData != null) {
						oldType = curNavData.type;

						assert curSelectView != null;
						ImageView oldImg = (ImageView) curSelectView
								.findViewById(R.id.img);
						oldImg.setImageResource(ThemeUtils.themingResInFrame(context, curNavData.res.cancelResid));

						TextView oldDesc = (TextView) curSelectView
								.findViewById(R.id.desc);
						oldDesc.setTextColor(getColor(R.color.nav_fix_footer_font_cancel_black));
					}

					// The selection changes only when a listener exists; without one, the old item
					// is still reset to its cancel look.
					if (switchListener != null) {
						img.setImageResource(ThemeUtils.themingResInFrame(context, navData.res.selectResId));
						desc.setTextColor(getColor(R.color.nav_fix_footer_font_select_black));

						curNavData = navData;
						curSelectView = itemView;
						// Hides the soft keyboard before the listener switches pages.
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						switchListener.swithTo(oldType, navData, meta);
					}
				}
				}
			}
		});
	}

	/**
	 * Resolves the themed variant of the colour resource before reading the colour.
	 */
	private int getColor(int id) {
		return context.getResources().getColor(ThemeUtils.themingResInFrame(context, id));
	}

	public NavData getCurNavData() {
		return curNavData;
	}

	/**
	 * The index counts children in bar order, with the sorted clips first and the MORE item last,
	 * and an index at or beyond the child count is ignored. The previously selected item is not
	 * reset to its cancel look here.
	 */
	public void setSelected(int index) {
		if (root.getChildCount() > index) {
			View itemView = root.getChildAt(index);
			NavData navData = (NavData) itemView.getTag();

			ImageView img = (ImageView) itemView.findViewById(R.id.img);
			img.setImageResource(ThemeUtils.themingResInFrame(context, navData.res.selectResId));
			TextView desc = (TextView) itemView.findViewById(R.id.desc);
			desc.setTextColor(getColor(R.color.nav_fix_footer_font_select_black));

			curNavData = navData;
			curSelectView = itemView;
		}
	}

	/**
	 * Selects the first item whose tagged type matches; if none matches, nothing changes.
	 */
	public void setSelected(NavType type) {
		int count = root.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				View itemView = root.getChildAt(i);
				NavData navData = (NavData) itemView.getTag();
				if (navData.type == type) {
					setSelected(i);
					break;
				}
			}
		}
	}

}
