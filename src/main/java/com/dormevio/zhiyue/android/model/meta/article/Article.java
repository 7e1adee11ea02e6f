/*
 * Plain holder for one article's list data: item id, title, summary, image id and post time. Each
 * field is read and written through its own getter and setter, with no checks or defaults beyond
 * Java's null and zero.
 */
package com.dormevio.zhiyue.android.model.meta.article;

public class Article {

    String itemId;
    String title;
    String summary;
    String imageId;
    long postTime;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

}
