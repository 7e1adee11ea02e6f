/*
 * Resolves resource ids against the current theme. The static map pairs drawable and color
 * resource ids with theme attribute ids. themingResInFrame looks a resource up there and, when a
 * pair exists, reads that attribute from the given context's theme, so the theme can supply its
 * own resource. Otherwise it returns the id unchanged. getThemeRes separately picks a style
 * resource from a theme name by matching its prefix.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.dormevio.zhiyue.android.R;

import java.util.HashMap;

public class ThemeUtils {

	static final String TAG = "ThemeUtils";
	
	/**
	 * Filled once in the static block and only read afterwards; keys are R.drawable or R.color
	 * ids, values are R.attr ids. In the nav group, each select and cancel drawable has its own
	 * attribute.
	 */
	static HashMap<Integer, Integer> resAttrMap;
	
	static {
		resAttrMap = new HashMap<Integer, Integer>();
		
		// cuttHeaderBtn*
		resAttrMap.put(R.drawable.ico_arrowleft, R.attr.cuttHeaderBtnArrowleft);
		resAttrMap.put(R.drawable.ico_refresh, R.attr.cuttHeaderBtnRefresh);
		resAttrMap.put(R.drawable.postnew__ios7, R.attr.cuttHeaderBtnPostnew);
		
		// cuttBannerBtn*
		resAttrMap.put(R.drawable.btn_style0, R.attr.cuttBannerBtnViceStyle);
		
		// cuttArticleBannerBtn*
		resAttrMap.put(R.drawable.article_like__ios7, R.attr.cuttArticleBannerBtnLike);
		resAttrMap.put(R.drawable.article_liked__ios7, R.attr.cuttArticleBannerBtnLiked);

		// cuttChatting*
        resAttrMap.put(R.drawable.find_near, R.attr.cuttChattingFindNear);
        resAttrMap.put(R.drawable.find_interest_recommend, R.attr.cuttChattingFindInterestRecommend);

        // cuttNavFix*
        resAttrMap.put(R.drawable.nav_fix_article_select, R.attr.cuttNavFixArticleSelect);
        resAttrMap.put(R.drawable.nav_fix_article_cancel, R.attr.cuttNavFixArticleCancel);
        resAttrMap.put(R.drawable.nav_fix_community_select, R.attr.cuttNavFixCommunitySelect);
        resAttrMap.put(R.drawable.nav_fix_community_cancel, R.attr.cuttNavFixCommunityCancel);
        resAttrMap.put(R.drawable.nav_fix_vip_select, R.attr.cuttNavFixVipSelect);
        resAttrMap.put(R.drawable.nav_fix_vip_cancel, R.attr.cuttNavFixVipCancel);
        resAttrMap.put(R.drawable.nav_fix_chatting_select, R.attr.cuttNavFixChattingSelect);
        resAttrMap.put(R.drawable.nav_fix_chatting_cancel, R.attr.cuttNavFixChattingCancel);
        resAttrMap.put(R.drawable.nav_fix_more_select, R.attr.cuttNavFixMoreSelect);
        resAttrMap.put(R.drawable.nav_fix_more_cancel, R.attr.cuttNavFixMoreCancel);
        resAttrMap.put(R.drawable.nav_fix_plugin_cancel, R.attr.cuttNavFixPluginCancel);
        resAttrMap.put(R.drawable.nav_fix_plugin_select, R.attr.cuttNavFixPluginSelect);
        resAttrMap.put(R.drawable.nav_fix_publish_cancel, R.attr.cuttNavFixPublishCancel);
        resAttrMap.put(R.drawable.nav_fix_publish_select, R.attr.cuttNavFixPublishSelect);
        resAttrMap.put(R.drawable.nav_fix_qrappscan_cancel, R.attr.cuttNavFixQrappscanCancel);
        resAttrMap.put(R.drawable.nav_fix_qrappscan_select, R.attr.cuttNavFixQrappscanSelect);
        resAttrMap.put(R.drawable.nav_fix_privated_cancel, R.attr.cuttNavFixPrivatedCancel);
        resAttrMap.put(R.drawable.nav_fix_privated_select, R.attr.cuttNavFixPrivatedSelect);
        resAttrMap.put(R.drawable.nav_fix_like_cancel, R.attr.cuttNavFixLikeCancel);
        resAttrMap.put(R.drawable.nav_fix_like_select, R.attr.cuttNavFixLikeSelect);
        resAttrMap.put(R.drawable.nav_fix_search_cancel, R.attr.cuttNavFixSearchCancel);
        resAttrMap.put(R.drawable.nav_fix_search_select, R.attr.cuttNavFixSearchSelect);
        resAttrMap.put(R.drawable.nav_fix_setting_cancel, R.attr.cuttNavFixSettingCancel);
        resAttrMap.put(R.drawable.nav_fix_setting_select, R.attr.cuttNavFixSettingSelect);
        resAttrMap.put(R.drawable.nav_fix_tougao_cancel, R.attr.cuttNavFixTougaoCancel);
        resAttrMap.put(R.drawable.nav_fix_tougao_select, R.attr.cuttNavFixTougaoSelect);
        
        // cuttCommunityItem*
        resAttrMap.put(R.drawable.ico_community_like, R.attr.cuttCommunityItemLike);
        resAttrMap.put(R.drawable.ico_community_comment, R.attr.cuttCommunityItemComment);
        
        // cuttColor*
        resAttrMap.put(R.color.iOS7_b, R.attr.cuttColorTextSub);
        
        // cuttNavFixItemFont*
        resAttrMap.put(R.color.nav_fix_footer_font_select_black, R.attr.cuttNavFixItemFontSelect);
        resAttrMap.put(R.color.nav_fix_footer_font_cancel_black, R.attr.cuttNavFixItemFontCancel);
	}
	
	public static int getThemeRes(String theme) {
		// Prefixes are checked in order; any other name, e.g. "green", falls through to the grey
		// style. A null theme throws.
		if (theme.startsWith("blue_st01")) {
			return R.style.cuttThemeStyle_Blue;
		} else if (theme.startsWith("pink_st01")) {
			return R.style.cuttThemeStyle_Pink;
		} else if (theme.startsWith("red_ckxx01")) {
			return R.style.cuttThemeStyle_Red_ckxx01;
		} else {
			return R.style.cuttThemeStyle_Grey;
		}
	}
	
	/**
	 * Get Resource Id of given {@code resId} in given {@code themedContext}.
	 */
	public static int themingResInFrame(Context themedContext, int resId) {
		int result = resId;
		final int attrOfResId = resToAttr(resId);
		// Zero from resToAttr means no mapping, so no styled-attribute lookup happens and the
		// original id is returned.
		if (attrOfResId != 0) {
			final int [] attrs = { attrOfResId };
			final TypedArray ta = themedContext.obtainStyledAttributes(attrs);
			// If the theme does not define the attribute, getResourceId returns its default, which
			// is the original resId.
			result = ta.getResourceId(0, resId);
			// The TypedArray must be recycled after reading so the framework can reuse it.
			ta.recycle();
		}
        Log.d(TAG, "themingRes from " + resId + " to " + result);
		return result;
	}
	
	private static int resToAttr(int resId) {
		Integer attrId = resAttrMap.get(resId);
		// Zero stands for "no attribute", since valid Android resource ids are never zero.
		return (attrId == null) ? 0 : attrId;
	}
}
