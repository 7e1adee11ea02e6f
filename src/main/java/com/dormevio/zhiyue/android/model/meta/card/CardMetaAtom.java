/*
 * One entry of a card: an id with an Article and a Clip, all set once in the constructor. Nothing
 * checks them, so either object may be null.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;

public class CardMetaAtom {
    final String id;
    final Article article;
    final Clip clip;

    public CardMetaAtom(String id, Article article, Clip clip) {
        this.id = id;
        this.article = article;
        this.clip = clip;
    }

    public String getId() {
        return id;
    }

    public Article getArticle() {
        return article;
    }

    public Clip getClip() {
        return clip;
    }
}
