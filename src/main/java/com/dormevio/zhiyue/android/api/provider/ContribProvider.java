package com.dormevio.zhiyue.android.api.provider;

public class ContribProvider {

    /**
     * The kinds of contribution lists.
     */
    public enum ContribType {
        CONTRIB_ALL, CONTRIB_BY_USER
    }
}
