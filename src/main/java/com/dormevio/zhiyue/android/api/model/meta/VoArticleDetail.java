/*
 * An article as the server sends it; ArticleWithNoteBvo extends it and ClipItemPage lists it.
 * ArticleBuilder.make turns it into an Article, parsing the content HTML for text and images. A
 * null image falls back to the body's first image.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/**
 * An article as the server sends it; content is the body's HTML.
 */
public class VoArticleDetail {

    String id;
    String title;
    String content;
    String image;
    long postTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

}
