/*
 * Runs the chat managers of user 201 against the replacement server. Before each test the model
 * starts up, logs in with the seed's test account and loads the task list once, so each test
 * starts with tasks 101 and 102. The first test checks which tasks come back marked modified. The
 * second checks how merges and last-message updates reorder the list and persist it. The third
 * checks that image, audio and sticker uploads reach the server and leave local copies.
 */
package com.dormevio.zhiyue.android.model.manager;

import static org.junit.Assert.*;

import android.widget.ImageView;

import com.dormevio.zhiyue.android.AppRule;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingMessage;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTask;
import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChattingMessageManagersTest {
    @Rule
    public AppRule app = new AppRule();
    ZhiyueApplication application;
    ZhiyueModel model;
    ChattingMessageManagers managers;

    @Before
    public void load() throws Exception {
        application = (ZhiyueApplication) RuntimeEnvironment.getApplication();
        model = application.getZhiyueModel();
        model.startup();
        model.login("alice", "secret1");
        // Managers are kept per user id, so this id picks which task list the tests read and
        // write.
        managers = model.getChattingMessageManagers().getManagers("201");
        managers.queryChattingTaskWithDiscover();
    }

    /**
     * Reads the list back from storage, not from the manager's memory, so assertions see what was
     * persisted.
     */
    List<ChattingTask> stored() throws Exception {
        return model.getApi().readChattingList("201").getTasks();
    }

    static String ids(List<ChattingTask> tasks) {
        List<String> ids = new ArrayList<>();
        for (ChattingTask task : tasks) {
            ids.add(task.getTaskId());
        }
        return ids.toString();
    }

    /**
     * Only the id and update time are set, which is what ordering in a merge uses here.
     */
    static ChattingTask task(String id, long updateTime) {
        ChattingTask task = new ChattingTask();
        task.setTaskId(id);
        task.setUpdateTime(updateTime);
        return task;
    }

    @Test
    public void tasksNewerThanStoredCopyComeBackModified() throws Exception {
        managers.grabMessageManager("101").uploadMpText("有新消息");
        managers.clearChattingTasks();
        // Only 101 got a new message, so only it comes back marked, and the mark is written to
        // storage too.
        List<ChattingTask> tasks = managers.queryChattingTaskWithDiscover().getTasks();
        assertEquals("[101, 102]", ids(tasks));
        assertTrue(tasks.get(0).isModified());
        assertFalse(tasks.get(1).isModified());
        assertTrue(stored().get(0).isModified());
        // a second refresh before the task is opened keeps the mark
        tasks = managers.queryChattingTaskWithDiscover().getTasks();
        assertTrue(tasks.get(0).isModified());
        // Clearing the mark with updateModified false also clears the stored copy.
        managers.updateModified(tasks.get(0), false);
        assertFalse(stored().get(0).isModified());
    }

    @Test
    public void mergeAndLastMessageResortAndStore() throws Exception {
        // 109 is new and newest, so it goes first. The memory and storage orders match after the
        // merge.
        managers.megerChattingTask(List.of(task("109", 1800000000000L), task("102", 1600000000000L)));
        assertEquals("[109, 101, 102]", ids(managers.getChattingTasks().getTasks()));
        assertEquals("[109, 101, 102]", ids(stored()));

        MpMessageBvo bvo = new MpMessageBvo();
        bvo.setType(ChattingMessage.TYPE_IMAGE);
        bvo.setPostTime(1900000000000L);
        // a message arriving while the list is locked waits for the lock
        managers.rwLocker.writeLock().lock();
        Thread arriving = new Thread(() -> managers.updateLastMessage("102", new ChattingMessage(bvo)));
        arriving.start();
        // After 300 ms the stored order is unchanged, which shows the update is still blocked.
        arriving.join(300);
        assertEquals("[109, 101, 102]", ids(stored()));
        managers.rwLocker.writeLock().unlock();
        arriving.join();
        // The post time is newer than every task's, so 102 moves to the front, and an image
        // message is stored as the text [图片].
        assertEquals("[102, 109, 101]", ids(stored()));
        assertEquals("[图片]", stored().get(0).getMessage());
    }

    @Test
    public void uploadsReachServerAndImageIsCachedForFetcher() throws Exception {
        ChattingMessageManager manager = managers.grabMessageManager("101");
        File png = File.createTempFile("chat", ".png");
        // A real 8x8 PNG is written so the upload has an image it can decode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ChattingMessage image = manager.uploadMpImage(png.getPath(), 0);
        File amr = File.createTempFile("chat", ".amr");
        Files.write(amr.toPath(), new byte[] { 1, 2, 3 });
        ChattingMessage audio = manager.uploadMpAudio(amr.getPath(), 3);
        Sticker sticker = new Sticker();
        sticker.setId("smile");
        assertEquals("[表情]", manager.uploadMpSticker(sticker).getTextMessage());
        assertEquals(5, app.server.messages("201", "101"));
        // The audio file is copied to audio under the app's files directory, named by the message
        // text.
        assertTrue(new File(application.getFilesDir(), "audio/" + audio.getMessage()).exists());

        // The server is stopped first, so the image can only load from what the upload cached
        // locally.
        app.server.stop();
        ImageView view = new ImageView(application);
        application.createScopedImageFetcher().loadImage(image.getMessage(), view);
        AppRule.waitFor(() -> view.getDrawable() != null);
    }
}
