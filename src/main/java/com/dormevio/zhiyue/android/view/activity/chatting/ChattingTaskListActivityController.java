/*
 * Drives the chat task list. onCreate sets up the header buttons and fills a ListView from the
 * current user's cached ChattingTasksWithDiscover, or starts a ChattingTaskLoader when nothing is
 * cached. It also registers an application listener that refreshes the list when tasks change.
 * onResume can open a chat for a numeric task id on a background thread, and unless switching
 * back, that thread waits on pauseJump2ChattingLock until the list is ready. The shared flag
 * starts true, is set again when a load begins, and is cleared with notifyAll once tasks come from
 * cache or a load ends.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ChattingMessageManagers;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTask;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.activity.utils.MenuSetter;
import com.dormevio.zhiyue.android.view.ayncio.ChattingTaskLoader;
import com.dormevio.zhiyue.android.view.badge.BadgeRegister;
import com.dormevio.zhiyue.android.view.badge.ButtonBadgeView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class ChattingTaskListActivityController extends ActivityController {

	/**
	 * Set only when isNeedSlideMenu() is true; otherwise it stays null.
	 */
	SlidingMenu menu;

	/**
	 * Becomes true only at the very end of onCreate, so an early false return leaves it false.
	 */
	boolean created = false;

	/**
	 * Cast from onCreate's input. Its title fills the header, and onSaveInstanceState writes it
	 * out again.
	 */
	ChattingTaskListActivity.Meta meta;

	public ChattingTaskListActivityController(Activity activity) {
		super(activity, null);
	}

	public ChattingTaskListActivityController(final Activity activity, ViewGroup root, int requestCode) {
		super(activity, root);
	}

	public boolean isCreated() {
		return created;
	}

	/**
	 * True when userAnonymous() reports a signed-in user.
	 */
	public boolean checkin() {
		return !userAnonymous();
	}

	/**
	 * inputArgs must be a ChattingTaskListActivity.Meta or the cast throws. Returns false when the
	 * model has no user id, and true once the list source and change listener are in place.
	 */
	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {

		if (isNeedSlideMenu()) {
			menu = new MenuSetter(getActivity()).initSlidingMenu();
		}

		meta = (ChattingTaskListActivity.Meta) inputArgs;

		{
			// The back button finishes the activity only when isNeedFinish() allows it. Otherwise
			// it is made INVISIBLE, so it still keeps its space in the header.
			View btn = findViewById(R.id.btn_back);
			if (isNeedFinish()) {
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						getActivity().finish();
					}
				});
			} else {
				btn.setVisibility(View.INVISIBLE);
			}
		}

		{
			String title = meta.title;
			TextView tv = (TextView) findViewById(R.id.header_title);
			tv.setText(title);

			final ProgressBar progress = (ProgressBar) findViewById(R.id.header_progress);

			final ListView listView = (ListView) findViewById(R.id.task_list);

			final ZhiyueApplication application = (ZhiyueApplication) getApplication();
			final ZhiyueScopedImageFetcher imageFetcher = application.createScopedImageFetcher();

			final ZhiyueModel zhiyueModel = application.getZhiyueModel();

			final String userId = zhiyueModel.getUserId();
			// Checked before any manager lookup, because the chat managers are fetched per user
			// id.
			if (StringUtils.isBlank(userId)) {
				return false;
			}

			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ChattingMessageManagers managers = zhiyueModel.getChattingMessageManagers().getManagers(userId);
			ChattingTasksWithDiscover chattingTasks = managers.getChattingTasks();
			// Cached tasks are used directly, so no load runs and a waiting chat jump is released
			// here.
			if (chattingTasks != null) {
				if (chattingTasks.getTasks() != null)
					listView.setAdapter(new TaskAdapter(getActivity(), managers, inflater, imageFetcher, chattingTasks
							.getTasks()));
				// The discover button shows only with at least one discover type;
				// setDiscoverVisible shows the setting button in both cases.
				setDiscoverVisible(chattingTasks.getDiscoverTypes() != null
						&& chattingTasks.getDiscoverTypes().size() > 0);
				synchronized (pauseJump2ChattingLock) {
					pauseJump2Chatting = false;
					pauseJump2ChattingLock.notifyAll();
				}
			} else {
				new ChattingTaskLoader(zhiyueModel, userId).setCallback(new ChattingTaskLoader.Callback() {

					// Holds back any chat jump started by onResume until handle() runs and clears
					// the flag.
					public void onBeginLoad() {
						synchronized (pauseJump2ChattingLock) {
							pauseJump2Chatting = true;
						}
						progress.setVisibility(View.VISIBLE);
					}

					public void handle(ChattingTasksWithDiscover result, Exception error) {
						progress.setVisibility(View.GONE);
						if (error == null) {
							if (result != null) {
								if (result.getTasks() != null) {
									listView.setAdapter(new TaskAdapter(getActivity(), managers, inflater,
											imageFetcher, result.getTasks()));
								}
								setDiscoverVisible(result.getDiscoverTypes() != null
										&& result.getDiscoverTypes().size() > 0);
							}
						} else {
							// On error the list and the discover button are left as they were, and
							// only a notice is shown.
							Notice.notice(getActivity(), "加载任务失败");
						}
						// The flag is cleared and waiters woken whatever the load gave, so a
						// waiting jump thread never blocks for good.
						synchronized (pauseJump2ChattingLock) {
							pauseJump2Chatting = false;
							pauseJump2ChattingLock.notifyAll();
						}
					}

				}).execute();
			}

			// Registered on the application so task changes made elsewhere refresh this list.
			// onDestroy replaces it with null.
			application.setChattingTaskListChangeListener(new TaskListChangedListener() {

				public void onChanged() {
					// Does nothing until the cache or the loader has set an adapter. After that,
					// the adapter takes the latest cached tasks and the list scrolls to the first
					// row when it is non-empty.
					TaskAdapter taskAdapter = (TaskAdapter) listView.getAdapter();
					if (taskAdapter != null) {
						ChattingMessageManagers managers = zhiyueModel.getChattingMessageManagers().getManagers(userId);
						ChattingTasksWithDiscover chattingTasks = managers.getChattingTasks();
						if (chattingTasks != null) {
							taskAdapter.setChattingTasks(chattingTasks.getTasks());
							if (chattingTasks.getTasks() != null && chattingTasks.getTasks().size() > 0) {
								listView.setSelection(0);
							}
						}
					}
				}

			});

		}

		created = true;

		return true;
	}

	/**
	 * The discover click rereads the user's cached discover types. Exactly one type opens that
	 * type's screen directly, while zero or several open DiscoverListActivity.
	 */
	private void setDiscoverVisible(boolean visible) {
		{
			View btn = findViewById(R.id.find);
			btn.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (visible) {
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
						ZhiyueModel zhiyueModel = application.getZhiyueModel();
						final String userId = zhiyueModel.getUserId();
						ChattingMessageManagers managers = zhiyueModel.getChattingMessageManagers()
								.getManagers(userId);
						ChattingTasksWithDiscover chattingTasks = managers.getChattingTasks();
						List<DiscoverType> discoverTypes = chattingTasks.getDiscoverTypes();
						if (discoverTypes.size() == 1) {
							DiscoverActivityFactory.start(getActivity(), discoverTypes.get(0));
						} else {
							DiscoverListActivity.start(getActivity());
						}
					}
				});
			}
		}
		{
			View btn = findViewById(R.id.setting);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DiscoverSettingPreference.start(getActivity());
				}
			});
		}
	}

	/**
	 * Opens a chat for meta.taskId when one is given. Long.parseLong only checks that the id is
	 * numeric: "abc" throws and the catch drops the jump, while "42" starts a thread. That thread
	 * finds the task's title in the cache, using "" when no task matches, and opens the chat. With
	 * switchBack true it opens at once without waiting for the list.
	 */
	public void onResume(Object inputArgs, final boolean switchBack) {
		if (inputArgs != null) {
			ChattingTaskListActivity.Meta meta = (ChattingTaskListActivity.Meta) inputArgs;
			if (StringUtils.isNotBlank(meta.taskId)) {
				try {
					final String taskId = meta.taskId;
					Long.parseLong(taskId);
					new Thread(new Runnable() {

						@Override
						public void run() {
							ZhiyueApplication application = (ZhiyueApplication) getApplication();
							ZhiyueModel zhiyueModel = application.getZhiyueModel();
							final String userId = zhiyueModel.getUserId();
							ChattingMessageManagers managers = zhiyueModel.getChattingMessageManagers().getManagers(
									userId);
							ChattingTasksWithDiscover chattingTasks = managers.getChattingTasks();
							List<ChattingTask> tasks = null;
							if (chattingTasks != null) {
								tasks = chattingTasks.getTasks();
							}
							String title = "";
							if (tasks != null) {
								for (ChattingTask task : tasks) {
									if (StringUtils.equals(task.getTaskId(), taskId)) {
										title = task.getTitle();
										break;
									}
								}
							}

							// wait until the task list has been loaded before opening the chat
							if (!switchBack) {
								synchronized (pauseJump2ChattingLock) {
									// A loop rather than one wait, so a spurious wakeup or a
									// swallowed interrupt re-checks the flag. The thread leaves
									// only after onCreate's cache path or the loader's handle()
									// clears it.
									while (pauseJump2Chatting) {
										try {
											pauseJump2ChattingLock.wait();
										} catch (InterruptedException e) {
										}
									}
								}
							}

							ChattingActivityFactory.startChatting(getActivity(), title, taskId);
						}
					}).start();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Guards pauseJump2Chatting: every read and write of the flag happens while synchronized on
	 * this object. notifyAll on it wakes waiting jump threads.
	 */
	private final Object pauseJump2ChattingLock = new Object();
	/**
	 * Starts true so a jump requested before any tasks are shown waits for them.
	 */
	private boolean pauseJump2Chatting = true;

	public interface TaskListChangedListener {
		public void onChanged();
	}

	public void finish() {

	}

	public void onDestroy() {
		((ZhiyueApplication) getApplication()).setChattingTaskListChangeListener(null);
	}

	/**
	 * Writes the current meta so the activity can read it back when it is recreated.
	 */
	public void onSaveInstanceState(Bundle outState) {
		ChattingActivityFactory.onSaveInstanceState(meta, outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Keeps the task list by reference. setChattingTasks swaps it in and notifies the ListView,
	 * and a null list gives zero rows.
	 */
	private static class TaskAdapter extends BaseAdapter {

		final Context context;
		final ChattingMessageManagers managers;
		final LayoutInflater inflater;
		List<ChattingTask> chattingTasks;
		final ZhiyueScopedImageFetcher imageFetcher;

		public TaskAdapter(Context context, ChattingMessageManagers managers, LayoutInflater inflater,
				ZhiyueScopedImageFetcher imageFetcher, List<ChattingTask> chattingTasks) {
			this.context = context;
			this.managers = managers;
			this.inflater = inflater;
			this.chattingTasks = chattingTasks;
			this.imageFetcher = imageFetcher;
		}

		public void setChattingTasks(List<ChattingTask> chattingTasks) {
			this.chattingTasks = chattingTasks;
			notifyDataSetChanged();
		}

		public int getCount() {
			return chattingTasks == null ? 0 : chattingTasks.size();
		}

		public Object getItem(int position) {
			return chattingTasks == null ? null : chattingTasks.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call. A recycled convertView only has its image views
		 * recycled and is then not reused, so each row gets a fresh ViewHolder.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView != null)
				ImageWorker.recycleImageViewChilds(convertView);
			View itemView = createView();
			final ViewHolder vh = (ViewHolder) itemView.getTag();
			final ChattingTask chattingTask = chattingTasks.get(position);
			setView(vh, chattingTask);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the task's modified mark through the managers before opening the chat
					// keyed by the task id.
					if (chattingTask.isModified()) {
						managers.updateModified(chattingTask, false);
					}
					ChattingActivityFactory.startChatting(context, chattingTask.getTitle(), chattingTask.getTaskId());
				}

			});
			return itemView;
		}

		private void setView(ViewHolder vh, ChattingTask chattingTask) {
			vh.name.setText(chattingTask.getTitle());
			vh.text.setText(chattingTask.getMessage());
			vh.time.setText(DateUtils.friendDate(chattingTask.getUpdateTime()));

			// A blank image id falls back to the launcher icon instead of fetching.
			if (StringUtils.isNotBlank(chattingTask.getImageId())) {
				imageFetcher.loadImage(chattingTask.getImageId(), vh.img);
			} else {
				vh.img.setImageResource(R.drawable.ic_launcher);
			}

			// Binds the row's badge to this task id, so a rebound row follows the new task.
			BadgeRegister.registerChattingTaskItem(context, vh.badgeView, chattingTask.getTaskId());
		}

		private View createView() {
			View view = inflater.inflate(R.layout.chatting_task_item, null);
			ViewHolder vh = new ViewHolder(view);
			view.setTag(vh);
			return view;
		}

		/**
		 * The cue_number button is wrapped in a ButtonBadgeView so BadgeRegister can drive it.
		 */
		class ViewHolder {

			final ImageView img;
			final ButtonBadgeView badgeView;
			final TextView name;
			final TextView text;
			final TextView time;

			ViewHolder(View view) {
				img = (ImageView) view.findViewById(R.id.img);
				badgeView = new ButtonBadgeView((Button) view.findViewById(R.id.cue_number));
				name = (TextView) view.findViewById(R.id.name);
				text = (TextView) view.findViewById(R.id.text);
				time = (TextView) view.findViewById(R.id.time);
			}
		}
	}
}
