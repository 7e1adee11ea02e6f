/*
 * Converts server feed and clip-page objects into the app's card and article models. Both
 * buildCardMetaList overloads wrap each article with its clip in a CardMeta that holds a single
 * CardMetaAtom. buildClipAndArticles puts one Clip, which carries the page's next cursor, together
 * with the page's built articles and headlines into a Result. ArticleBuilder builds every article
 * and gets the abstract transform only when a summary is requested. An article whose build throws
 * is reported to ZhiyueEventTrace and skipped, so one bad item does not abort the whole list.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleWithNoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class CardMetaBuilder {

    static final String TAG = "CardMetaBuilder";

    final ArticleManager articleManager;
    final ClipManager clipManager;
    final ArticleAbstractTransform articleAbstractTransform;
    final HtmlParserImpl htmlParserImpl;
    int maxArticleImageWidthPixels;

    public CardMetaBuilder(ArticleManager articleManager, ClipManager clipManager, ArticleAbstractTransform articleAbstractTransform, HtmlParserImpl htmlParserImpl, int maxArticleImageWidthPixels) {
        super();
        this.articleManager = articleManager;
        this.clipManager = clipManager;
        this.articleAbstractTransform = articleAbstractTransform;
        this.htmlParserImpl = htmlParserImpl;
        this.maxArticleImageWidthPixels = maxArticleImageWidthPixels;
    }

    /***
     * 从FeedItemBvo创建CardMeta
     */
    public ArrayList<CardMeta> buildCardMetaList(List<FeedItemBvo> feedItemBvoList, boolean needSummary, String appBindings) {
        // Sized to the input, but the returned list can be shorter, because articles that throw or
        // come back null produce no card.
        ArrayList<CardMeta> cardMetas = new ArrayList<CardMeta>(feedItemBvoList.size());
        for (FeedItemBvo bvo : feedItemBvoList) {
            ArticleWithNoteBvo articleWithNoteBvo = bvo.getArticle();
            Article article;
            try {
                // Passing null instead of the transform when needSummary is false makes
                // ArticleBuilder build the article without an abstract.
                article = ArticleBuilder.make(articleWithNoteBvo, needSummary ? articleAbstractTransform : null, htmlParserImpl, maxArticleImageWidthPixels);
                // A null article is dropped silently, unlike a thrown exception, which is traced
                // below.
                if (article == null) {
                    continue;
                }
            } catch (Exception e) {
                // The failure can only be tied to an id when the feed item carried an article
                // object.
                if (articleWithNoteBvo != null) {
                    ZhiyueEventTrace.foundArticleMakeException(articleWithNoteBvo.getId(), e);
                }
                continue;
            }

            ClipInfo clipInfo = bvo.getClip();
            // A clip that ClipManager already holds is preferred; otherwise a Clip is built from
            // the feed item's own ClipInfo with no next cursor.
            Clip clip = clipManager.getClip(clipInfo.getClipId(), appBindings);
            if (clip == null) {
                ClipMeta meta = ClipBuilder.build(clipInfo);
                clip = new Clip(meta, null);
            }

            // Each card holds exactly one atom here, keyed by the feed id rather than by the
            // article's item id.
            CardMeta cardMeta = new CardMeta(1);
            CardMetaAtom atom = new CardMetaAtom(bvo.getFeedId(), article, clip);
            cardMeta.add(atom);
            cardMetas.add(cardMeta);
        }
        return cardMetas;
    }

    /***
     * 从已下载的Article创建CardMeta
     *
     * @throws DataParserException
     * @throws HttpException
     */
    public ArrayList<CardMeta> buildCardMetaList(Clip clip, ArrayList<Article> articleList) throws DataParserException, HttpException {
        // Null entries are skipped and every card shares the same Clip; the atom's id slot is
        // filled with the article's item id.
        ArrayList<CardMeta> cardMetas = new ArrayList<CardMeta>(articleList.size());
        for (Article article : articleList) {
            if (article != null) {
                CardMeta cardMeta = new CardMeta(1);
                CardMetaAtom atom = new CardMetaAtom(article.getItemId(), article, clip);
                cardMeta.add(atom);
                cardMetas.add(cardMeta);
            }
        }
        return cardMetas;
    }

    /**
     * 生成Result，包括：clipMeta构件Clip、(短)文章abstract、文章头条、文章列表
     */
    public Result buildClipAndArticles(ClipItemPage clipItemPage, String feedId, boolean needSummary, String appBindings) {
        ClipMeta clipMeta = null;

        // Clip metadata comes from the page when present, else from the clip ClipManager holds for
        // feedId, and otherwise stays null.
        ClipInfo clipInfo = clipItemPage.getClip();
        if (null == clipInfo) {
            Clip clip = clipManager.getClip(feedId, appBindings);
            if (null != clip) {
                clipMeta = clip.getMeta();
            }
        } else {
            clipMeta = ClipBuilder.build(clipInfo);
        }

        String feedNext = clipItemPage.getNext();

        // The new Clip carries the page's next cursor, so the caller can request the following
        // page.
        Clip clip = new Clip(clipMeta, feedNext);

        List<VoArticleDetail> articleList = clipItemPage.getArticles();

        // A null article list yields empty lists rather than null ones.
        ArrayList<String> itemIds = new ArrayList<String>(articleList != null ? articleList.size() : 0);
        ArrayList<Article> result = new ArrayList<Article>(articleList != null ? articleList.size() : 0);
        if (articleList != null) {
            for (VoArticleDetail articleDetail : articleList) {
                // The id is recorded before the build, so itemIds also lists articles that later
                // fail.
                itemIds.add(articleDetail.getId());

                Article article = null;
                try {
                    article = ArticleBuilder.make(articleDetail, needSummary ? articleAbstractTransform : null, htmlParserImpl, maxArticleImageWidthPixels);
                } catch (Exception e) {
                    if (articleDetail != null) {
                        ZhiyueEventTrace.foundArticleMakeException(articleDetail.getId(), e);
                    }
                    continue;
                }

                result.add(article);
            }
        }

        return new Result(clip, itemIds, clipItemPage.getHeadlines(), result);
    }

    /**
     * Holder returned by buildClipAndArticles; its getters return the stored field objects.
     */
    public static class Result {
        final Clip clip;
        final ArrayList<Article> articles;
        final List<HeadLine> headLines;

        Result(Clip clip, ArrayList<String> itemIds, List<HeadLine> headLines, ArrayList<Article> articles) {
            this.clip = clip;
            this.headLines = headLines;
            this.articles = articles;
        }

        public ArrayList<Article> getArticles() {
            return articles;
        }

        public List<HeadLine> getHeadLines() {
            return headLines;
        }

        public Clip getClip() {
            return clip;
        }
    }
}
