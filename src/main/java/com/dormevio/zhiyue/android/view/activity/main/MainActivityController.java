/*
 * Drives the ARTICLE page. onCreate only marks the page created; content appears when reload is
 * given a meta. reload stores the meta, sets the header title and whether it is visible, and loads
 * the cards with CardListLoader. The progress view shows from onBeginLoad until handle, which
 * binds a CardAdapter. Each row shows the title and summary of the article in the card's first
 * element.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.ayncio.CardListLoader;
import com.dormevio.zhiyue.android.view.navigation.controller.MenuAction;

import java.util.ArrayList;

/**
 * The ARTICLE page: the cards of a clip, or of the articles a user liked, one row each with the
 * article's title and summary.
 */
public class MainActivityController extends ActivityController {
	/**
	 * Built once from the activity and handed out through getMenuAction.
	 */
	final MenuAction menuAction;
	MainMeta metaData;
	/**
	 * Set by onCreate, which does nothing else.
	 */
	boolean created = false;
	boolean needFooter = true;
	boolean needHeader = true;
	/**
	 * The header title shows when either this flag or needHeader is true.
	 */
	boolean needAppHeader = false;

	public MainActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root);
		this.menuAction = new MenuAction(activity);
	}

	public MainMeta getMetaData() {
		return metaData;
	}

	public void setMetaData(MainMeta metaData) {
		this.metaData = metaData;
	}

	public void setNeedFooter(boolean needFooter) {
		this.needFooter = needFooter;
	}

	public void setNeedHeader(boolean needHeader) {
		this.needHeader = needHeader;
	}

	public void setNeedAppHeader(boolean needAppHeader) {
		this.needAppHeader = needAppHeader;
	}

	public boolean isCreated() {
		return created;
	}

	public boolean checkin() {
		return true;
	}

	/**
	 * Loads nothing; the list stays empty until reload is called.
	 */
	public boolean onCreate(Bundle savedInstanceState, Object inputArgs) {
		created = true;
		return true;
	}

	public void onResume(Object inputArgs, boolean switchBack) {
	}

	/**
	 * Shows the meta's title and loads its cards.
	 */
	public void reload(MainMeta meta) {
		// The stored meta is what getMetaData returns afterwards.
		metaData = meta;
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText(meta.getTitle());
		// The title is hidden only when needHeader and needAppHeader are both false; with the
		// defaults, true and false, it is visible.
		title.setVisibility(needHeader || needAppHeader ? View.VISIBLE : View.GONE);
		final View progress = findViewById(R.id.header_progress);
		final ListView list = (ListView) findViewById(R.id.article_list);
		ZhiyueApplication application = (ZhiyueApplication) getApplication();
		new CardListLoader(application.getZhiyueModel(), meta).setCallback(new CardListLoader.Callback() {
			public void onBeginLoad() {
				progress.setVisibility(View.VISIBLE);
			}

			public void handle(ArrayList<CardMeta> cards, Exception error) {
				progress.setVisibility(View.GONE);
				// On failure a notice is shown and any adapter already bound stays in place.
				if (error != null) {
					Notice.notice(getActivity(), "加载失败");
				} else {
					list.setAdapter(new CardAdapter(cards));
				}
			}
		}).execute();
	}

	/**
	 * Never consumes a key, so the host's handling decides.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public MenuAction getMenuAction() {
		return menuAction;
	}

	public void clearMenu() {
	}

	public void finish() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Binds the loaded cards to rows; the list passed in is kept, not copied.
	 */
	class CardAdapter extends BaseAdapter {
		final ArrayList<CardMeta> cards;

		CardAdapter(ArrayList<CardMeta> cards) {
			this.cards = cards;
		}

		public int getCount() {
			return cards.size();
		}

		public Object getItem(int position) {
			return cards.get(position);
		}

		/**
		 * The row position serves as the id, so ids are stable only while the list is unchanged.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list offers one, and inflates article_item
			// otherwise.
			View view = convertView != null ? convertView : getActivity().getLayoutInflater().inflate(R.layout.article_item, parent, false);
			// Each card must have at least one element, because only the first element's article
			// is shown.
			Article article = cards.get(position).get(0).getArticle();
			((TextView) view.findViewById(R.id.title)).setText(article.getTitle());
			((TextView) view.findViewById(R.id.summary)).setText(article.getSummary());
			return view;
		}
	}
}
