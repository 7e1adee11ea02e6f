/*
 * Keeps one ActivityController per navigation tab in an array indexed by NavType ordinal, and
 * switches which one is visible inside the host activity. The constructor builds the article,
 * community, VIP center, chatting, more and login controllers, binds each to its own container
 * view, and hides them all. show() either hands action types to the article page's MenuAction, or
 * creates or resumes the target page, makes it the only visible one and records it as curShowType.
 * The activity's result, resume, destroy, save-state and finish calls then go to that page. A page
 * whose checkin() refuses is routed through the login page, which returns to the requested type on
 * success.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingTaskListActivityController;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivityController;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation.NavType;
import com.dormevio.zhiyue.android.view.activity.fixnav.more.MoreActivityController;
import com.dormevio.zhiyue.android.view.activity.main.MainActivityController;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivityController.LogoutSuccessCallback;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityController.LoginSuccessCallback;
import com.dormevio.zhiyue.android.view.navigation.controller.MenuAction;

public class NavPages {
	/**
	 * Remembers which type and payload were requested when login was demanded, so the login
	 * success callback can call show() again with them.
	 */
	private class LoginContext {
		private LoginContext(Navigation.NavType oldType, Object context) {
			this.oldType = oldType;
			this.context = context;
		}

		final Object context;
		final Navigation.NavType oldType;
	}

	/**
	 * Request code bases: article 100, community 200, VIP center 300, chatting 400, more 500 and
	 * login 600, each 100 above the previous one.
	 */
	final static int ARTICLE_REQUEST_CODE_BASE = 100;
	final static int COMMUNITY_REQUEST_CODE_BASE = 200;
	final static int MYPAGE_REQUEST_CODE_BASE = ARTICLE_REQUEST_CODE_BASE + 200;
	final static int CHATTING_REQUEST_CODE_BASE = MYPAGE_REQUEST_CODE_BASE + 100;
	final static int MORE_REQUEST_CODE_BASE = CHATTING_REQUEST_CODE_BASE + 100;
	final static int LOGIN_REQUEST_CODE_BASE = MORE_REQUEST_CODE_BASE + 100;

	final Context context;

	NavType curShowType;

	/**
	 * Sized by NavType.MAX's ordinal, which gives one slot for each of the twelve types before
	 * MAX; the slots for MYLIKE, PRIVATED, PLUGIN, SEACH, POST and QRSCAN stay null.
	 */
	ActivityController[] pages = new ActivityController[NavType.MAX.ordinal()];

	/**
	 * Each controller is bound to the container found by its id in the activity's current layout,
	 * so that layout has to be set before this runs.
	 */
	public NavPages(Activity act, MainMeta articelMeta) {
		this.context = act;

		ViewGroup root = (ViewGroup) act.findViewById(R.id.main_frame_manager);

		// article data
		int pageIndex = NavType.ARTICLE.ordinal();
		MainActivityController mainPageService = new MainActivityController(
				act, root, ARTICLE_REQUEST_CODE_BASE);
		mainPageService.setMetaData(articelMeta);
		mainPageService.setNeedFooter(false);
		mainPageService.setNeedHeader(false);
		mainPageService.setNeedAppHeader(true);
		pages[pageIndex] = mainPageService;

		// community data
		pageIndex = NavType.COMMUNITY.ordinal();
		ViewGroup communityRoot = (ViewGroup) act
				.findViewById(R.id.community_manager);
		CommunityActivityController communityService = new CommunityActivityController(
				act, communityRoot, COMMUNITY_REQUEST_CODE_BASE);
		pages[pageIndex] = communityService;

		// vip profile data
		pageIndex = NavType.VIPCENTER.ordinal();
		ViewGroup vipProfileRoot = (ViewGroup) act
				.findViewById(R.id.vip_profile_manager);
		VipCenterActivityController vipprofileService = new VipCenterActivityController(
				act, vipProfileRoot, MYPAGE_REQUEST_CODE_BASE);
		pages[pageIndex] = vipprofileService;

		// chatting data
		pageIndex = NavType.CHATTING.ordinal();
		ViewGroup chattingRoot = (ViewGroup) act
				.findViewById(R.id.chatting_manager);
		ChattingTaskListActivityController chattingService = new ChattingTaskListActivityController(
				act, chattingRoot, CHATTING_REQUEST_CODE_BASE);
		pages[pageIndex] = chattingService;

		// more data
		pageIndex = NavType.MORE.ordinal();
		ViewGroup moreRoot = (ViewGroup) act.findViewById(R.id.more_manager);
		MoreActivityController moreService = new MoreActivityController(act,
				moreRoot);
		pages[pageIndex] = moreService;

		// login controller
		pageIndex = NavType.LOGIN.ordinal();
		ViewGroup loginRoot = (ViewGroup) act.findViewById(R.id.login_manager);
		VipLoginActivityController loginService = new VipLoginActivityController(
				act, loginRoot, LOGIN_REQUEST_CODE_BASE);
		pages[pageIndex] = loginService;

		// Every page starts hidden, with finishing and the slide menu turned off; nothing is
		// shown, and curShowType stays null, until show() is called.
		for (ActivityController service : pages) {
			if (service != null) {
				service.setNeedFinish(false);
				service.setNeedSlideMenu(false);
				service.setVisible(false);
			}
		}
	}

	/**
	 * The cast holds because the constructor always fills the article slot with a
	 * MainActivityController.
	 */
	public MainMeta getMainMetaData() {
		return ((MainActivityController) pages[NavType.ARTICLE.ordinal()])
				.getMetaData();
	}

	/**
	 * Results go only to the currently shown page, and only once it has been created; nothing is
	 * delivered before the first show().
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (curShowType != null) {
			ActivityController act = pages[curShowType.ordinal()];
			if (act.isCreated()) {
				act.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Key events always go to the article page, whichever page is shown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MainActivityController act = (MainActivityController) pages[NavType.ARTICLE
				.ordinal()];
		return act.onKeyDown(keyCode, event);
	}

	/**
	 * Resumes the shown page with a null payload and the flag true, the same flag createPage uses
	 * for an already created page.
	 */
	public void onResume() {
		if (curShowType != null) {
			ActivityController act = pages[curShowType.ordinal()];
			act.onResume(null, true);
		}
	}

	public void onDestroy() {
		if (curShowType != null) {
			ActivityController act = pages[curShowType.ordinal()];
			act.onDestroy();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (curShowType != null) {
			ActivityController act = pages[curShowType.ordinal()];
			act.onSaveInstanceState(outState);
		}
	}

	public void finish() {
		if (curShowType != null) {
			ActivityController act = pages[curShowType.ordinal()];
			act.finish();
		}
	}

	/**
	 * Dispatches a navigation request; the payload must be a ClipMeta for PLUGIN and QRSCAN, a
	 * MainMeta for ARTICLE and a LoginContext for LOGIN, or the casts below fail.
	 */
	public void show(final NavType type, final Object payload) {
		MenuAction menuAction = ((MainActivityController) pages[NavType.ARTICLE
				.ordinal()]).getMenuAction();
		switch (type) {
		case POST:
			menuAction.gotoTougao();
			break;
		case SEACH:
			menuAction.gotoSearch();
			break;
		// Plugin and QR entries pass the clip's url, id and name to the article page's menu action
		// instead of switching pages.
		case PLUGIN: {
			ClipMeta meta = (ClipMeta) payload;
			menuAction.gotoPlugin(meta.getUrl(), meta.getId(), meta.getName());
			break;
		}
		case QRSCAN: {
			ClipMeta meta = (ClipMeta) payload;
			menuAction.gotoQrScan(meta.getUrl(), meta.getId(), meta.getName());
			break;
		}
		default: {
			int pageIndex = type.ordinal();
			// Only MAX fails this check, because its ordinal equals the array length; a MAX
			// request is ignored.
			if (pages.length > pageIndex) {
				// curShowType is set before the page loads, so it stays on the new type even if
				// loading fails; a type with no page leaves the shown page current.
				curShowType = pages[pageIndex] != null ? type : curShowType;
				ActivityController act = pages[pageIndex];

				// A null page also enters this branch so it reaches the failure notice below; a
				// page whose checkin() returns false is sent to the login page instead, carrying
				// the requested type and payload.
				if (act == null || act.checkin()) {
					if (act == null || !createPage(act, payload)) {
						Notice.notice(context, "加载失败");
						break;
					}

					setPageVisible(act);

					// Showing the article page reloads it with the payload; showing any other page
					// clears the article page's menu.
					if (type == NavType.ARTICLE) {
						((MainActivityController) act)
								.reload((MainMeta) payload);
					} else
						((MainActivityController) pages[NavType.ARTICLE
								.ordinal()]).clearMenu();

					// After a successful login the page that demanded it is shown again with its
					// original payload, e.g. show(COMMUNITY, x) refused by checkin() leads to
					// LOGIN and then back to show(COMMUNITY, x).
					if (type == NavType.LOGIN) {
						final LoginContext loginContext = (LoginContext) payload;
						((VipLoginActivityController) act)
								.setLoginSuccessCallback(new LoginSuccessCallback() {
									@Override
									public void onSuccess() {
										show(loginContext.oldType,
												loginContext.context);
									}
								});
					} else if (type == NavType.VIPCENTER) {
						((VipCenterActivityController) act)
								.setLogoutSuccessCallback(new LogoutSuccessCallback() {
									@Override
									public void onSuccess() {
										// After logout from the VIP center, the login page opens
										// with the VIP center and its payload as the target to
										// return to.
										show(NavType.LOGIN, new LoginContext(
												type, payload));
									}
								});
					}
				} else {
					show(NavType.LOGIN, new LoginContext(type, payload));
				}
			}
		}
		}
	}

	/**
	 * Returns false only when a first-time onCreate fails; an already created page is resumed with
	 * the flag true, and a newly created one with false.
	 */
	private boolean createPage(ActivityController page, Object payload) {
		if (page.isCreated()) {
			page.onResume(payload, true);
		} else {
			if (page.onCreate(null, payload)) {
				page.onResume(payload, false);
			} else
				return false;
		}
		return true;
	}

	/**
	 * Leaves only the given page visible, and calls setVisible(false) only on pages that are
	 * currently visible.
	 */
	private void setPageVisible(ActivityController vs) {
		for (ActivityController service : pages) {
			if (service != null) {
				if (service != vs)// 设定为不可见的界面
				{
					if (service.getVisible()) {
						service.setVisible(false);
					}
				} else// 将要显示的设置为可见界面
				{
					vs.setVisible(true);
				}
			}
		}
	}
}
