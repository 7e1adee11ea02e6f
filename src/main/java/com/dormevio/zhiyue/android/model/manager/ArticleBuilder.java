package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;

public class ArticleBuilder {

    /**
     * Null for a null detail; the summary is made only when a transform is given, and the first
     * image of the body stands for an article that names none.
     */
    public static Article make(VoArticleDetail detail, ArticleAbstractTransform transform, HtmlParserImpl parser, int maxImageWidth) {
        if (detail == null) {
            return null;
        }
        // The body is parsed even without a transform, because the image fallback needs it.
        HtmlParserImpl.Body body = parser.parse(detail.getContent(), maxImageWidth);
        Article article = new Article();
        article.setItemId(detail.getId());
        article.setTitle(detail.getTitle());
        article.setPostTime(detail.getPostTime());
        // A named image wins, else the body's first image. With neither, the image id is null.
        article.setImageId(detail.getImage() == null && !body.getImages().isEmpty() ? body.getImages().get(0).getImageId() : detail.getImage());
        if (transform != null) {
            article.setSummary(transform.transform(body.getText()));
        }
        return article;
    }
}
