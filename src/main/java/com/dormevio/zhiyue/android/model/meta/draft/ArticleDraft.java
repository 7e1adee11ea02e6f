/*
 * Draft for an article that extends TougaoDraft with a clip id and a note, and reports
 * DraftType.article with the display name 文章. The three-argument constructor passes an empty
 * string as TougaoDraft's last argument, and the four-argument one delegates to it before setting
 * clipId.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public class ArticleDraft extends TougaoDraft {

    String clipId;

    String note;

    public ArticleDraft() {

    }

    public ArticleDraft(long post_time, String postText, UploadStat uploadStat) {
        super(post_time, postText, uploadStat ,"");
    }

    public ArticleDraft(long post_time, String postText, UploadStat uploadStat, String clipId) {
        this(post_time, postText, uploadStat);
        this.clipId = clipId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    /**
     * title is inherited from TougaoDraft; these overrides read and write that field directly.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public DraftType type() {
        return DraftType.article;
    }

    @Override
    public String name() {
        return "文章";
    }
}
