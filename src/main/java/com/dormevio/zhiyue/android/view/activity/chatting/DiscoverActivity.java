/*
 * Lists users for one DiscoverType taken from the launch intent in a LoadMoreListView whose footer
 * asks for more. Users already cached by that type's DiscoverUserManager show at once; with none
 * cached, load starts a DiscoverUserLoader. Each load result replaces the adapter's list with the
 * manager's whole list. resetFooter then chooses between a load-more footer, a no-more footer and
 * a no-data footer. For the SWAP show type the footer uses the swap label and the list jumps to
 * the top after each batch.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.model.manager.DiscoverUserManager;
import com.dormevio.zhiyue.android.model.manager.DiscoverUserManagers;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.factory.UserInfoActivityFactory;
import com.dormevio.zhiyue.android.view.ayncio.DiscoverUserLoader;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class DiscoverActivity extends ZhiyueSlideActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, DiscoverActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_people);
		initSlidingMenu();

		// Its name becomes the title, while its id and show type choose the manager.
		final DiscoverType discoverType = DiscoverActivityFactory.getDiscoverType(getIntent());

		{
			View btn = findViewById(R.id.back);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		{
			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(discoverType.getName());
		}

		final LoadMoreListView listView = (LoadMoreListView) findViewById(R.id.dt);
		// Only manual refresh is allowed and the scroll listener is cleared, so further batches
		// come through the OnLoadMoreListener set below.
		listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		listView.cleareScrollListener();

		ZhiyueApplication application = (ZhiyueApplication) getApplication();
		final LayoutInflater layoutInflater = getLayoutInflater();
		final ZhiyueScopedImageFetcher scopedImageFetcher = application.createScopedImageFetcher();
		final int avatarSize = application.getSystemManager()
				.getDimensionPixelSize(R.dimen.chatting_task_item_img_size);
		final DiscoverUserManagers discoverUserManagers = application.getZhiyueModel().getDiscoverUserManagers();
		// The id becomes a string key through + "". The manager's cached users decide whether a
		// first load is needed.
		final DiscoverUserManager discoverUserManager = discoverUserManagers.grab(discoverType.getId() + "",
				discoverType.showType());
		final DiscoverUsers discoverUsers = discoverUserManager.getUsers();

		final String footerText = getFooterText(discoverType.showType());
		listView.setLoadMoreText(footerText);
		listView.setNoDataText("暂无数据");
		final DiscoverUserAdapter adapter;
		// An adapter is set in both branches, so the load callback always has one to update; an
		// empty cache starts with a null list and zero rows.
		if (discoverUsers != null && discoverUsers.getItems() != null && discoverUsers.getItems().size() > 0) {
			adapter = new DiscoverUserAdapter(getActivity(), layoutInflater, scopedImageFetcher,
					discoverUsers.getItems(), avatarSize);
			listView.setAdapter(adapter);
		} else {
			adapter = new DiscoverUserAdapter(getActivity(), layoutInflater, scopedImageFetcher, null, avatarSize);
			listView.setAdapter(adapter);
			load(listView, adapter, discoverUserManager, discoverType);
		}

		// Returns false and starts nothing while isLoadingMore() reports a load in progress, so
		// footer taps during loading do not start a second loader.
		listView.setMore(new LoadMoreListView.OnLoadMoreListener() {
			public boolean onLoadMore() {
				if (!listView.isLoadingMore()) {
					load(listView, adapter, discoverUserManager, discoverType);
					return true;
				} else {
					return false;
				}
			}
		});

	}

	/**
	 * Progress shows in onBeginLoad and hides in handle whatever the outcome. A positive
	 * resultSize swaps in the manager's entire user list, not just the new batch. Zero gives a
	 * notice that nothing is left, and an error gives a failure notice.
	 */
	private void load(final LoadMoreListView listView, final DiscoverUserAdapter adapter,
			final DiscoverUserManager discoverUserManager, final DiscoverType discoverType) {
		new DiscoverUserLoader(discoverUserManager, discoverType).setCallback(new DiscoverUserLoader.Callback() {

			@Override
			public void handle(Exception error, int resultSize) {
				findViewById(R.id.header_progress).setVisibility(View.GONE);
				if (error == null) {
					if (resultSize > 0) {
						adapter.setUsers(discoverUserManager.getUsers().getItems());
						// A SWAP batch replaces what was shown, so the list returns to its first
						// row.
						if (discoverType.showType() == DiscoverType.ShowType.SWAP) {
							listView.setSelection(0);
						}
					} else {
						notice("没了");
					}
				} else {
					notice("加载失败");
				}
				// Runs on success and failure alike, so the footer always matches the manager's
				// state after the load.
				resetFooter(listView, adapter, discoverUserManager, discoverType);
			}

			@Override
			public void onBeginLoad() {
				findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
			}
		}).execute();
	}

	/**
	 * With no cached users the footer shows the no-data text. With users, noMore() selects the
	 * no-more footer; otherwise a load-more listener like onCreate's is installed again. For
	 * example, 20 users with more available keeps the footer active.
	 */
	private void resetFooter(final LoadMoreListView listView, final DiscoverUserAdapter adapter,
			final DiscoverUserManager discoverUserManager, final DiscoverType discoverType) {
		DiscoverUsers discoverUsers = discoverUserManager.getUsers();
		if (discoverUsers != null && discoverUsers.getItems() != null && discoverUsers.getItems().size() > 0) {
			if (discoverUserManager.noMore()) {
				listView.setNoMoreData();
			} else {
				listView.setMore(new LoadMoreListView.OnLoadMoreListener() {
					public boolean onLoadMore() {
						if (!listView.isLoadingMore()) {
							load(listView, adapter, discoverUserManager, discoverType);
							return true;
						} else {
							return false;
						}
					}
				});
			}
		} else {
			listView.setNoData();
		}
	}

	/**
	 * Returns the next-batch label by default and the swap label only for SWAP; every other show
	 * type keeps the default.
	 */
	private String getFooterText(DiscoverType.ShowType showType) {
		String loadMoreText = "下一批";
		switch (showType) {
		case SWAP:
			loadMoreText = "换一批";
			break;
		}
		return loadMoreText;
	}

	/**
	 * Rows are reused. A convertView keeps its ViewHolder tag and only has its image views
	 * recycled before it is bound again.
	 */
	static class DiscoverUserAdapter extends BaseAdapter {

		final Context context;
		final LayoutInflater layoutInflater;
		final ZhiyueScopedImageFetcher scopedImageFetcher;
		final int avatarSize;
		List<VoUserMe> users;

		DiscoverUserAdapter(Context context, LayoutInflater layoutInflater,
				ZhiyueScopedImageFetcher scopedImageFetcher, List<VoUserMe> users, int avatarSize) {
			this.context = context;
			this.layoutInflater = layoutInflater;
			this.scopedImageFetcher = scopedImageFetcher;
			this.avatarSize = avatarSize;
			this.users = users;
		}

		public void setUsers(List<VoUserMe> users) {
			this.users = users;
			notifyDataSetChanged();
		}

		public int getCount() {
			return users != null ? users.size() : 0;
		}

		public Object getItem(int position) {
			return users.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final VoUserMe user = users.get(position);
			final View root;
			if (convertView != null) {
				root = convertView;
				ImageWorker.recycleImageViewChilds(root);
			} else {
				root = createView();
			}

			ViewHolder vh = (ViewHolder) root.getTag();

			setView(vh, user);
			return root;
		}

		private View createView() {
			View root = layoutInflater.inflate(R.layout.find_people_item, null);
			root.setTag(new ViewHolder(root));
			return root;
		}

		/**
		 * The avatar loads as an avatarSize square when an avatar id is present; otherwise a
		 * texture drawable is shown. Every listener is set anew on each bind, so a reused row
		 * never keeps the previous user's clicks.
		 */
		private void setView(ViewHolder vh, final VoUserMe user) {
			vh.name.setText(user.getName());
			vh.desc.setText(user.getDesc());

			if (StringUtils.isNotBlank(user.getAvatar()))
				scopedImageFetcher.loadImage(user.getAvatar(), avatarSize, avatarSize, vh.avatar);
			else
				vh.avatar.setImageResource(R.drawable.texture_dark);

			// The avatar and the description area share one listener that opens the user's
			// profile, while the send button opens a chat keyed by the user's id.
			View.OnClickListener userInfoClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UserInfoActivityFactory.start(context, user.getUserId(), user.getAvatar(), user.getName(), false);
				}
			};
			vh.userDescRoot.setOnClickListener(userInfoClick);
			vh.avatar.setOnClickListener(userInfoClick);

			vh.sendMsg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ChattingActivityFactory.startChatting(context, user.getName(), user.getUserId());
				}
			});

		}

		private class ViewHolder {
			final View root;
			final ImageView avatar;
			final TextView name;
			final TextView desc;
			final View userDescRoot;
			final View sendMsg;

			private ViewHolder(View root) {
				this.root = root;
				avatar = (ImageView) root.findViewById(R.id.img);
				name = (TextView) root.findViewById(R.id.name);
				desc = (TextView) root.findViewById(R.id.text);
				userDescRoot = root.findViewById(R.id.user_desc);
				sendMsg = root.findViewById(R.id.send);
			}
		}

	}

}
