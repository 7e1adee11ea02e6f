/*
 * Drives the chatting screens end to end under Robolectric, against the test server held by
 * AppRule, with a test account logged in before each test. Tests open the task list either through
 * the main frame's footer or directly, then follow the activities each click starts by reading the
 * next started intent and building that activity. They cover discover navigation, tasks read back
 * from local storage when the server is stopped, sending text, opening a chat from a resumed task
 * id, and discover settings. Several tests stop the server part-way so that only stored data can
 * supply the screens.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import static com.dormevio.zhiyue.android.AppRule.texts;
import static com.dormevio.zhiyue.android.AppRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.AppRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.view.activity.fixnav.MainFrameActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChattingTest {
	@Rule
	public AppRule app = new AppRule();
	/**
	 * Application-wide model shared with the activities under test; tests change its state
	 * directly to set up cases.
	 */
	ZhiyueModel model;

	@Before
	public void login() throws Exception {
		// The model must be started before login, and the login gives user id 201, which the tests
		// use as the manager key.
		model = ((ZhiyueApplication) RuntimeEnvironment.getApplication()).getZhiyueModel();
		model.startup();
		model.login("alice", "secret1");
	}

	/**
	 * Builds the activity and runs it through setup, which goes through create, start and resume,
	 * so its views exist on return.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Consumes the next started intent from the shadow, so calling it twice returns different
	 * intents.
	 */
	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Waits until both of the account's tasks are laid out as rows, so callers can click rows by
	 * index straight away.
	 */
	static ChattingTaskListActivity taskList() {
		ChattingTaskListActivity list = open(ChattingTaskListActivity.class,
				new Intent().putExtra(ChattingActivityFactory.TITLE, "消息"));
		waitFor(() -> ((ListView) list.findViewById(R.id.task_list)).getChildCount() == 2);
		return list;
	}

	static View row(Activity list, int i) {
		return ((ListView) list.findViewById(R.id.task_list)).getChildAt(i);
	}

	@Test
	public void chattingTabListsTasksAndOpensDiscover() {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.nav_fix_footer) != null);
		ViewGroup footer = (ViewGroup) main.findViewById(R.id.nav_fix_footer);
		// Footer items have no fixed ids, so the chat tab is found by its label text.
		for (int i = 0; i < footer.getChildCount(); i++) {
			if (texts(footer.getChildAt(i)).contains("消息")) {
				footer.getChildAt(i).performClick();
			}
		}
		View page = main.findViewById(R.id.chatting_manager);
		ListView tasks = (ListView) page.findViewById(R.id.task_list);
		waitFor(() -> tasks.getChildCount() == 2);
		List<String> shown = texts(page);
		assertTrue(shown.toString(), shown.containsAll(List.of("跑步小组", "收到", "读书会", "《活着》怎么样", "发现", "设置")));
		ImageView img = (ImageView) tasks.getChildAt(1).findViewById(R.id.img);
		// The second row's avatar loads asynchronously; the wait ends only once a real bitmap
		// replaces any placeholder.
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable);

		page.findViewById(R.id.find).performClick();
		DiscoverListActivity types = open(DiscoverListActivity.class, next(main));
		assertTrue(texts(types.getWindow().getDecorView()).containsAll(List.of("附近的人", "兴趣推荐")));
		ListView list = (ListView) types.findViewById(R.id.type_list);
		// Taps the second discover type in the type list; the intent it starts carries that type.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("兴趣推荐", DiscoverActivityFactory.getDiscoverType(next(types)).getName());
		// Cutting the held discover types down to just the first one changes what the find button
		// does: it now opens that single type directly instead of the type list.
		List<DiscoverType> held = model.getChattingMessageManagers().getManagers("201").getChattingTasks().getDiscoverTypes();
		held.subList(1, held.size()).clear();
		page.findViewById(R.id.find).performClick();
		assertEquals("附近的人", DiscoverActivityFactory.getDiscoverType(next(main)).getName());

		page.findViewById(R.id.setting).performClick();
		assertEquals(DiscoverSettingPreference.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void storedTasksShowWhenServerIsDown() throws Exception {
		// Loads tasks once so they are stored, then drops only the in-memory copy, so the list
		// built after the server stops has to come from storage.
		model.getChattingMessageManagers().getManagers("201").queryChattingTaskWithDiscover();
		model.getChattingMessageManagers().getManagers("201").clearChattingTasks();
		app.server.stop();
		ChattingTaskListActivity list = taskList();
		assertTrue(texts(list.getWindow().getDecorView()).containsAll(List.of("跑步小组", "读书会", "发现")));
	}

	@Test
	public void sentTextShowsInChatAndTaskList() throws Exception {
		ChattingTaskListActivity list = taskList();
		row(list, 1).performClick();
		ChattingActivity chat = open(ChattingActivity.class, next(list));
		View screen = chat.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("《活着》怎么样"));
		assertTrue(texts(screen).containsAll(List.of("读书会", "阿梅", "这周读什么书？", "小周")));

		EditText input = (EditText) chat.findViewById(R.id.input);
		// Whitespace-only input is refused with a toast, and the server still holds just the two
		// existing messages.
		input.setText("  ");
		chat.findViewById(R.id.send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, app.server.messages("201", "101"));

		input.setText("下周读《围城》");
		chat.findViewById(R.id.send).performClick();
		// Sending clears the input and shows the text in the chat; the wait covers the
		// asynchronous upload.
		waitFor(() -> input.length() == 0 && texts(screen).contains("下周读《围城》"));
		// The new text is read back from the server as the third message of the conversation
		// between 201 and 101.
		assertEquals("下周读《围城》", model.getApi().getMpList(ExcuteType.REMOTE_ONLY, null, null, 20, "201", "101").getMessages().get(2).getMessage());
		// Sending moves that task to the top row with the new text and a just-now time.
		waitFor(() -> texts(row(list, 0)).containsAll(List.of("读书会", "下周读《围城》", "刚刚")));
	}

	@Test
	public void resumingWithTaskIdOpensChat() throws Exception {
		ChattingTaskListActivity list = taskList();
		// Resuming with a task id opens that chat directly, with the title taken from the loaded
		// task.
		list.controller.onResume(new ChattingTaskListActivity.Meta("102", null), false);
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent intent = next(list);
		assertEquals("跑步小组", intent.getStringExtra(ChattingActivityFactory.TITLE));
		assertEquals("102", intent.getStringExtra(ChattingActivityFactory.TASK_ID));

		// with the tasks held no load runs, and the chat still opens
		ChattingTaskListActivity held = open(ChattingTaskListActivity.class, new Intent().putExtra(ChattingActivityFactory.TITLE, "消息"));
		held.controller.onResume(new ChattingTaskListActivity.Meta("101", null), false);
		waitFor(() -> shadowOf(held).peekNextStartedActivity() != null);
		assertEquals("读书会", next(held).getStringExtra(ChattingActivityFactory.TITLE));

		// a load that brings no task list opens it too
		model.login("bob", "secret2");
		app.server.stop();
		ChattingTaskListActivity failed = open(ChattingTaskListActivity.class, new Intent().putExtra(ChattingActivityFactory.TITLE, "消息"));
		failed.controller.onResume(new ChattingTaskListActivity.Meta("101", null), false);
		waitFor(() -> shadowOf(failed).peekNextStartedActivity() != null);
		assertEquals("101", next(failed).getStringExtra(ChattingActivityFactory.TASK_ID));
	}

	@Test
	public void settingOffLeavesUserOutOfDiscover() throws Exception {
		ChattingTaskListActivity list = taskList();
		list.findViewById(R.id.setting).performClick();
		// The setting screen lists discover types with a check state per type; the first starts
		// checked.
		ListView types = (ListView) open(DiscoverSettingPreference.class, next(list)).findViewById(R.id.type_list);
		assertTrue(types.isItemChecked(0));
		types.performItemClick(types.getChildAt(0), 0, 0);
		// Unchecking type 1 is saved both in local user settings and on the server, and the user
		// then no longer appears in that type's discover list.
		waitFor(() -> !model.getUserSettings().getBoolMessageSetting("201", "1"));
		assertFalse(app.server.setting("201", "1"));
		for (VoUserMe user : model.getApi().get(ZhiyueUrl.discoverUsersUrl, DiscoverUsers.class, "typeId", "1").getItems()) {
			assertNotEquals("201", user.getUserId());
		}

		// With the server stopped, changing type 2 fails with a toast, and both the check mark and
		// the stored setting keep their old on state.
		app.server.stop();
		types.performItemClick(types.getChildAt(1), 1, 1);
		waitFor(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(types.isItemChecked(1));
		assertTrue(model.getUserSettings().getBoolMessageSetting("201", "2"));
	}

	@Test
	public void chatIsReadBackWhenServerIsDown() {
		Intent intent = new Intent().putExtra(ChattingActivityFactory.TASK_ID, "102");
		ActivityController<ChattingActivity> chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
		waitFor(() -> texts(chat.get().getWindow().getDecorView()).contains("明早六点集合"));
		// The first chat is fully torn down before the server stops, so the second instance can
		// only get the messages from storage.
		chat.pause().stop().destroy();
		app.server.stop();
		View again = open(ChattingActivity.class, intent).getWindow().getDecorView();
		waitFor(() -> texts(again).containsAll(List.of("明早六点集合", "收到")));
	}
}
