/*
 * Holds the message history of one chat task and uses ZhiyueApi to load, store and send its
 * messages. One read-write lock guards every read or change of the held ChattingMessages: getters
 * and flush take the read lock, while queries and uploads take the write lock, so an upload reads
 * a next cursor that no query can change while it runs. queryStartup resets the history, seeds it
 * from the local store and then refreshes it from the server. Later pages are merged in by
 * queryChattingMessageList through the shared query helper. Uploads send text, a sticker, an image
 * or audio with the current cursor, return the server's message and copy media files into local
 * directories.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageListBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingMessage;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingMessages;
import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.LocalImgInfo;
import com.dormevio.zhiyue.android.service.draft.SyncImageUploader;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageCache;
import com.dormevio.zhiyue.android.utils.image.ChatImageUploader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.HttpException;

public class ChattingMessageManager {
    static final String TAG = "ChattingMessageManager";

    final ZhiyueApi api;
    /**
     * Null until the first query that returns data; guarded by rwLocker.
     */
    ChattingMessages chattingMessages;
    final ReentrantReadWriteLock rwLocker = new ReentrantReadWriteLock();
    final String audioDir;
    final String imgDir;
    /**
     * Sent with every list, store and upload call, so each request refers to this chat task.
     */
    final String taskId;

    public ChattingMessageManager(ZhiyueApi api, String audioDir, String imgDir, String taskId) {
        super();
        this.api = api;
        this.audioDir = audioDir;
        this.imgDir = imgDir;
        this.taskId = taskId;
    }

    public ChattingMessages getChattingMessages() {
        try {
            rwLocker.readLock().lock();
            return chattingMessages;
        } finally {
            rwLocker.readLock().unlock();
        }
    }

    /**
     * Persists the held history for userId through the API; nothing is written when no history has
     * been loaded yet.
     */
    public void flush(String userId) throws IOException, JsonFormaterException {
        try {
            rwLocker.readLock().lock();
            if (null != chattingMessages) {
                api.storeMpList(taskId, chattingMessages.toBvo(), userId);
            }
        } finally {
            rwLocker.readLock().unlock();
        }
    }

    /**
     * Returns the number of messages the remote query brought back, or 0 when that query fails.
     */
    public int queryStartup(int count, String appBindings, String after) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        try {
            rwLocker.writeLock().lock();

            try {
                // Dropping the old history first makes the local load below start a fresh
                // ChattingMessages rather than append to stale data; a local-read failure is only
                // printed.
                chattingMessages = null;
                query(ExcuteType.LOCAL, null, null, count, appBindings);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 更新last消息数据
            try {
                // Fetches messages after the given cursor from the server only and merges them
                // into whatever the local load produced.
                return query(ExcuteType.REMOTE_ONLY, null, after, count, appBindings);
            } catch (Exception e) {
                e.printStackTrace();
                // With neither source available, an empty history is created whose next cursor is
                // after, so later uploads and queries still have a cursor to send.
                if (chattingMessages == null) {
                    chattingMessages = new ChattingMessages(null);
                    chattingMessages.setNext(after);
                }
            }

            return 0;
        } finally {
            rwLocker.writeLock().unlock();
        }
    }

    /**
     * Holds the write lock for the whole fetch and merge, so two concurrent page requests cannot
     * interleave their merges.
     */
    public int queryChattingMessageList(ExcuteType type, String before, String after, int count, String appBindings)
            throws NetworkUnusableException, IOException, HttpException, DataParserException {
        try {
            rwLocker.writeLock().lock();
            return query(type, before, after, count, appBindings);
        } finally {
            rwLocker.writeLock().unlock();
        }
    }

    /**
     * Cursor sent with uploads; null until some history exists. Callers hold the write lock.
     */
    private String getNext() {
        return null == chattingMessages ? null : chattingMessages.getNext();
    }

    /**
     * The caller must hold the write lock. A non-null page is appended to the held history or
     * starts it. The result counts only that page's messages: a page with 20 messages returns 20,
     * and a page without a message list returns 0.
     */
    private int query(ExcuteType type, String before, String since, int count, String appBindings) throws NetworkUnusableException, IOException, HttpException,
            DataParserException {
        MpMessageListBvo mpMessageListBvo = api.getMpList(type, before, since, count, appBindings, taskId);
        if (null != mpMessageListBvo) {
            if (null != chattingMessages) {
                chattingMessages.addList(mpMessageListBvo);
            } else {
                chattingMessages = new ChattingMessages(mpMessageListBvo);
            }
            if (null == mpMessageListBvo.getMessages()) {
                return 0;
            } else {
                return mpMessageListBvo.getMessages().size();
            }
        }
        return 0;
    }

    /**
     * Returns the server's copy of the sent text as a ChattingMessage, or null when the API
     * returns nothing; the message is not added to the held history here.
     */
    public ChattingMessage uploadMpText(String text) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        try {
            rwLocker.writeLock().lock();

            MpMessageBvo mpMessageBvo = api.uploadMpText(text, getNext(), taskId);
            if (null != mpMessageBvo) {
                return new ChattingMessage(mpMessageBvo);
            }
        } finally {
            rwLocker.writeLock().unlock();
        }
        return null;
    }

    public ChattingMessage uploadMpSticker(Sticker sticker) throws HttpException, NetworkUnusableException, DataParserException, IOException {
        try {
            rwLocker.writeLock().lock();

            MpMessageBvo mpMessageBvo = api.uploadMpSticker(getNext(), taskId, sticker);
            if (null != mpMessageBvo) {
                return new ChattingMessage(mpMessageBvo);
            }
        } finally {
            rwLocker.writeLock().unlock();
        }
        return null;
    }

    public ChattingMessage uploadMpImage(String image, int angle) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        try {
            rwLocker.writeLock().lock();

            // The uploader is built per call, so it captures the current next cursor and task id.
            SyncImageUploader syncImageUploader = new SyncImageUploader(new ChatImageUploader(api, getNext(), taskId));
            SyncImageUploader.Result returns = syncImageUploader.execute(new ImageDraftImpl(new LocalImgInfo(image, angle), true, 0, 0));
            // The generic uploader result is cast to the server's message object, whose message
            // text identifies the uploaded image.
            MpMessageBvo mpMessageBvo = (MpMessageBvo) returns.returned;
            if (null != mpMessageBvo) {
                ChattingMessage chattingMessage = new ChattingMessage(mpMessageBvo);

                // 未旋转的图片直接拷贝到图片缓存目录
                if (StringUtils.isNotBlank(chattingMessage.getMessage()) && 0 == angle) {
                    // The cache file name is the disk hash of the image URL generated from the
                    // returned identifier with the argument "0", so a later load of that URL finds
                    // the local copy.
                    ZhiyueUrl.Url url = ZhiyueUrl.genImageUrl(chattingMessage.getMessage(), "0");
                    String key = ImageCache.hashKeyForDisk(url.getUrl());

                    File newFile = new File(imgDir, File.separator + key + ".jpg");
                    FileUtils.copyFile(new File(image), newFile);
                }

                return chattingMessage;
            }
        } finally {
            rwLocker.writeLock().unlock();
        }

        return null;
    }

    public ChattingMessage uploadMpAudio(String audioFile, int second) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        try {
            rwLocker.writeLock().lock();

            MpMessageBvo mpMessageBvo = api.uploadMpAudio(audioFile, second, getNext(), taskId);
            if (null != mpMessageBvo) {
                ChattingMessage chattingMessage = new ChattingMessage(mpMessageBvo);
                if (StringUtils.isNotBlank(chattingMessage.getMessage())) {
                    // The recorded audio is copied into audioDir under the name the server
                    // returned; the copy result is only printed.
                    String newPath = audioDir + File.separator + chattingMessage.getMessage();
                    boolean status = FileUtils.copyFile(new File(audioFile), new File(newPath));
                    System.out.println(status);
                }
                return chattingMessage;
            }
        } finally {
            rwLocker.writeLock().unlock();
        }

        return null;
    }

}
