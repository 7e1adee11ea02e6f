/*
 * Loads a list of cards on a worker thread, choosing the source from the main meta's data type,
 * and hands the list or the error to the callback.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import java.util.ArrayList;

/**
 * Loads the cards that a main meta names, off the main thread.
 */
public class CardListLoader extends BackgroundLoader<ArrayList<CardMeta>> {

	public interface Callback {
		void onBeginLoad();

		void handle(ArrayList<CardMeta> cards, Exception error);
	}

	final ZhiyueModel zhiyueModel;
	final MainMeta meta;
	Callback callback;

	public CardListLoader(ZhiyueModel zhiyueModel, MainMeta meta) {
		this.zhiyueModel = zhiyueModel;
		this.meta = meta;
	}

	public CardListLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		callback.onBeginLoad();
	}

	@Override
	protected ArrayList<CardMeta> load() throws Exception {
		// Only the liked-cards type reads the user id; a meta that carries a clip id together with
		// this type still loads the user's liked cards.
		if (meta.getDataType() == IReLoadableMainActivity.DataType.CUTT_USER_DATA_LIKE) {
			return zhiyueModel.queryUserLikeCards(meta.getUserId());
		}
		// Every other type, null included, loads the cards of the meta's clip id.
		return zhiyueModel.queryClipCards(meta.getClipId());
	}

	@Override
	protected void deliver(ArrayList<CardMeta> result, Exception error) {
		callback.handle(result, error);
	}
}
