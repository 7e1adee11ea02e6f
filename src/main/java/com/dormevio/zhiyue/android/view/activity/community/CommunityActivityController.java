/*
 * Drives the community page, either as a screen of its own or as the main frame's COMMUNITY tab.
 * onCreate sets up the slide menu and the back button from the flags, picks the title, user and
 * contribution type from the input, and starts load. load queries the contributions in the
 * background and fills the list with one two-line row per contribution. The other lifecycle hooks
 * do nothing.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ContribBvo;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.activity.utils.MenuSetter;
import com.dormevio.zhiyue.android.view.ayncio.BackgroundLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The COMMUNITY page: the list of contributions, each row its text and author.
 */
public class CommunityActivityController extends ActivityController {
	/**
	 * Set at the end of onCreate; isCreated reports it.
	 */
	boolean created = false;

	public CommunityActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root);
	}

	public boolean isCreated() {
		return created;
	}

	/**
	 * Always accepts being shown.
	 */
	public boolean checkin() {
		return true;
	}

	/**
	 * inputArgs: the screen's intent (CommunityActivityFactory), or the clip of the main frame's
	 * COMMUNITY tab, which lists all contributions.
	 */
	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
		// The flags must be set before onCreate, because they are read only here.
		if (isNeedSlideMenu()) {
			new MenuSetter(getActivity()).initSlidingMenu();
		}
		View back = findViewById(R.id.btn_back);
		// When finishing is not wanted, the back button is hidden rather than left without a
		// listener.
		if (isNeedFinish()) {
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		} else {
			back.setVisibility(View.GONE);
		}
		String title;
		String userId = null;
		// The default applies to the tab case: all contributions, with no user filter.
		ContribProvider.ContribType type = ContribProvider.ContribType.CONTRIB_ALL;
		// An intent supplies the title, the user filter and the contribution type; any other input
		// is cast to ClipMeta, and only its name is used.
		if (inputArgs instanceof Intent) {
			Intent intent = (Intent) inputArgs;
			title = CommunityActivityFactory.getTitle(intent);
			userId = CommunityActivityFactory.getUserId(intent);
			type = CommunityActivityFactory.getContribType(intent);
		} else {
			title = ((ClipMeta) inputArgs).getName();
		}
		((TextView) findViewById(R.id.header_title)).setText(title);
		load(type, userId);
		// Set once the query has started, not when it finishes, so isCreated is true while the
		// list is still loading.
		created = true;
		return true;
	}

	/**
	 * Runs the query off the UI thread and binds the result back on it; the header progress view
	 * is shown for the duration.
	 */
	private void load(final ContribProvider.ContribType type, final String userId) {
		final ZhiyueModel zhiyueModel = ((ZhiyueApplication) getApplication()).getZhiyueModel();
		final View progress = findViewById(R.id.header_progress);
		progress.setVisibility(View.VISIBLE);
		new BackgroundLoader<ContribBvo[]>() {
			protected ContribBvo[] load() throws Exception {
				return ContribProvider.query(zhiyueModel.getApi(), type, userId);
			}

			protected void deliver(ContribBvo[] contribs, Exception error) {
				progress.setVisibility(View.GONE);
				// On failure a notice is shown and any list already bound is left as it was.
				if (error != null) {
					Notice.notice(getActivity(), "加载失败");
					return;
				}
				// Each contribution becomes a map with the keys "text" and "name", which
				// SimpleAdapter binds to text1 and text2; three contributions give three rows.
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (ContribBvo contrib : contribs) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("text", contrib.getText());
					row.put("name", contrib.getUserName());
					rows.add(row);
				}
				((ListView) findViewById(R.id.contrib_list)).setAdapter(new SimpleAdapter(getActivity(), rows,
						android.R.layout.simple_list_item_2, new String[] { "text", "name" }, new int[] { android.R.id.text1,
								android.R.id.text2 }));
			}
		}.execute();
	}

	/**
	 * Nothing is kept between showings, so resume, finish, destroy, save and result have no work
	 * to do.
	 */
	public void onResume(Object inputArgs, boolean switchBack) {
	}

	public void finish() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
