package com.dormevio.zhiyue.android.api.model.meta;

/**
 * An article with the note its feed item carries.
 */
public class ArticleWithNoteBvo extends VoArticleDetail {

    /**
     * ArticleBuilder never reads this, only the VoArticleDetail fields.
     */
    String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
