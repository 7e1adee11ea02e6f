/*
 * Parsed reply of the clip items request: the clip, its articles, its headlines and a next value.
 * ZhiyueModel.queryClipCards fetches it by clipId and hands it to
 * CardMetaBuilder.buildClipAndArticles.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

/**
 * One page of a clip's items.
 */
public class ClipItemPage {

    ClipInfo clip;
    String next;
    /**
     * Null, not an empty list, when the JSON has no articles field; the same holds for headlines.
     */
    List<VoArticleDetail> articles;
    List<HeadLine> headlines;

    public ClipInfo getClip() {
        return clip;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<VoArticleDetail> getArticles() {
        return articles;
    }

    public void setArticles(List<VoArticleDetail> articles) {
        this.articles = articles;
    }

    public List<HeadLine> getHeadlines() {
        return headlines;
    }

    public void setHeadlines(List<HeadLine> headlines) {
        this.headlines = headlines;
    }

}
