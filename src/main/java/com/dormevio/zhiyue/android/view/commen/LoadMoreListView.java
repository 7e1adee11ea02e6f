/*
 * Adds a clickable TextView footer to the inner ListView and keeps the listener and a loadingMore
 * flag in step with its text. setMore, setNoMoreData and setNoData all go through setFooter. That
 * call replaces the listener, clears the flag and sets the text, so with a null listener later
 * taps do nothing.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A pull-to-refresh list with a footer: the footer shows the load-more text and asks the listener
 * for more when tapped; after setNoMoreData or setNoData it shows that state and loads no more.
 */
public class LoadMoreListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		boolean onLoadMore();
	}

	final TextView footer;
	OnLoadMoreListener listener;
	/**
	 * Kept so that setMore can restore this text after a no-more or no-data state.
	 */
	String loadMoreText = "加载更多";
	String noDataText = "暂无数据";
	boolean loadingMore = false;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A false reply from onLoadMore means no load began, so the footer keeps its text
				// and the flag stays false.
				if (listener != null && listener.onLoadMore()) {
					loadingMore = true;
					footer.setText("加载中…");
				}
			}
		});
		// The footer is added to the refreshable ListView itself, not to the pull-to-refresh
		// wrapper.
		getRefreshableView().addFooterView(footer);
	}

	public void cleareScrollListener() {
		setOnScrollListener(null);
	}

	public void setLoadMoreText(String loadMoreText) {
		this.loadMoreText = loadMoreText;
		footer.setText(loadMoreText);
	}

	public void setNoDataText(String noDataText) {
		this.noDataText = noDataText;
	}

	public void setMore(OnLoadMoreListener listener) {
		setFooter(listener, loadMoreText);
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	public void setNoMoreData() {
		setFooter(null, "没有更多了");
	}

	public void setNoData() {
		setFooter(null, noDataText);
	}

	/**
	 * This is the only place loadingMore is cleared, so a finished load must call one of the three
	 * setters to leave the loading state.
	 */
	void setFooter(OnLoadMoreListener listener, String text) {
		this.listener = listener;
		loadingMore = false;
		footer.setText(text);
	}
}
