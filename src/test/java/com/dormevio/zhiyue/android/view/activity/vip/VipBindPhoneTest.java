/*
 * Robolectric tests of the phone-binding screen, opened the way a user would reach it. Setup signs
 * in through the model, builds MainFrameActivity, clicks the footer item whose texts contain "我的"
 * and then the bind button, and builds VipBindPhoneActivity from the intent that click started.
 * Each test fills a field and clicks a button through enter, then polls with AppRule.waitFor for a
 * panel or toast instead of checking at once.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.fixnav.MainFrameActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipBindPhoneTest {
	/**
	 * Used as the number the code is sent to and, in boundPhoneLogsIn, as the login account
	 * afterwards.
	 */
	static final String PHONE = "13812345678";

	@Rule
	public AppRule app = new AppRule();

	ZhiyueModel model;
	MainFrameActivity main;
	VipBindPhoneActivity bind;

	/** alice signs in, opens 我的 and its bind entry. */
	@Before
	public void openFromVipCenter() throws Exception {
		model = ((ZhiyueApplication) RuntimeEnvironment.getApplication()).getZhiyueModel();
		model.startup();
		model.queryAppClips();
		model.login("alice", "secret1");
		main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		ViewGroup footer = main.findViewById(R.id.nav_fix_footer);
		for (int i = 0; i < footer.getChildCount(); i++) {
			if (AppRule.texts(footer.getChildAt(i)).contains("我的")) {
				footer.getChildAt(i).performClick();
			}
		}
		main.findViewById(R.id.btn_bind_phone).performClick();
		bind = Robolectric.buildActivity(VipBindPhoneActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void invalidPhoneIsNotSent() {
		// This number differs from PHONE only in its second digit, so the refusal cannot come from
		// its length.
		enter(bind, R.id.vip_phone, "12812345678", R.id.btn_send_verify);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// app.server has no code recorded for this number, which shows the request was never sent.
		assertNull(app.server.smsCode("12812345678"));
		assertTrue(shown(R.id.vip_register_manager_phone));
	}

	@Test
	public void codeIsCheckedByServer() {
		enter(bind, R.id.vip_phone, PHONE, R.id.btn_send_verify);
		AppRule.waitFor(() -> shown(R.id.vip_register_manager_verify));
		// A lone space gives the same toast as no input, so text that is only blanks counts as
		// empty.
		enter(bind, R.id.vip_verify_code, " ", R.id.btn_check_code);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		enter(bind, R.id.vip_verify_code, "12345", R.id.btn_check_code);
		AppRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(R.id.vip_register_manager_verify));
		// Reading the issued code back from app.server lets the test answer correctly without
		// receiving an SMS.
		enter(bind, R.id.vip_verify_code, app.server.smsCode(PHONE), R.id.btn_check_code);
		AppRule.waitFor(() -> shown(R.id.vip_reset_password_manager));
	}

	@Test
	public void boundPhoneLogsIn() {
		enter(bind, R.id.vip_phone, PHONE, R.id.btn_send_verify);
		AppRule.waitFor(() -> shown(R.id.vip_register_manager_verify));
		enter(bind, R.id.vip_verify_code, app.server.smsCode(PHONE), R.id.btn_check_code);
		AppRule.waitFor(() -> shown(R.id.vip_reset_password_manager));
		enter(bind, R.id.vip_password, "newpass1", R.id.btn_finish);
		AppRule.waitFor(bind::isFinishing);
		main.findViewById(R.id.btn_logout).performClick();
		AppRule.waitFor(() -> main.findViewById(R.id.login_manager).getVisibility() == View.VISIBLE);
		// Button 0 means type without clicking, so the account and password are both filled before
		// the one click on btn_login.
		enter(main, R.id.login_account, PHONE, 0);
		enter(main, R.id.login_password, "newpass1", R.id.btn_login);
		AppRule.waitFor(() -> !model.isUserAnonymous());
		assertEquals("201", model.getUserId());
	}

	boolean shown(int id) {
		return bind.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Zero works as the no-click marker because Android never assigns 0 as a resource id.
	 */
	static void enter(Activity activity, int input, String text, int button) {
		((TextView) activity.findViewById(input)).setText(text);
		if (button != 0) {
			activity.findViewById(button).performClick();
		}
	}
}
