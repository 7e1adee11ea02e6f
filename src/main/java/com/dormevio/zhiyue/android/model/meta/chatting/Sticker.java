/*
 * Plain holder of a sticker's id and icon string, each with a getter and setter and no checks.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

public class Sticker {

    String id;
    String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
