/*
 * Shows another user's profile and lets the viewer message or block that user. onCreate fills the
 * avatar, name and id from the launching intent, hides the send and forbid buttons, and calls
 * loadUserInfo to fetch the rest in the background. The load callback shows the description, VIP
 * label and buttons, then passes the fetched block state to setBlocked. Each successful block or
 * unblock call re-enters setBlocked with the flipped state, so the styling and listeners follow
 * the latest result. finish compares the first loaded state with the latest one to tell the caller
 * whether blocking changed.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.ayncio.AuthBlockList;
import com.dormevio.zhiyue.android.view.ayncio.UserInfoLoader;
import com.dormevio.zhiyue.android.view.navigation.model.Reloader;

public class UserInfoActivity extends FrameActivityBase {

	/**
	 * Result code handed to the caller only when the block state at exit differs from the one
	 * first loaded.
	 */
	public static final int MODIFIED_BLOCK_STAT = 1;

	/**
	 * Block state as first fetched by loadUserInfo; it stays false until a load succeeds.
	 */
	private boolean oldBlockedStat;
	/**
	 * Block state after the latest setBlocked call, updated by each successful block or unblock.
	 */
	private boolean newBlockedStat;

	@Override
	public void finish() {
		// For example, loaded false, then blocked, then unblocked: both are false again, so no
		// result is set.
		if (oldBlockedStat != newBlockedStat) {
			setResult(MODIFIED_BLOCK_STAT);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		setContentView(R.layout.user_info);
		initSlidingMenu();

		final ZhiyueApplication application = (ZhiyueApplication) getApplication();
		final ZhiyueScopedImageFetcher imageFetcher = application
				.createScopedImageFetcher();
		final ZhiyueModel zhiyueModel = application.getZhiyueModel();
		final String avatar = UserInfoActivityFactory.getAvatar(getIntent());
		// With no avatar extra, no image is requested and the avatar view keeps its layout
		// content.
		if (StringUtils.isNotBlank(avatar)) {
			final ImageView avatarView = (ImageView) findViewById(R.id.user_avatar);
			imageFetcher.loadImage(avatar, avatarView);
		}

		final String userName = UserInfoActivityFactory.getUserName(getIntent());
		final TextView userNameView = (TextView) findViewById(R.id.user_name);
		userNameView.setText(userName);

		final String userId = UserInfoActivityFactory.getUserId(getIntent());
		final Button sendView = (Button) findViewById(R.id.send);
		final Button forbidView = (Button) findViewById(R.id.forbid);

		// Both buttons stay hidden until the profile load finishes and the viewer is known not to
		// be anonymous.
		sendView.setVisibility(View.GONE);
		forbidView.setVisibility(View.GONE);

		loadUserInfo(zhiyueModel, userId);

		findViewById(R.id.btn_header_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP together with SINGLE_TOP brings back an existing main activity and
				// removes the screens above it, instead of stacking a new copy.
				final Intent mainActivity = new Intent(getActivity(),
						application.getCurMainActivity());
				mainActivity
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainActivity
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mainActivity);
			}
		});

		findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is built from the intent's user name, and userId is passed last so the
				// list is loaded for this user.
				String title = userName + "喜欢的文章";
				final Reloader reloader = new Reloader(getActivity());
				reloader.load(application.getDefaultShowType(), title,
						IReLoadableMainActivity.DataType.CUTT_USER_DATA_LIKE, null, false, true, null,
						userId);
			}
		});
		findViewById(R.id.comments).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = userName + "的评论";
				VipMessageActivity.start(getActivity(),
						PersonalAdapter.Type.user_comment, title, userId);
			}
		});

		final View discuss = findViewById(R.id.discuss);
		discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = userName + "的讨论区发言";
				CommunityActivityFactory.start(getActivity(), title, true,
						false, true, userId,
						ContribProvider.ContribType.CONTRIB_BY_USER, false);
			}
		});
		// When app clips forbid contributions, the discussion entry is hidden even though its
		// listener is already set.
		if (zhiyueModel.getAppClips().isForbidContrib()) {
			discuss.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a UserInfoLoader for userId: the progress view shows on begin and hides on
	 * completion, and the callback fills the view and hands the block state to setBlocked.
	 */
	private void loadUserInfo(final ZhiyueModel zhiyueModel,
			final String userId) {
		final TextView descView = (TextView) findViewById(R.id.desc);
		// Cleared first so no stale description shows while the load runs.
		descView.setText("");
		final View progeress = findViewById(R.id.desc_progress);
		new UserInfoLoader(zhiyueModel, userId).setCallback(
				new UserInfoLoader.Callback() {

					@Override
					public void onBeginLoad() {
						progeress.setVisibility(View.VISIBLE);
					}

					@Override
					public void handle(Exception e, User user) {
						progeress.setVisibility(View.GONE);
						if (e == null && user != null) {
							// A blank description is shown as "无" so the field is never left empty
							// after a successful load.
							descView.setText(StringUtils.isBlank(user
									.getDesc()) ? "无" : user.getDesc());

							final TextView vipLabel = (TextView) findViewById(R.id.label_vip);
							if (user.getVip() != 0) {
								vipLabel.setVisibility(View.VISIBLE);
							}

							// Read per load; it decides whether the send button opens a chat or
							// just closes this screen.
							final boolean sendAsFinish = UserInfoActivityFactory
									.getSendAsFinish(getIntent());
							final boolean blocked = user.isBlock();
							final Button forbidView = (Button) findViewById(R.id.forbid);
							final Button sendView = (Button) findViewById(R.id.send);

							// Anonymous viewers keep both buttons hidden, although setBlocked
							// still wires their listeners below.
							if (!zhiyueModel.isUserAnonymous()) {
								sendView.setVisibility(View.VISIBLE);
								forbidView.setVisibility(View.VISIBLE);
							}

							final String userName = UserInfoActivityFactory
									.getUserName(getIntent());
							// Both fields take the loaded state, so finish reports no change until
							// a later block or unblock succeeds.
							oldBlockedStat = blocked;
							newBlockedStat = oldBlockedStat;

							setBlocked(sendAsFinish, blocked, zhiyueModel,
									userId, userName, sendView, forbidView);
						} else {
							// An exception or a null user leaves the buttons hidden and both block
							// fields unchanged.
							Notice.notice(getActivity(), "加载失败");
						}
					}
				}).execute();
	}

	/**
	 * Applies one block state: records it in newBlockedStat, restyles both buttons and replaces
	 * their listeners. It is called once after loading and again from each successful commit
	 * callback with the opposite value.
	 */
	private void setBlocked(final boolean sendAsFinish, boolean blocked,
			final ZhiyueModel zhiyueModel, final String userId,
			final String userName, final Button sendView,
			final Button forbidView) {
		newBlockedStat = blocked;
		if (blocked) {
			setBlockedTheme(sendView, forbidView);
			forbidView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AuthBlockList(zhiyueModel).removeBlockAuth(userId,
							new AuthBlockList.CommitCallback() {

								@Override
								public void handle(AuthBlockList.CommitResult result) {
									// Unblocking counts as done only for a non-null message with
									// code 0. Otherwise the result's error text is shown, or a
									// generic unknown-error notice when that text is blank.
									if (result.message != null
											&& result.message.getCode() == 0) {
										Notice.notice(getActivity(), "取消屏蔽成功");
										setBlocked(sendAsFinish, false,
												zhiyueModel, userId, userName,
												sendView, forbidView);
									} else {
										String errMsg = result.errorMsg();
										if (StringUtils.isNotBlank(errMsg)) {
											Notice.notice(getActivity(), errMsg);
										} else {
											Notice.notice(getActivity(), "未知错误");
										}
									}
								}
							});
				}
			});
			// While blocked, the send button loses its listener, and setBlockedTheme has marked it
			// non-clickable.
			sendView.setOnClickListener(null);
		} else {
			setUnBlockedTheme(sendView, forbidView);
			forbidView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AuthBlockList.blockAuth(zhiyueModel, userId,
							new AuthBlockList.CommitCallback() {

								@Override
								public void handle(AuthBlockList.CommitResult result) {
									// Blocking needs no exception and a message with code 0. On
									// failure the server's message is shown if present, otherwise
									// a retry-later notice.
									if (result.e == null
											&& result.message != null
											&& result.message.getCode() == 0) {
										Notice.notice(getActivity(),
												"屏蔽成功。你不会再看到该作者的帖子和消息。");
										setBlocked(sendAsFinish, true,
												zhiyueModel, userId,
												userName, sendView,
												forbidView);
									} else {
										if (result.message != null
												&& StringUtils
														.isNotBlank(result.message
																.getMessage())) {
											Notice.notice(getActivity(),
													result.message
															.getMessage());
										} else {
											Notice.notice(getActivity(),
													"屏蔽失败。请稍后重试。");
										}
									}
								}
							});
				}
			});
			sendView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String id = zhiyueModel.getUser().getId();
					// Compared with the logged-in user's id, so a viewer cannot message their own
					// profile.
					if (StringUtils.equals(userId, id)) {
						Notice.notice(getActivity(), "不能给自己发消息");
					} else {
						// With sendAsFinish, closing returns to the calling screen instead of
						// opening a new chat.
						if (sendAsFinish) {
							finish();
						} else {
							ChattingActivityFactory.startChatting(
									getActivity(), userName, userId);
						}
					}
				}
			});
		}
	}

	/**
	 * Styles the send button as clickable and labels the forbid button as the block action.
	 */
	private void setUnBlockedTheme(final Button sendView,
			final Button forbidView) {
		sendView.setClickable(true);
		sendView.setBackgroundResource(R.drawable.user_info_btn_send);
		forbidView.setBackgroundResource(R.drawable.user_info_btn_un_forbid);
		forbidView.setTextColor(getResources().getColor(
				R.color.user_info_btn_forbid_text));
		forbidView.setText(R.string.user_info_forbid);
	}

	/**
	 * Greys out the send button, makes it non-clickable and relabels the forbid button as
	 * cancel-block.
	 */
	private void setBlockedTheme(final Button sendView,
			final Button forbidView) {
		sendView.setClickable(false);
		sendView.setBackgroundResource(R.drawable.user_info_btn_forbid_send);
		forbidView.setBackgroundResource(R.drawable.user_info_btn_forbid);
		forbidView.setTextColor(getResources().getColor(R.color.bg_white));
		forbidView.setText(R.string.user_info_cancel_forbid);
	}
}
