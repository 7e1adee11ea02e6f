/*
 * Reads display metrics and dimension sizes from the given Context's resources on every call;
 * nothing is cached.
 */
package com.dormevio.zhiyue.android.system;

import android.content.Context;
import android.util.DisplayMetrics;

public class SystemManagers {
    final Context context;

    public SystemManagers(Context context) {
        this.context = context;
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getDimensionPixelSize(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
