/*
 * Opens with a title and a user id in its intent, shows the title in the header and fetches that
 * user's comments in the background from the user comments URL. On success the list gets a
 * PersonalAdapter; on failure a notice is shown and the list stays as it was.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.VoComment;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.ayncio.BackgroundLoader;

/**
 * A title header and the list of a user's comments (PersonalAdapter.Type.user_comment, the one
 * personal list).
 */
public class VipMessageActivity extends ZhiyueActivity {
	/**
	 * Intent extra keys shared by start and onCreate; if they did not match, the header and the
	 * request would get null.
	 */
	static final String TITLE = "title";
	static final String USER_ID = "userId";

	public static void start(Activity activity, PersonalAdapter.Type type, String title, String userId) {
		activity.startActivity(new Intent(activity, VipMessageActivity.class).putExtra(TITLE, title).putExtra(USER_ID, userId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_message);
		((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra(TITLE));
		findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final String userId = getIntent().getStringExtra(USER_ID);
		final ZhiyueModel zhiyueModel = ((ZhiyueApplication) getApplication()).getZhiyueModel();
		new BackgroundLoader<VoComment[]>() {
			protected VoComment[] load() throws Exception {
				// Sent as the userId parameter, and the reply is read as an array of VoComment.
				return zhiyueModel.getApi().get(ZhiyueUrl.userCommentsUrl, VoComment[].class, "userId", userId);
			}

			// Runs on the main thread after the load, so it may touch the list view here.
			protected void deliver(VoComment[] comments, Exception error) {
				if (error != null) {
					notice("加载失败");
				} else {
					((ListView) findViewById(R.id.comment_list)).setAdapter(new PersonalAdapter(getLayoutInflater(), comments));
				}
			}
		}.execute();
	}
}
