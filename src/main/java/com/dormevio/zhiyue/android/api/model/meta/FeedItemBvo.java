/*
 * One feed entry: its id, an article with its note, and a clip. ZhiyueModel.queryUserLikeCards
 * reads arrays of these and turns them into cards.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class FeedItemBvo {

    String feedId;
    ArticleWithNoteBvo article;
    ClipInfo clip;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public ArticleWithNoteBvo getArticle() {
        return article;
    }

    public void setArticle(ArticleWithNoteBvo article) {
        this.article = article;
    }

    public ClipInfo getClip() {
        return clip;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

}
