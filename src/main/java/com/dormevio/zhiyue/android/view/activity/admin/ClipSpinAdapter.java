/*
 * Uses the platform's simple spinner item for the closed spinner and its dropdown item for the
 * open list, one row per clip name.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The clip spinner's adapter over the clips' names.
 */
public class ClipSpinAdapter extends ArrayAdapter<String> {

	public ClipSpinAdapter(Context context, String[] clipNames) {
		super(context, android.R.layout.simple_spinner_item, clipNames);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
