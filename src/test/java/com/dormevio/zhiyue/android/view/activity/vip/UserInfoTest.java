/*
 * Tests the user profile screen, opened through UserInfoActivityFactory with or without a
 * logged-in account, against the test server. open starts the model, optionally logs in, and waits
 * until either the description is filled in or a toast has appeared. Tests cover blocking and
 * unblocking, sending a message, being refused when sending to yourself, an unknown user,
 * send-as-finish, anonymous viewers, the likes, comments, discussion and home entries, and a
 * server started from an edited seed file.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static com.dormevio.zhiyue.android.AppRule.texts;
import static com.dormevio.zhiyue.android.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.fixnav.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.stub.ReplacementServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	@Rule
	public AppRule app = new AppRule();
	final ZhiyueModel model = ((ZhiyueApplication) RuntimeEnvironment.getApplication()).getZhiyueModel();
	UserInfoActivity activity;

	/**
	 * The intent is started from the application context, and the name passed in must show at
	 * once, before any load.
	 */
	void open(boolean signIn, String userId, String name, boolean sendAsFinish) throws Exception {
		model.startup();
		model.queryAppClips();
		if (signIn) {
			model.login("alice", "secret1");
		}
		UserInfoActivityFactory.start(RuntimeEnvironment.getApplication(), userId, "av", name, sendAsFinish);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		assertEquals(name, text(R.id.user_name));
		// A toast is accepted as an end too, so failing loads do not wait for a description that
		// never arrives.
		waitFor(() -> text(R.id.desc).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Waits for the button label to change, which marks the end of the server round trip.
	 */
	void tapForbid(String becomes) {
		activity.findViewById(R.id.forbid).performClick();
		waitFor(() -> text(R.id.forbid).equals(becomes));
	}

	@Test
	public void blockUnblockSendAndLeave() throws Exception {
		open(true, "202", "老王", false);
		assertEquals("无", text(R.id.desc));
		assertFalse(shown(R.id.label_vip));
		assertEquals("屏蔽", text(R.id.forbid));
		tapForbid("取消屏蔽");
		// Each tap flips the block state on the server for the pair 201 and 202.
		assertTrue(app.server.blocked("201", "202"));
		tapForbid("屏蔽");
		assertFalse(app.server.blocked("201", "202"));
		activity.findViewById(R.id.send).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat opens with the viewed user's id as its task id.
		assertEquals("202", chat.getStringExtra("taskId"));
		tapForbid("取消屏蔽");
		activity.findViewById(R.id.btn_header_left).performClick();
		// Leaving after a block change reports MODIFIED_BLOCK_STAT as the result code.
		assertEquals(UserInfoActivity.MODIFIED_BLOCK_STAT, shadowOf(activity).getResultCode());
	}

	@Test
	public void sendingToYourselfIsRefused() throws Exception {
		open(true, "201", "小李", false);
		// Your own profile (id 201) shows the VIP label, but sending to yourself only shows a
		// toast and starts nothing.
		assertEquals("喜欢读书", text(R.id.desc));
		assertTrue(shown(R.id.label_vip));
		activity.findViewById(R.id.send).performClick();
		assertEquals("不能给自己发消息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unknownUserIsALoadFailure() throws Exception {
		open(true, "999", "无名", false);
		// An unknown id ends in the failure toast with an empty description, and both the send and
		// block buttons hidden.
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.desc));
		assertFalse(shown(R.id.send) || shown(R.id.forbid));
	}

	@Test
	public void sendAsFinishClosesTheProfile() throws Exception {
		open(true, "203", "阿梅", true);
		activity.findViewById(R.id.send).performClick();
		// With sendAsFinish set, send closes the profile instead of starting a chat.
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void anonymousUserGetsNoSendOrBlock() throws Exception {
		open(false, "203", "阿梅", false);
		// Without login, the send and block buttons are both hidden.
		assertFalse(shown(R.id.send) || shown(R.id.forbid));
	}

	@Test
	public void entriesOpenLikesCommentsDiscussionAndHome() throws Exception {
		open(true, "203", "阿梅", false);
		activity.findViewById(R.id.like).performClick();
		// The likes entry opens a main list of the liked articles of user 203, titled with the
		// name.
		MainMeta meta = MainActivityFactory.getMainMeta(shadowOf(activity).getNextStartedActivity());
		assertEquals(IReLoadableMainActivity.DataType.CUTT_USER_DATA_LIKE, meta.getDataType());
		assertEquals("203", meta.getUserId());
		assertEquals("阿梅喜欢的文章", meta.getTitle());

		activity.findViewById(R.id.comments).performClick();
		Activity comments = Robolectric.buildActivity(VipMessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		waitFor(() -> texts(comments.findViewById(R.id.comment_list)).size() > 0);
		// The first text is skipped, and the next five are the comments page title followed by
		// each comment and the article it belongs to.
		assertEquals(List.of("阿梅的评论", "油菜花真美", "周末去哪儿踏青", "周末终于能去看书了", "图书馆延长开放时间"), texts(comments.getWindow().getDecorView()).subList(1, 6));

		activity.findViewById(R.id.discuss).performClick();
		Activity community = Robolectric.buildActivity(CommunityActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		waitFor(() -> texts(community.findViewById(R.id.contrib_list)).size() > 0);
		assertEquals(List.of("返回", "阿梅的讨论区发言", "有人一起去湿地公园吗？", "阿梅"), texts(community.getWindow().getDecorView()));

		activity.findViewById(R.id.home).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainFrameActivity.class.getName(), home.getComponent().getClassName());
		// Home opens the main frame with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void discussionHiddenWhenClipsForbidContributions() throws Exception {
		Path seed = Files.createTempFile("seed", ".json");
		// A temporary copy of the seed has every "type": 4 field changed to 0, and a server
		// started from that copy replaces the default one before the profile opens.
		Files.writeString(seed, Files.readString(Path.of("stubs/seed.json")).replace("\"type\": 4,", "\"type\": 0,"));
		app.server.stop();
		app.use(ReplacementServer.start(seed.toString()));
		open(true, "203", "阿梅", false);
		assertFalse(shown(R.id.discuss));
	}
}
