/*
 * Shows the held discover types as a multiple-choice list, each checked from the user's stored
 * message setting under the type's id. A tap posts the new value to the server in the background.
 * On success the setting is stored locally; otherwise the check is reverted and a notice is shown.
 * The stored setting therefore changes only after the server has accepted the change.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.ayncio.BackgroundLoader;

import java.util.List;

/**
 * The discover settings: one switch per held discover type, whether this user takes part in it.
 * A change is kept once the server has taken it.
 */
public class DiscoverSettingPreference extends ZhiyueActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, DiscoverSettingPreference.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_list);
		final List<DiscoverType> types = DiscoverListActivity.heldTypes(this, "发现设置");
		final ZhiyueModel model = ((ZhiyueApplication) getApplication()).getZhiyueModel();
		final String userId = model.getUserId();
		final ListView list = (ListView) findViewById(R.id.type_list);
		// Multiple choice lets every type keep its own check independently of the others.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, DiscoverListActivity.names(types)));
		// The initial checks come from the stored boolean keyed by user and by the type id as a
		// string.
		for (int i = 0; i < types.size(); i++) {
			list.setItemChecked(i, model.getUserSettings().getBoolMessageSetting(userId, String.valueOf(types.get(i).getId())));
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// In multiple-choice mode the list has already toggled the item before the
				// listener runs, so this reads the new value.
				final boolean value = list.isItemChecked(position);
				// The id is turned into the same string key that the initial checks and the stored
				// setting use.
				final String typeId = String.valueOf(types.get(position).getId());
				new BackgroundLoader<ActionMessage>() {
					protected ActionMessage load() throws Exception {
						return model.getApi().post(ZhiyueUrl.saveSettingUrl, ActionMessage.class, "typeId", typeId, "value", String.valueOf(value));
					}

					protected void deliver(ActionMessage result, Exception error) {
						// Code 0 means success. For example, checking type 7 posts typeId "7" and
						// value "true"; a reply with code 1 unchecks the row again and shows the
						// server's message.
						if (result != null && result.getCode() == 0) {
							model.getUserSettings().setMessageSetting(userId, typeId, value);
						} else {
							// Undoing the toggle keeps the list in step with the setting that is
							// still stored.
							list.setItemChecked(position, !value);
							notice(result != null ? result.getMessage() : "设置失败");
						}
					}
				}.execute();
			}
		});
	}
}
