package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * A screen with the header of a title and a back button.
 */
public class FrameActivityBase extends ZhiyueSlideActivity {

	/**
	 * The left header button finishes the screen, so it acts as back.
	 */
	protected void initHeader1Btn(int titleResId, int rightResId) {
		((TextView) findViewById(R.id.header_title)).setText(titleResId);
		findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
