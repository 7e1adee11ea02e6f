/*
 * Walks a view tree depth-first and clears the drawable of every ImageView so its bitmap can be
 * freed. Views of other kinds are left untouched.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageWorker {

	/**
	 * Drops the images that the ImageViews under view hold.
	 */
	public static void recycleImageViewChilds(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycleImageViewChilds(group.getChildAt(i));
			}
		}
	}
}
