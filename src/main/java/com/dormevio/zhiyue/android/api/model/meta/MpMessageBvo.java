/*
 * A chat message as the server sends it. uploadMpText, uploadMpSticker and uploadMpAudio each
 * parse their reply into one, and MpMessageListBvo holds lists of them.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/**
 * One chat message; type 0 text, 1 image, 2 audio, 3 sticker; message holds the text or the server's file name.
 */
public class MpMessageBvo {

    String id;
    String userId;
    String userName;
    /**
     * An int, so a type missing from the JSON reads as 0, the text type.
     */
    int type;
    /**
     * For an uploaded audio file this holds the server's name for it, not the local path sent by
     * uploadMpAudio.
     */
    String message;
    long postTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

}
