package com.dormevio.zhiyue.android.view.badge;

import android.view.View;
import android.widget.Button;

/**
 * A badge drawn by a small button.
 */
public class ButtonBadgeView {
	final Button button;

	public ButtonBadgeView(Button button) {
		this.button = button;
	}

	/**
	 * GONE, not INVISIBLE, so a hidden badge takes no layout space.
	 */
	public void setShown(boolean shown) {
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
