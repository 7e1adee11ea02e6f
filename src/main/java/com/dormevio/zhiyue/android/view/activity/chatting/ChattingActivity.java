/*
 * Shows the messages of one chat task for the logged-in user and sends new text messages into it.
 * onCreate takes the task id and title from the intent, picks the task's message manager, and
 * loads the first page in the background, starting from the stored next mark. send uploads the
 * text and appends the returned message to both the list and the loaded messages. onPause flushes
 * the manager and then stores the next mark, so the next visit starts from where this one ended.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ChattingMessageManager;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingMessage;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingMessages;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.ayncio.BackgroundLoader;

/**
 * The chat of one task: its messages, and a text box to send one.
 */
public class ChattingActivity extends ZhiyueActivity {
	/**
	 * Number of messages the startup query asks for.
	 */
	static final int COUNT = 20;

	ZhiyueModel model;
	String userId;
	String taskId;
	ChattingMessageManager manager;
	/**
	 * Stays null until the startup load delivers a non-null result; send and onPause both check it
	 * before use.
	 */
	ChattingMessages messages;
	ArrayAdapter<ChattingMessage> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = ((ZhiyueApplication) getApplication()).getZhiyueModel();
		userId = model.getUserId();
		// With no logged-in user there is no manager to pick, so the screen closes before any
		// layout is set.
		if (StringUtils.isBlank(userId)) {
			finish();
			return;
		}
		setContentView(R.layout.chatting);
		taskId = getIntent().getStringExtra(ChattingActivityFactory.TASK_ID);
		// The manager is chosen first by user and then by task, so one task's messages are kept
		// apart for each user.
		manager = model.getChattingMessageManagers().getManagers(userId).grabMessageManager(taskId);
		((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra(ChattingActivityFactory.TITLE));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// super.getView fills text1 from the item's toString; both lines are then overwritten,
		// with the sender's name on text1 and the message text on text2.
		adapter = new ArrayAdapter<ChattingMessage>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getUserName());
				((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getTextMessage());
				return view;
			}
		};
		((ListView) findViewById(R.id.message_list)).setAdapter(adapter);
		final View progress = findViewById(R.id.header_progress);
		// The progress view stays visible until deliver runs, whether or not the load succeeded.
		progress.setVisibility(View.VISIBLE);
		new BackgroundLoader<ChattingMessages>() {
			protected ChattingMessages load() throws Exception {
				// The stored next mark, keyed by both user and task, tells the query where to
				// start.
				manager.queryStartup(COUNT, userId, model.getUserSettings().getMpListNext(userId, taskId));
				return manager.getChattingMessages();
			}

			// When result is null, messages stays null, the list stays empty, and onPause later
			// persists nothing.
			protected void deliver(ChattingMessages result, Exception error) {
				progress.setVisibility(View.GONE);
				messages = result;
				if (result != null) {
					adapter.addAll(result.getMessages());
				}
			}
		}.execute();
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send((EditText) findViewById(R.id.input));
			}
		});
	}

	void send(final EditText input) {
		final String text = input.getText().toString();
		if (StringUtils.isBlank(text)) {
			notice("请输入内容");
			return;
		}
		new BackgroundLoader<ChattingMessage>() {
			protected ChattingMessage load() throws Exception {
				return manager.uploadMpText(text);
			}

			protected void deliver(ChattingMessage message, Exception error) {
				// A message that has no server id counts as a failure; the input keeps its text so
				// the user can send again.
				if (message == null || message.getBvo().getId() == null) {
					notice("发送失败");
					return;
				}
				input.setText("");
				// messages is null when the startup load gave nothing; the sent message is still
				// shown through the adapter.
				if (messages != null) {
					messages.add(message);
				}
				adapter.add(message);
				// Records the message as the task's last one, then calls the task list listener
				// registered on the application, if there is one, so that the task list can
				// refresh.
				model.getChattingMessageManagers().getManagers(userId).updateLastMessage(taskId, message);
				ChattingTaskListActivityController.TaskListChangedListener listener = ((ZhiyueApplication) getApplication())
						.getChattingTaskListChangeListener();
				if (listener != null) {
					listener.onChanged();
				}
			}
		}.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nothing is persisted before the startup load has delivered. A flush failure is only
		// logged, and because it throws before setMpListNext, the old next mark is kept.
		if (messages != null) {
			try {
				manager.flush(userId);
				model.getUserSettings().setMpListNext(userId, taskId, messages.getNext());
			} catch (Exception e) {
				Log.d("ChattingActivity", "flush: " + e);
			}
		}
	}
}
