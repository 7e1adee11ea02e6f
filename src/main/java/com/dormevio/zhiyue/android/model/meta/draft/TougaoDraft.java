/*
 * Holds the state common to all drafts; subclasses report their kind through type() and their
 * label through name().
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the drafts a user posts: title, text, images and upload state.
 */
public abstract class TougaoDraft {

    protected String title;
    /**
     * Starts as an empty list. getImages hands out this same list, so callers add images to it
     * directly.
     */
    protected List<ImageDraftImpl> images = new ArrayList<>(0);
    long postTime;
    String postText;
    UploadStat uploadStat;
    String target;

    /**
     * Leaves postTime at 0 and postText, uploadStat and target null; only the title can be set
     * afterwards.
     */
    public TougaoDraft() {
    }

    public TougaoDraft(long postTime, String postText, UploadStat uploadStat, String target) {
        this.postTime = postTime;
        this.postText = postText;
        this.uploadStat = uploadStat;
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getPostText() {
        return postText;
    }

    public abstract DraftType type();

    public abstract String name();
}
