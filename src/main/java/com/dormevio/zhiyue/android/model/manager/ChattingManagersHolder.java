/*
 * Hands out chat managers per user id from a map guarded by this object's lock, so two threads
 * asking for the same user get the same instance. Each manager is built with the shared api and
 * the folder paths given here.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;

import java.util.HashMap;

/**
 * One ChattingMessageManagers per user, made on first use with the app's audio and image folders.
 */
public class ChattingManagersHolder {
    final ZhiyueApi api;
    final String audioDir;
    final String imgDir;
    final HashMap<String, ChattingMessageManagers> managers = new HashMap<String, ChattingMessageManagers>();

    public ChattingManagersHolder(ZhiyueApi api, String audioDir, String imgDir) {
        this.api = api;
        this.audioDir = audioDir;
        this.imgDir = imgDir;
    }

    public synchronized ChattingMessageManagers getManagers(String userId) {
        ChattingMessageManagers result = managers.get(userId);
        // A null userId is a valid HashMap key, so it gets its own managers too.
        if (result == null) {
            result = new ChattingMessageManagers(api, audioDir, imgDir, userId);
            managers.put(userId, result);
        }
        return result;
    }
}
