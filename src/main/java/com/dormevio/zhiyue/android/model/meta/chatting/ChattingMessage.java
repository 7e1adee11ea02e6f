package com.dormevio.zhiyue.android.model.meta.chatting;

import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;

/**
 * One message of a chat, read from the server's message.
 */
public class ChattingMessage {
    /**
     * These numbers are compared with the message's getType() in getTextMessage.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;

    final MpMessageBvo bvo;

    public ChattingMessage(MpMessageBvo bvo) {
        this.bvo = bvo;
    }

    public MpMessageBvo getBvo() {
        return bvo;
    }

    public String getMessage() {
        return bvo.getMessage();
    }

    public long getPostTime() {
        return bvo.getPostTime();
    }

    public String getUserName() {
        return bvo.getUserName();
    }

    /**
     * What a task row shows as the last message: the text, or a word for an image, audio or sticker.
     */
    public String getTextMessage() {
        // Any type other than 0, 1 or 2 is shown as a sticker.
        switch (bvo.getType()) {
        case TYPE_TEXT:
            return bvo.getMessage();
        case TYPE_IMAGE:
            return "[图片]";
        case TYPE_AUDIO:
            return "[语音]";
        default:
            return "[表情]";
        }
    }
}
