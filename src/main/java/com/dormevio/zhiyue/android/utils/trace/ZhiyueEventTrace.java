/*
 * Logs event failures at error level under one tag, showing the exception through its toString.
 */
package com.dormevio.zhiyue.android.utils.trace;

import com.dormevio.zhiyue.android.utils.Log;

public class ZhiyueEventTrace {
    static final String TAG = "ZhiyueEventTrace";

    public static void foundArticleMakeException(String articleId, Exception e) {
        Log.e(TAG, "article " + articleId + " not made: " + e);
    }
}
