/*
 * Opens the main frame, switches to the community tab by its footer label, and checks that the
 * community page replaces the home page and lists each contribution's text followed by its author,
 * in server order.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import static com.dormevio.zhiyue.android.AppRule.texts;
import static com.dormevio.zhiyue.android.AppRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dormevio.zhiyue.android.AppRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.fixnav.MainFrameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void communityTabListsContributions() {
		MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		ArrayList<View> tab = new ArrayList<View>();
		waitFor(() -> activity.findViewById(R.id.nav_fix_footer) != null);
		// The footer item is found through its label text; the click goes to the label's parent,
		// which is the footer item.
		activity.findViewById(R.id.nav_fix_footer).findViewsWithText(tab, "社区", View.FIND_VIEWS_WITH_TEXT);
		((View) tab.get(0).getParent()).performClick();
		View page = activity.findViewById(R.id.community_manager);
		// More than one text means at least one contribution has loaded below the title.
		waitFor(() -> texts(page).size() > 1);
		assertEquals(View.GONE, activity.findViewById(R.id.main_frame_manager).getVisibility());
		// Exact equality pins the order: the title, then each contribution's text followed by its
		// author.
		assertEquals(List.of("社区", "推荐一本好书：《平凡的世界》", "小李", "明早六点环湖跑，欢迎加入", "大刘", "有人一起去湿地公园吗？", "阿梅"), texts(page));
	}
}
