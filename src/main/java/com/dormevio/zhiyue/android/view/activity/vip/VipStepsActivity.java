package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.ayncio.MemberAsyncTask;

import java.util.TreeMap;

/**
 * The three steps of a member's phone: the phone gets a code by SMS, the code is checked, the
 * password is set. Each step's panel shows alone; contextDatas carries the phone and code.
 */
public class VipStepsActivity extends FrameActivityBase {
	static final String PHONE = "phone";
	static final String CODE = "code";

	protected int smsType;
	protected ZhiyueApplication application;
	protected MemberAsyncTask task;
	/**
	 * Filled step by step: PHONE after the code is sent, CODE after it is checked.
	 */
	protected TreeMap<String, String> contextDatas;
	/**
	 * Panels in step order. stepViewIds, task and contextDatas must be set before any step
	 * listener runs.
	 */
	protected int[] stepViewIds;
	protected int[] stepButtonIds;
	protected int currentStep;

	protected final View.OnClickListener sendSmsListener = new View.OnClickListener() {
		public void onClick(View v) {
			final String phone = text(R.id.vip_phone);
			if (!StringUtils.isMobileNumber(phone)) {
				notice("请输入正确的手机号");
				return;
			}
			task.sendSms(phone, smsType, new StepCallback() {
				void onDone() {
					// Stored only once the server accepts the send. The check then uses the number
					// that got the code, not whatever the field holds later.
					contextDatas.put(PHONE, phone);
				}
			});
		}
	};

	protected final View.OnClickListener checkVerifyCodeListener = new View.OnClickListener() {
		public void onClick(View v) {
			final String code = text(R.id.vip_verify_code);
			if (!StringUtils.isVerifyCode(code)) {
				notice("请输入验证码");
				return;
			}
			// Uses the stored phone, not the field; it is null if no send has succeeded.
			task.verify(contextDatas.get(PHONE), code, new StepCallback() {
				void onDone() {
					contextDatas.put(CODE, code);
				}
			});
		}
	};

	protected final View.OnClickListener newPasswordListener = new View.OnClickListener() {
		public void onClick(View v) {
			String password = text(R.id.vip_password);
			if (StringUtils.isBlank(password)) {
				notice("请输入密码");
				return;
			}
			// The last step sends the phone and the checked code again along with the new
			// password.
			task.setPassword(contextDatas.get(PHONE), contextDatas.get(CODE), password, new StepCallback() {
				void onDone() {
					notice("绑定成功");
				}
			});
		}
	};

	/**
	 * Goes on to the next step when the server agrees, else shows its message and stays.
	 */
	abstract class StepCallback implements MemberAsyncTask.Callback {
		abstract void onDone();

		public void handle(ActionMessage message, Exception error) {
			// Code 0 is success. onDone runs before goNextStep, so the stored data is in place
			// before the next panel shows.
			if (message != null && message.getCode() == 0) {
				onDone();
				goNextStep();
			} else {
				// On failure the current panel stays. The server's message is shown, or the
				// network text when no message came.
				notice(message != null ? message.getMessage() : "网络错误");
			}
		}
	}

	String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	protected void showAgreement(boolean show) {
		findViewById(R.id.vip_agreement).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the next step's panel and hides the others; past the last step the screen finishes.
	 */
	protected void goNextStep() {
		// Advanced first. With three panels, moving on from index 2 makes 3, which finishes the
		// screen instead of showing a panel.
		currentStep++;
		if (currentStep >= stepViewIds.length) {
			finish();
			return;
		}
		for (int i = 0; i < stepViewIds.length; i++) {
			findViewById(stepViewIds[i]).setVisibility(i == currentStep ? View.VISIBLE : View.GONE);
		}
	}
}
