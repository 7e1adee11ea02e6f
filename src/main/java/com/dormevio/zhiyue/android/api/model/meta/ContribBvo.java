/*
 * One contribution as the server sends it: id, text, author id and name, and a post time.
 * ContribProvider.query parses replies into arrays of it. Missing fields stay null, or 0 for
 * postTime.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ContribBvo {

    String id;
    String text;
    String userId;
    String userName;
    long postTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

}
