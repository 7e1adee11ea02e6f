/*
 * Hosts the chat task list screen. It inflates the layout and reads a Meta with
 * ChattingActivityFactory, then hands each lifecycle call to a ChattingTaskListActivityController,
 * which does the real work.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

public class ChattingTaskListActivity extends ZhiyueActivity {

	ChattingTaskListActivityController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_task);
		Meta meta = ChattingActivityFactory.readMeta(getActivity(), savedInstanceState);
		controller = new ChattingTaskListActivityController(getActivity());
		// A false result ends the activity at once. One such case is the model having no user id,
		// since the controller then has nothing to list.
		if (!controller.onCreate(savedInstanceState, meta)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		controller.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		controller.onSaveInstanceState(outState);
	}

	/**
	 * Carries the task id to open and the header title. The controller writes it back through
	 * ChattingActivityFactory when state is saved.
	 */
	public static class Meta {

		final String taskId;
		final String title;

		public Meta(String taskId, String title) {
			this.taskId = taskId;
			this.title = title;
		}
	}
}
