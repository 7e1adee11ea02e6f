/*
 * Sets up the app's shared objects once per process in onCreate and hands them out to the rest of
 * the app. The model gets a ZhiyueApi bound to this application and the screen width taken from
 * SystemManagers. createScopedImageFetcher reads that model's api and image folder, so it can run
 * only after onCreate. The class also holds one chat task-list listener under its own lock, and
 * names the main activity class and the default card show type.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingTaskListActivityController;
import com.dormevio.zhiyue.android.view.activity.fixnav.MainFrameActivity;

public class ZhiyueApplication extends Application {

	SystemManagers systemManager;
	ZhiyueModel zhiyueModel;
	ChattingTaskListActivityController.TaskListChangedListener taskListChangedListener;

	@Override
	public void onCreate() {
		super.onCreate();
		systemManager = new SystemManagers(this);
		// systemManager must be built first, because the model reads the display width from it;
		// ZhiyueModel passes that width on as the maximum image width for cards.
		zhiyueModel = new ZhiyueModel(this, new ZhiyueApi(this), systemManager.getDisplayMetrics().widthPixels);
	}

	public SystemManagers getSystemManager() {
		return systemManager;
	}

	public ZhiyueModel getZhiyueModel() {
		return zhiyueModel;
	}

	public ZhiyueScopedImageFetcher createScopedImageFetcher() {
		// Each call returns a new fetcher, but every fetcher shares the model's single api and
		// image folder.
		return new ZhiyueScopedImageFetcher(zhiyueModel.getApi(), zhiyueModel.getImageDir());
	}

	/**
	 * One listener at a time; null clears it.
	 */
	public synchronized void setChattingTaskListChangeListener(ChattingTaskListActivityController.TaskListChangedListener listener) {
		taskListChangedListener = listener;
	}

	public synchronized ChattingTaskListActivityController.TaskListChangedListener getChattingTaskListChangeListener() {
		return taskListChangedListener;
	}

	public Class<?> getCurMainActivity() {
		return MainFrameActivity.class;
	}

	public CardLink.ShowType getDefaultShowType() {
		return CardLink.ShowType.list;
	}
}
