/*
 * Lists, by name, the discover types held in the current user's chat tasks, and opens the discover
 * screen for the type tapped. heldTypes sets the header and back button and fetches the types.
 * names maps those types to display strings in the same order, so a list position indexes the
 * types list directly. DiscoverSettingPreference reuses both helpers.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the held discover types; a tap opens that type's discover screen.
 */
public class DiscoverListActivity extends ZhiyueActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, DiscoverListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_list);
		// heldTypes looks up header views, so it has to run after setContentView.
		final List<DiscoverType> types = heldTypes(this, "发现");
		ListView list = (ListView) findViewById(R.id.type_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names(types)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position matches the types list because the adapter was built from
				// names(types) in the same order.
				DiscoverActivityFactory.start(getActivity(), types.get(position));
			}
		});
	}

	/**
	 * Sets the header of a discover screen and gives the discover types the user's task list holds.
	 */
	static List<DiscoverType> heldTypes(final Activity activity, String title) {
		((TextView) activity.findViewById(R.id.header_title)).setText(title);
		activity.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
		// The chat managers are looked up for the model's current user id.
		ZhiyueModel model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
		ChattingTasksWithDiscover tasks = model.getChattingMessageManagers().getManagers(model.getUserId()).getChattingTasks();
		// A missing task list, or one without discover types, gives an empty list, so callers can
		// size and loop over it without null checks; a user with no tasks sees an empty screen.
		return tasks == null || tasks.getDiscoverTypes() == null ? new ArrayList<DiscoverType>() : tasks.getDiscoverTypes();
	}

	static List<String> names(List<DiscoverType> types) {
		List<String> names = new ArrayList<String>();
		// Keeps the input order, so the i-th name belongs to the i-th type.
		for (DiscoverType type : types) {
			names.add(type.getName());
		}
		return names;
	}
}
