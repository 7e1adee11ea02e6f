/*
 * Shows the message to the user as a short Toast in the given context.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.widget.Toast;

public class Notice {
	public static void notice(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
