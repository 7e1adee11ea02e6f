package com.dormevio.zhiyue.android.view.activity.vip;

public class PersonalAdapter {

	/**
	 * The personal lists.
	 */
	public enum Type {
		user_comment
	}
}
