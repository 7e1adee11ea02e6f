/*
 * Hosts the footer navigation and its pages. It builds only once the app clips are available:
 * cached clips are used at once, and otherwise AppStartupLoader fetches them and applies the theme
 * first. build sets the layout, takes the meta from the intent or from the first clip, creates
 * NavPages, puts in a chat page that is recreated for a new user, and routes footer switches to
 * NavPages.show. The lifecycle and key events are forwarded to NavPages only after build has run.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ThemeUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingTaskListActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingTaskListActivityController;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.ayncio.AppStartupLoader;

/**
 * The main frame: the footer navigation and its pages. The app clips are loaded first; then the
 * pages and the footer are built and ARTICLE is shown.
 */
public class MainFrameActivity extends ZhiyueActivity {
	/**
	 * Null until build runs; every forwarding override checks it, because startup loading can
	 * leave it unset.
	 */
	NavPages navPages;
	Navigation navigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ZhiyueModel model = ((ZhiyueApplication) getApplication()).getZhiyueModel();
		// With cached clips the build is immediate, and no theme is applied here.
		if (model.getAppClips() != null) {
			build(model.getAppClips());
			return;
		}
		new AppStartupLoader(model).setCallback(new AppStartupLoader.Callback() {
			public void onBeginLoad() {
			}

			public void handle(ClipMetaList appClips, Exception error) {
				// On error nothing is built, so the screen keeps no layout and navPages stays
				// null.
				if (error != null) {
					notice("加载失败");
				} else {
					// The theme is set before build calls setContentView, so the views it inflates
					// take that theme.
					setTheme(ThemeUtils.getThemeRes(model.getTheme()));
					build(appClips);
				}
			}
		}).execute();
	}

	void build(ClipMetaList appClips) {
		setContentView(R.layout.main_frame);
		MainMeta meta = MainActivityFactory.getMainMeta(getIntent());
		// Without a meta from the intent, the first app clip becomes the main ARTICLE content;
		// this needs at least one clip.
		if (meta == null) {
			ClipMeta first = appClips.get(0);
			meta = new MainMeta();
			meta.setTitle(first.getName());
			meta.setClipId(first.getId());
			meta.setDataType(IReLoadableMainActivity.DataType.CLIP);
			meta.setShowType(((ZhiyueApplication) getApplication()).getDefaultShowType());
			meta.setMain(true);
		}
		navPages = new NavPages(this, meta);
		final ZhiyueModel model = ((ZhiyueApplication) getApplication()).getZhiyueModel();
		// the chat page binds the member it is created for: for another member it is created afresh
		ActivityController chatting = new ChattingTaskListActivityController(this, (ViewGroup) findViewById(R.id.chatting_manager),
				NavPages.CHATTING_REQUEST_CODE_BASE) {
			String userId;

			public boolean isCreated() {
				// Reports not created once the model's user differs from the one recorded at
				// onCreate; for example, a page created for user A reads as not created after user
				// B logs in.
				return super.isCreated() && StringUtils.equals(userId, model.getUserId());
			}

			public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
				// Records the user before the parent's onCreate loads that user's tasks.
				userId = model.getUserId();
				((ListView) findViewById(R.id.task_list)).setAdapter(null);
				return super.onCreate(savedInstanceState, inputArgs);
			}
		};
		// The chat page lives inside the frame: no back button, no slide menu, and it starts
		// hidden until its tab is chosen.
		chatting.setNeedFinish(false);
		chatting.setNeedSlideMenu(false);
		chatting.setVisible(false);
		// Pages are indexed by NavType ordinal, so this slot is the one show uses for CHATTING.
		navPages.pages[Navigation.NavType.CHATTING.ordinal()] = chatting;
		navigation = new Navigation(this, new Navigation.SwitchListener() {
			public void swithTo(Navigation.NavType oldType, Navigation.NavData newData, ClipMeta clip) {
				navPages.show(newData.type, payload(newData, clip));
			}
		});
		// Selects the first footer item and shows ARTICLE with the main meta.
		navigation.setSelected(0);
		navPages.show(Navigation.NavType.ARTICLE, navPages.getMainMetaData());
	}

	/**
	 * ARTICLE gets the main meta, CHATTING a fresh meta with no task and the footer title, and
	 * every other tab its clip; tapping COMMUNITY, for instance, passes the clip whose name the
	 * community page shows as its title.
	 */
	Object payload(Navigation.NavData data, ClipMeta clip) {
		switch (data.type) {
		case ARTICLE:
			return navPages.getMainMetaData();
		case CHATTING:
			return new ChattingTaskListActivity.Meta(null, data.getTitle());
		default:
			return clip;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (navPages != null) {
			navPages.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// NavPages sees the key first; the activity handles it when NavPages returns false, or
		// before build has run.
		return navPages != null && navPages.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (navPages != null) {
			navPages.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// The pages are released before the activity itself is destroyed.
		if (navPages != null) {
			navPages.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (navPages != null) {
			navPages.onSaveInstanceState(outState);
		}
	}

	@Override
	public void finish() {
		if (navPages != null) {
			// The pages finish before the activity does.
			navPages.finish();
		}
		super.finish();
	}
}
