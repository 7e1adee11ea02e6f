/*
 * Sends a draft's clip id, title and post text to the article post URL on a worker thread, then
 * passes the server's action message, or the error, to the callback.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;

/**
 * Posts an article draft into its clip off the main thread.
 */
public class ArticlePostLoader extends BackgroundLoader<ActionMessage> {

	public interface Callback {
		void onBeginLoad();

		void handle(ActionMessage message, Exception error);
	}

	final ZhiyueModel zhiyueModel;
	final ArticleDraft draft;
	Callback callback;

	public ArticlePostLoader(ZhiyueModel zhiyueModel, ArticleDraft draft) {
		this.zhiyueModel = zhiyueModel;
		this.draft = draft;
	}

	public ArticlePostLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before the post starts; a null callback fails here, so
		// setCallback must come before execute.
		callback.onBeginLoad();
	}

	@Override
	protected ActionMessage load() throws Exception {
		// The draft is read on the worker thread, so changes made between execute and this call
		// are the ones that get posted.
		return zhiyueModel.getApi().post(ZhiyueUrl.postArticleUrl, ActionMessage.class, "clipId", draft.getClipId(), "title", draft.getTitle(), "text",
				draft.getPostText());
	}

	@Override
	protected void deliver(ActionMessage message, Exception error) {
		callback.handle(message, error);
	}
}
