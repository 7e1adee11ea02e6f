/*
 * Tests the discover screen reached as a user would: startup, loading app clips, login, tapping
 * the task list's find button, then tapping a named type in the type list. Helpers read the list's
 * texts, with the footer row as the last text, and wait until both the header progress and the
 * loading footer are gone. Tests cover paged types that append batches until there are no more,
 * swap types that replace the batch, a failed load, an empty type, and taps that open a profile or
 * a chat.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import static com.dormevio.zhiyue.android.AppRule.texts;
import static com.dormevio.zhiyue.android.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.AppRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test here runs on a screen 1000dp high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DiscoverTest {
	@Rule
	public AppRule app = new AppRule();
	/**
	 * The discover activity opened by open; set per test, then read by the helpers.
	 */
	DiscoverActivity activity;

	/** As alice: the task list's find button, then the type tapped in the type list. */
	void open(String typeName) throws Exception {
		ZhiyueModel model = ((ZhiyueApplication) RuntimeEnvironment.getApplication()).getZhiyueModel();
		model.startup();
		// App clips are queried before login and before the task list is built.
		model.queryAppClips();
		model.login("alice", "secret1");
		ChattingTaskListActivity tasks = Robolectric.buildActivity(ChattingTaskListActivity.class).setup().get();
		View find = tasks.findViewById(R.id.find);
		// The find button is only clicked once it has become visible.
		waitFor(() -> find.getVisibility() == View.VISIBLE);
		find.performClick();
		DiscoverListActivity types = Robolectric.buildActivity(DiscoverListActivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
		ListView list = (ListView) types.findViewById(R.id.type_list);
		View type = find(list, typeName);
		// The tapped row's list position is looked up from its view, so the type is chosen by name
		// rather than by index.
		list.performItemClick(type, list.getPositionForView(type), 0);
		activity = Robolectric.buildActivity(DiscoverActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
		waitLoaded();
	}

	void waitLoaded() {
		// Loading counts as finished only when the header spinner is gone and the footer no longer
		// shows the loading text.
		waitFor(() -> activity.findViewById(R.id.header_progress).getVisibility() == View.GONE && !footer().equals("加载中…"));
	}

	List<String> shown() {
		return texts(activity.findViewById(R.id.dt));
	}

	String footer() {
		// The footer is the last text under the list; an empty list gives an empty string.
		List<String> texts = shown();
		return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
	}

	/**
	 * Returns the first view whose text contains the given text; with no match, get(0) throws.
	 */
	static View find(View root, String text) {
		ArrayList<View> out = new ArrayList<View>();
		root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out.get(0);
	}

	void tapFooter() {
		// Clicks whichever footer label is showing now, then waits for the load it starts.
		find(activity.findViewById(R.id.dt), footer()).performClick();
		waitLoaded();
	}

	@Test
	public void pageTypeAppendsUntilNoMore() throws Exception {
		open("兴趣推荐");
		assertTrue(shown().containsAll(List.of("小李", "喜欢读书", "老王")));
		assertEquals("下一批", footer());
		tapFooter();
		// A paged type appends: earlier users are still shown next to the new batch, and the
		// footer offers the next batch again.
		assertTrue(shown().containsAll(List.of("小李", "老王", "阿梅", "爱旅行", "大刘")));
		assertEquals("下一批", footer());
		tapFooter();
		assertTrue(shown().containsAll(List.of("小李", "大刘", "小周")));
		// After the third batch the footer reports there is nothing more.
		assertEquals("没有更多了", footer());
	}

	@Test
	public void swapTypeReplacesTheBatch() throws Exception {
		open("附近的人");
		assertTrue(shown().containsAll(List.of("小李", "阿梅")));
		assertEquals("换一批", footer());
		tapFooter();
		// A swap type replaces the batch, so a user from the first batch is no longer shown.
		assertTrue(shown().containsAll(List.of("大刘", "小周")));
		assertFalse(shown().contains("小李"));
		assertEquals("换一批", footer());
	}

	@Test
	public void failedLoadIsNoticedAndCanBeRetried() throws Exception {
		open("兴趣推荐");
		app.server.stop();
		tapFooter();
		// A failed load shows a toast, and the footer goes back to its next-batch label so the
		// user can retry.
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals("下一批", footer());
	}

	@Test
	public void emptyTypeShowsNoData() throws Exception {
		open("同城活动");
		// An empty type shows only the no-data text, with no footer.
		assertEquals(List.of("暂无数据"), shown());
	}

	@Test
	public void userOpensProfileAndSendOpensChat() throws Exception {
		open("兴趣推荐");
		// The name's text view sits two levels below the row, so two getParent calls reach the row
		// holding the avatar and send button.
		View row = (View) find(activity.findViewById(R.id.dt), "小李").getParent().getParent();
		row.findViewById(R.id.img).performClick();
		assertEquals("201", UserInfoActivityFactory.getUserId(shadowOf(activity).getNextStartedActivity()));
		((View) find(activity.findViewById(R.id.dt), "老王").getParent()).performClick();
		assertEquals("202", UserInfoActivityFactory.getUserId(shadowOf(activity).getNextStartedActivity()));
		row.findViewById(R.id.send).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("201", chat.getStringExtra(ChattingActivityFactory.TASK_ID));
	}
}
