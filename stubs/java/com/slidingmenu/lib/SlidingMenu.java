// Stands in for the SlidingMenu library (com.slidingmenu.lib), which no registry serves: only the
// members that MenuSetter calls. It hides and shows a menu view over the activity's content: a
// swipe from the left edge opens it, a tap outside it closes it.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	static final int EDGE_DP = 24;
	static final int SWIPE_DP = 48;

	View menu;
	float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
	}

	/**
	 * Moves the activity's content into this view and puts this view in its place.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, 0);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		if (this.menu != null) {
			removeView(this.menu);
		}
		this.menu = menu;
		menu.setVisibility(View.GONE);
		int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		addView(menu, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows the menu at once; the library's showMenu slides it in with an animation.
	 */
	public void showMenu() {
		if (menu != null) {
			menu.setVisibility(View.VISIBLE);
			menu.bringToFront();
		}
	}

	public void showContent() {
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float density = getResources().getDisplayMetrics().density;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = !isMenuShowing() && ev.getX() < EDGE_DP * density ? ev.getX() : -1;
			if (isMenuShowing() && ev.getX() > menu.getWidth()) {
				showContent();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (downX >= 0 && ev.getX() - downX > SWIPE_DP * density) {
				downX = -1;
				showMenu();
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Touches that no child takes come here without passing onInterceptTouchEvent: same rules.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		onInterceptTouchEvent(ev);
		return true;
	}
}
