/*
 * Exercises CardMetaBuilder on its three inputs: feed items, downloaded Article lists and a clip
 * page. Clips put into the shared ClipManager under user u play the role of clips already held.
 * The tests check that an article whose build fails is dropped without failing the rest. They also
 * check that each surviving item gives one card, and where each card's clip comes from.
 */
package com.dormevio.zhiyue.android.model.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dormevio.zhiyue.android.api.model.meta.ArticleWithNoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardMetaBuilderTest {
    final ClipManager clipManager = new ClipManager();
    final CardMetaBuilder builder = new CardMetaBuilder(new ArticleManager(), clipManager, new ArticleAbstractTransform(), new HtmlParserImpl(), 480);

    /**
     * Generic so one helper can fill both VoArticleDetail and its ArticleWithNoteBvo subtype; each
     * title is 标题 followed by the id.
     */
    static <T extends VoArticleDetail> T article(T a, String id, String content) {
        a.setId(id);
        a.setTitle("标题" + id);
        a.setContent(content);
        return a;
    }

    static ClipInfo clipInfo(String id) {
        ClipInfo info = new ClipInfo();
        info.setClipId(id);
        info.setName("频道" + id);
        return info;
    }

    static FeedItemBvo feed(String feedId, String content, String clipId) {
        FeedItemBvo item = new FeedItemBvo();
        item.setFeedId(feedId);
        // The article id is "a" plus the feed id, while the card id checked below is the feed id
        // itself.
        item.setArticle(article(new ArticleWithNoteBvo(), "a" + feedId, content));
        item.setClip(clipInfo(clipId));
        return item;
    }

    @Test
    public void feedItemsMakeOneCardEachSkippingArticlesThatFailAndPreferringHeldClips() {
        Clip held = new Clip(new ClipMeta("c1", "已有频道", null), "n1");
        clipManager.putClip(held, "u");
        // an image width past int makes the article's build fail
        List<FeedItemBvo> items = Arrays.asList(feed("f1", "<p>正文一</p>", "c1"), feed("f2", "<img src=\"x\" width=\"99999999999\">", "c1"),
                feed("f3", "<p>正文三</p>", "c2"));

        // true asks for summaries; the call at the end passes false and gets a null summary.
        ArrayList<CardMeta> cards = builder.buildCardMetaList(items, true, "u");

        // Three items in, two cards out: f2 fails and is skipped, and f1 and f3 keep their order.
        assertEquals(2, cards.size());
        assertEquals("f1", cards.get(0).get(0).getId());
        // The summary is the paragraph's text without its tags.
        assertEquals("正文一", cards.get(0).get(0).getArticle().getSummary());
        // c1 is already held, so the card reuses that exact Clip object, not one built from the
        // item's ClipInfo.
        assertSame(held, cards.get(0).get(0).getClip());
        // c2 is not held, so its clip is built from ClipInfo, named 频道c2, with no next cursor.
        assertEquals("频道c2", cards.get(1).get(0).getClip().getMeta().getName());
        assertNull(cards.get(1).get(0).getClip().getNext());
        assertNull(builder.buildCardMetaList(items, false, "u").get(0).get(0).getArticle().getSummary());
    }

    @Test
    public void downloadedArticlesSkipNullsAndUseTheItemIdAsAtomId() throws Exception {
        Article article = new Article();
        article.setItemId("i1");
        Clip clip = new Clip(new ClipMeta("c1", "频道", null), null);

        ArrayList<CardMeta> cards = builder.buildCardMetaList(clip, new ArrayList<>(Arrays.asList(null, article)));

        // The null entry is skipped. The one card takes the article's item id as its id and the
        // clip passed in.
        assertEquals(1, cards.size());
        assertEquals("i1", cards.get(0).get(0).getId());
        assertSame(clip, cards.get(0).get(0).getClip());
    }

    @Test
    public void aPageWithNoClipTakesTheHeldClipAndItsOwnNextCursor() {
        clipManager.putClip(new Clip(new ClipMeta("c9", "缓存频道", null), "old"), "u");
        ClipItemPage page = new ClipItemPage();
        page.setNext("new");
        page.setArticles(Arrays.asList(article(new VoArticleDetail(), "1", "<p>一</p>"), article(new VoArticleDetail(), "2", "<img src=\"x\" width=\"99999999999\">")));

        // The page has no clip, so c9 is taken from the held clips.
        CardMetaBuilder.Result result = builder.buildClipAndArticles(page, "c9", true, "u");

        assertEquals("缓存频道", result.getClip().getMeta().getName());
        // The name comes from the held clip but next comes from the page, so it is new, not old.
        // Only article 1 survives the failing build.
        assertEquals("new", result.getClip().getNext());
        assertEquals(1, result.getArticles().size());

        // Once the page carries its own clip, that clip wins over the held c9.
        page.setClip(clipInfo("c5"));
        assertEquals("频道c5", builder.buildClipAndArticles(page, "c9", true, "u").getClip().getMeta().getName());
    }
}
