/*
 * Screen base that adds a sliding menu, built by a new MenuSetter on each call.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.activity.utils.MenuSetter;
import com.slidingmenu.lib.SlidingMenu;

public class ZhiyueSlideActivity extends ZhiyueActivity {

	protected SlidingMenu initSlidingMenu() {
		return new MenuSetter(this).initSlidingMenu();
	}
}
