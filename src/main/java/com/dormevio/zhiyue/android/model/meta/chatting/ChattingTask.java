/*
 * Plain holder for one chat task as a list row: id, title, last message text, update time, image
 * id and a modified flag. Each has a plain getter and setter with no checks.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

public class ChattingTask {

    String taskId;
    String title;
    String message;
    long updateTime;
    String imageId;
    /**
     * Starts false and changes only through setModified; setting the other fields never touches
     * it.
     */
    boolean modified;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

}
