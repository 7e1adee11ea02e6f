/*
 * Plain holder for six drawable resource ids, one per built-in navigation entry: user feed, liked,
 * discuss, chatting, post new and QR. The getter classes fill it once in their static blocks, and
 * PictureSetter reads it to pick an icon from an item's data type. A field that is never set keeps
 * Java's default of 0.
 */
package com.dormevio.zhiyue.android.view.navigation.model.pojo;

public class ItemImgResIds {

	private int userFeed;

	private int myLiked;

	private int discuss;

	private int chatting;

	private int postnew;

	private int qr;

	public int getQr() {
		return qr;
	}

	public void setQr(int qr) {
		this.qr = qr;
	}

	public int getUserFeed() {
		return userFeed;
	}

	public void setUserFeed(int userFeed) {
		this.userFeed = userFeed;
	}

	public int getMyLiked() {
		return myLiked;
	}

	public void setMyLiked(int myLiked) {
		this.myLiked = myLiked;
	}

	public int getDiscuss() {
		return discuss;
	}

	public void setDiscuss(int discuss) {
		this.discuss = discuss;
	}

	public int getChatting() {
		return chatting;
	}

	public void setChatting(int chatting) {
		this.chatting = chatting;
	}

	public int getPostnew() {
		return postnew;
	}

	public void setPostnew(int postnew) {
		this.postnew = postnew;
	}

}
