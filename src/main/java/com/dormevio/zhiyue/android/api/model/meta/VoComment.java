/*
 * A comment bound from JSON: its id, its text, an article's title and a post time. It carries only
 * the article title, not an article id or object.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class VoComment {

    String id;
    String text;
    String articleTitle;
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

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

}
