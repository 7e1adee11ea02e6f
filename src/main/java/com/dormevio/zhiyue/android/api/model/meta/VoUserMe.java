/*
 * A user profile bound from JSON: id, name, desc and avatar, all strings that stay null when the
 * reply leaves them out.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoUserMe {

    String userId;
    String name;
    String desc;
    String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
