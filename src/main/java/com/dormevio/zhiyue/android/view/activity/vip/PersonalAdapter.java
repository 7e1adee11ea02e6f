/*
 * Binds an array of comments to two-line rows, with the comment text on top and the article title
 * below; item ids are simply the positions.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.VoComment;

/**
 * A user's comments, each row its text and the title of its article.
 */
public class PersonalAdapter extends BaseAdapter {

	/**
	 * The personal lists.
	 */
	public enum Type {
		/**
		 * This is the only constant; VipMessageActivity.start takes it as its type argument.
		 */
		user_comment
	}

	final LayoutInflater inflater;
	final VoComment[] comments;

	public PersonalAdapter(LayoutInflater inflater, VoComment[] comments) {
		this.inflater = inflater;
		this.comments = comments;
	}

	public int getCount() {
		return comments.length;
	}

	public Object getItem(int position) {
		return comments[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, otherwise inflates the platform two-line item;
		// the array must not be null, because getCount reads its length.
		View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(comments[position].getText());
		((TextView) view.findViewById(android.R.id.text2)).setText(comments[position].getArticleTitle());
		return view;
	}
}
