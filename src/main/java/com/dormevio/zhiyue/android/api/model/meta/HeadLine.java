/*
 * An article id paired with a title, as listed in a ClipItemPage's headlines.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class HeadLine {

    String articleId;
    String title;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
