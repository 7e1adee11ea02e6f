/*
 * Builds the intents for the chat task list screen and the single chat screen. It also reads and
 * writes a task id and title in a Bundle under the same keys the intents use, so saved state and
 * launch extras are read the same way.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ChattingActivityFactory {
	static final String TASK_ID = "taskId";
	static final String TITLE = "title";

	/**
	 * The meta of the saved state, else of the intent.
	 */
	public static ChattingTaskListActivity.Meta readMeta(Activity activity, Bundle savedInstanceState) {
		// Saved state takes precedence: after recreation, the saved task id is used even if the
		// intent carries another one.
		Bundle from = savedInstanceState != null ? savedInstanceState : activity.getIntent().getExtras();
		if (from == null) {
			// With neither saved state nor extras, the meta has a null task id and an empty title.
			return new ChattingTaskListActivity.Meta(null, "");
		}
		return new ChattingTaskListActivity.Meta(from.getString(TASK_ID), from.getString(TITLE));
	}

	public static void onSaveInstanceState(ChattingTaskListActivity.Meta meta, Bundle outState) {
		// A null meta writes nothing, so a later readMeta falls back to the intent's extras.
		if (meta != null) {
			outState.putString(TASK_ID, meta.taskId);
			outState.putString(TITLE, meta.title);
		}
	}

	public static void startTaskList(Context context, String title) {
		context.startActivity(new Intent(context, ChattingTaskListActivity.class).putExtra(TITLE, title));
	}

	public static void startChatting(Context context, String title, String taskId) {
		context.startActivity(new Intent(context, ChattingActivity.class).putExtra(TITLE, title).putExtra(TASK_ID, taskId));
	}
}
