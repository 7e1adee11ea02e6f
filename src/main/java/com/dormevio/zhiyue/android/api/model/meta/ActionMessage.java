package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The {code, message} reply of the server's actions; code 0 is success.
 */
public class ActionMessage {

    /**
     * Stays 0 when the reply omits code, and that reads as success.
     */
    int code;
    String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
