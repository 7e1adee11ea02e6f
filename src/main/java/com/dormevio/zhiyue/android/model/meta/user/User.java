/*
 * Plain holder of a user's profile: id, name, avatar, description, vip as an int, and the block
 * and anonymous flags. Each is read and written through a getter and setter with no checks.
 */
package com.dormevio.zhiyue.android.model.meta.user;

public class User {

    String id;
    String name;
    String avatar;
    String desc;
    int vip;
    /**
     * Both flags start false until set.
     */
    boolean block;
    boolean anonymous;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

}
