/*
 * Tests the main frame's fixed footer navigation under Robolectric: which page each footer item
 * shows, the login gate and member switching, the more grid, liked-article lists, the sliding clip
 * menu, badges and a tab that fails to load. Helpers start the frame and wait for home articles,
 * tap a footer item and check that exactly one page container is visible and only that item uses
 * the selected colour, and fill in the login form. Several tests start a second frame from the
 * intent the first one started.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import static com.dormevio.zhiyue.android.AppRule.texts;
import static com.dormevio.zhiyue.android.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ChattingMessageManagers;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.ThemeUtils;
import com.dormevio.zhiyue.android.view.activity.chatting.DiscoverListActivity;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.vip.UserInfoActivity;
import com.dormevio.zhiyue.android.view.navigation.model.Reloader;
import com.slidingmenu.lib.SlidingMenu;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {
	/**
	 * Every page container the frame can show; tap checks that only one of them is visible.
	 */
	static final int[] PAGES = { R.id.main_frame_manager, R.id.community_manager, R.id.vip_profile_manager, R.id.chatting_manager,
			R.id.more_manager, R.id.login_manager };

	@Rule
	public AppRule app = new AppRule();

	/**
	 * Read when the test object is created, so it is the same model the activities use.
	 */
	ZhiyueModel model = ((ZhiyueApplication) RuntimeEnvironment.getApplication()).getZhiyueModel();

	MainFrameActivity start(Intent intent) {
		MainFrameActivity a = Robolectric.buildActivity(MainFrameActivity.class, intent).setup().get();
		// The frame is ready only once the home article list exists and has at least one row.
		waitFor(() -> a.findViewById(R.id.article_list) != null && ((ListView) a.findViewById(R.id.article_list)).getChildCount() > 0);
		return a;
	}

	static View footer(Activity a, int i) {
		return ((ViewGroup) a.findViewById(R.id.nav_fix_footer)).getChildAt(i);
	}

	/** Taps footer item i and checks that only that page shows and the item is highlighted. */
	static void tap(Activity a, int i, int page) {
		footer(a, i).performClick();
		waitFor(() -> a.findViewById(page).getVisibility() == View.VISIBLE);
		for (int id : PAGES) {
			assertEquals(id == page, a.findViewById(id).getVisibility() == View.VISIBLE);
		}
		// The selected colour is resolved through the active theme, the same way the frame colours
		// its labels.
		int select = a.getResources().getColor(ThemeUtils.themingResInFrame(a, R.color.nav_fix_footer_font_select_black));
		// Every one of the seven footer items is checked, so a stale highlight on a previous item
		// fails the test.
		for (int j = 0; j < 7; j++) {
			assertEquals(j == i, ((TextView) footer(a, j).findViewById(R.id.desc)).getCurrentTextColor() == select);
		}
	}

	static void login(Activity a, String account, String password) {
		((TextView) a.findViewById(R.id.login_account)).setText(account);
		((TextView) a.findViewById(R.id.login_password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void startShowsFooterByHposAndHomeClipArticles() {
		MainFrameActivity a = start(null);
		// Footer labels appear in this order, and the home page starts with the headline clip's
		// title and two article summaries.
		assertEquals(Arrays.asList("首页", "社区", "消息", "我的", "投稿", "搜索", "更多"), texts(a.findViewById(R.id.nav_fix_footer)));
		List<String> page = texts(a.findViewById(R.id.main_frame_manager));
		assertEquals(Arrays.asList("头条", "春季招聘会下周举行", "招聘会将有两百家企业参加。", "图书馆延长开放时间", "市图书馆周末开放到晚上九点。"),
				page.subList(0, 5));
	}

	@Test
	public void footerSwitchesPages() throws Exception {
		// Logging in first lets the chat tab show the chatting page instead of the login page.
		model.startup();
		model.login("alice", "secret1");
		MainFrameActivity a = start(null);
		tap(a, 1, R.id.community_manager);
		tap(a, 3, R.id.vip_profile_manager);
		tap(a, 2, R.id.chatting_manager);
		tap(a, 6, R.id.more_manager);
		tap(a, 0, R.id.main_frame_manager);
	}

	@Test
	public void loginGateAndAnotherMember() {
		MainFrameActivity a = start(null);
		// While anonymous, the chat tab shows the login page.
		tap(a, 2, R.id.login_manager);
		login(a, "alice", "");
		// An empty password is refused at once with a toast; the wrong password needs a server
		// round trip, hence the wait.
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		login(a, "alice", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login(a, "alice", "secret1");
		// A successful login goes back to the chatting page that asked for it and loads the
		// account's tasks.
		waitFor(() -> a.findViewById(R.id.chatting_manager).getVisibility() == View.VISIBLE);
		waitFor(() -> texts(a.findViewById(R.id.chatting_manager)).contains("读书会"));
		tap(a, 3, R.id.vip_profile_manager);
		assertTrue(texts(a.findViewById(R.id.vip_profile_manager)).contains("小李"));
		// Logging out from the profile page shows the login page and leaves the model anonymous.
		a.findViewById(R.id.btn_logout).performClick();
		waitFor(() -> a.findViewById(R.id.login_manager).getVisibility() == View.VISIBLE);
		assertTrue(model.isUserAnonymous());
		// another member gets their own chat page, and login returns to the page that asked for it
		login(a, "bob", "secret2");
		// Logging in again returns to the profile page, now for the second account.
		waitFor(() -> texts(a.findViewById(R.id.vip_profile_manager)).contains("老王"));
		tap(a, 2, R.id.chatting_manager);
		waitFor(() -> texts(a.findViewById(R.id.task_list)).contains("摄影交流"));
		// The chat page is reloaded for the new account, so the first account's task is gone.
		assertFalse(texts(a.findViewById(R.id.task_list)).contains("读书会"));
		a.findViewById(R.id.find).performClick();
		assertEquals(DiscoverListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreOpensClipInNewFrame() {
		MainFrameActivity a = start(null);
		// Captured before opening the grid, to show later that opening a clip does not replace the
		// clip list.
		Object clips = model.getAppClips();
		tap(a, 6, R.id.more_manager);
		ViewGroup grid = a.findViewById(R.id.more_grid);
		// The grid fills in asynchronously; four items are expected.
		waitFor(() -> grid.getChildCount() == 4);
		assertEquals(Arrays.asList("应用", "扫一扫", "本地", "订阅"), texts(grid));
		// Each item's background colour and icon come from the clip data; items 2 and 3 must match
		// these exact values.
		assertEquals(0xcc3366cc, ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());
		assertEquals(0xFFFFF3E0, ((ColorDrawable) grid.getChildAt(3).getBackground()).getColor());
		assertEquals(R.drawable.nav_grid_home, shadowOf(((ImageView) grid.getChildAt(3).findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		grid.getChildAt(2).performClick();
		// Tapping a grid item starts a new main frame for that clip, which shows the clip's title
		// and its first article.
		MainFrameActivity b = start(shadowOf(a).getNextStartedActivity());
		assertSame(clips, model.getAppClips());
		assertEquals(Arrays.asList("本地", "公园步道完工", "环湖步道全长六公里。"), texts(b.findViewById(R.id.main_frame_manager)).subList(0, 3));
	}

	@Test
	public void userLikesListTheUsersLikedArticles() {
		// Reloader starts the frame from the application context, so the intent is taken from the
		// application's shadow.
		new Reloader(RuntimeEnvironment.getApplication()).load(CardLink.ShowType.list, "喜欢的文章", IReLoadableMainActivity.DataType.CUTT_USER_DATA_LIKE,
				null, false, true, null, "201");
		MainFrameActivity a = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The whole page is pinned: the title, then the liked articles of user 201 as title and
		// summary pairs.
		assertEquals(Arrays.asList("喜欢的文章", "图书馆延长开放时间", "市图书馆周末开放到晚上九点。", "读书让生活更从容", "每天读书半小时，坚持一年会怎样？"),
				texts(a.findViewById(R.id.main_frame_manager)));
	}

	@Test
	public void slidingMenuListsAppClipsAndOpensThem() {
		MainFrameActivity a = start(null);
		UserInfoActivityFactory.start(a, "203", "av3", "阿梅", false);
		UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The sliding menu wraps the content view, and its second child is the clip list.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) u.findViewById(android.R.id.content)).getChildAt(0);
		ListView list = (ListView) menu.getChildAt(1);
		// A drag from near the left edge towards the middle opens the menu.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(Arrays.asList("头条", "生活"), texts(menu.getChildAt(1)));
		// A touch near the right edge closes the menu, which hides the list.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_DOWN, menu.getWidth() - 5, 300, 0));
		assertEquals(View.GONE, list.getVisibility());
		// Reopens the menu, then taps the second clip.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_DOWN, 5, 300, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_MOVE, 300, 300, 0));
		list.getChildAt(1).performClick();
		MainFrameActivity b = start(shadowOf(u).getNextStartedActivity());
		assertEquals(Arrays.asList("生活", "读书让生活更从容"), texts(b.findViewById(R.id.main_frame_manager)).subList(0, 2));
	}

	@Test
	public void badgesMarkNewClipsAndModifiedTasks() throws Exception {
		model.startup();
		model.login("alice", "secret1");
		ChattingMessageManagers managers = model.getChattingMessageManagers().getManagers("201");
		// Loads the tasks for 201 once, then posts a reply into task 102 as user 202 and switches
		// back, so task 102 has changed since the load.
		managers.queryChattingTaskWithDiscover();
		model.getApi().setUserId("202");
		model.getApi().uploadMpText("我也去", null, "102");
		model.getApi().setUserId("201");
		// Dropping the in-memory tasks makes the frame load them again and see the change.
		managers.clearChattingTasks();
		MainFrameActivity a = start(null);
		// Home has no badge, while the more item does, and within the grid only item 2 carries
		// one.
		assertEquals(View.GONE, footer(a, 0).findViewById(R.id.cue_round).getVisibility());
		assertEquals(View.VISIBLE, footer(a, 6).findViewById(R.id.cue_round).getVisibility());
		tap(a, 6, R.id.more_manager);
		ViewGroup grid = a.findViewById(R.id.more_grid);
		waitFor(() -> grid.getChildCount() == 4);
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.cue_round).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.cue_round).getVisibility());
		tap(a, 2, R.id.chatting_manager);
		ListView tasks = a.findViewById(R.id.task_list);
		waitFor(() -> tasks.getChildCount() == 2);
		assertEquals("跑步小组", texts(tasks.getChildAt(0)).get(0));
		// The changed task sorts first and shows a count badge; the other task does not.
		assertEquals(View.VISIBLE, tasks.getChildAt(0).findViewById(R.id.cue_number).getVisibility());
		assertEquals(View.GONE, tasks.getChildAt(1).findViewById(R.id.cue_number).getVisibility());
	}

	@Test
	public void tabWithoutPageTellsLoadFailure() throws Exception {
		model.startup();
		model.queryAppClips();
		// Adds a user-type clip with hpos 7 to the fixed clips before the frame is built.
		ClipMeta like = new ClipMeta("27", "喜欢", null);
		like.setType(ClipMeta.ColumnType.user.ordinal());
		like.setHtext("喜欢");
		like.setHpos(7);
		model.getAppClips().getFixClip().add(like);
		MainFrameActivity a = start(null);
		footer(a, 6).performClick();
		// Tapping footer item 6 gives a load-failure toast and leaves the home page showing.
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_frame_manager).getVisibility());
		a.finish();
	}
}
