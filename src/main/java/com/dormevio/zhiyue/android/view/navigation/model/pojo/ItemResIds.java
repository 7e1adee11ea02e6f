package com.dormevio.zhiyue.android.view.navigation.model.pojo;

/**
 * The item layouts of a menu: one for user-defined show types, one for the system's.
 */
public class ItemResIds {

	private final int userShowTypeResId;

	private final int systemShowTypeResId;

	/**
	 * Layout resource ids; NavMenuAdapter passes nav_menu_item_user first and nav_menu_item_system
	 * second.
	 */
	public ItemResIds(int userShowTypeResId, int systemShowTypeResId) {
		this.userShowTypeResId = userShowTypeResId;
		this.systemShowTypeResId = systemShowTypeResId;
	}

	public int getUserShowTypeResId() {
		return userShowTypeResId;
	}

	public int getSystemShowTypeResId() {
		return systemShowTypeResId;
	}
}
