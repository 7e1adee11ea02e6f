/*
 * Runs a keyword search on a worker thread as a GET to the search URL, and returns the matching
 * articles, or the error, through the callback given to setCallback.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * Asks the server for the articles matching a keyword, off the main thread.
 */
public class ArticleSearchLoader extends BackgroundLoader<VoArticleDetail[]> {

	public interface Callback {
		void onBeginLoad();

		void handle(VoArticleDetail[] articles, Exception error);
	}

	final ZhiyueModel zhiyueModel;
	final String keyword;
	Callback callback;

	public ArticleSearchLoader(ZhiyueModel zhiyueModel, String keyword) {
		this.zhiyueModel = zhiyueModel;
		this.keyword = keyword;
	}

	public ArticleSearchLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		callback.onBeginLoad();
	}

	@Override
	protected VoArticleDetail[] load() throws Exception {
		// The keyword is sent as given; SearchActivity trims it and rejects blank ones before it
		// gets here.
		return zhiyueModel.getApi().get(ZhiyueUrl.searchUrl, VoArticleDetail[].class, "keyword", keyword);
	}

	@Override
	protected void deliver(VoArticleDetail[] articles, Exception error) {
		// After a failure articles is null, so callers should test error first, as SearchActivity
		// does.
		callback.handle(articles, error);
	}
}
