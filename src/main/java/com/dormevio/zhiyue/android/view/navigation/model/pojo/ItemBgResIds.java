/*
 * Holds five colour resource ids, one per built-in menu item, fixed at construction and read
 * through getters. Callers pass them positionally, so the argument order must stay the same.
 */
package com.dormevio.zhiyue.android.view.navigation.model.pojo;

/**
 * The backgrounds of the built-in menu items.
 */
public class ItemBgResIds {

	private final int userFeed;

	private final int myLiked;

	private final int discuss;

	private final int chatting;

	private final int postnew;

	public ItemBgResIds(int userFeed, int myLiked, int discuss, int chatting, int postnew) {
		this.userFeed = userFeed;
		this.myLiked = myLiked;
		this.discuss = discuss;
		this.chatting = chatting;
		this.postnew = postnew;
	}

	public int getUserFeed() {
		return userFeed;
	}

	public int getMyLiked() {
		return myLiked;
	}

	public int getDiscuss() {
		return discuss;
	}

	public int getChatting() {
		return chatting;
	}

	public int getPostnew() {
		return postnew;
	}
}
