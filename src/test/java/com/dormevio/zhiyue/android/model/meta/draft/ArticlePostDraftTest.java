/*
 * Checks that an article draft built with image metadata turns each image id into a local image
 * draft, and that a null image list gives an empty list rather than null.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.Arrays;

import org.junit.Test;

public class ArticlePostDraftTest {

    @Test
    public void imagesAreRebuiltFromImageIds() {
        ImageInfo image = new ImageInfo();
        image.setImageId("img7");
        ArticlePostDraft draft = new ArticlePostDraft(1L, "模板", "c1", "标题", "p1", Arrays.asList(image), UploadStat.LOCAL);

        assertEquals(1, draft.getImages().size());
        ImageDraftImpl rebuilt = draft.getImages().get(0);
        // Each rebuilt image uses the image id as its local path and is marked as not needing
        // upload, so the draft does not try to upload it again.
        assertEquals("img7", rebuilt.getLocalImgInfo().getPath());
        assertEquals(120, rebuilt.getWidth());
        assertFalse(rebuilt.isNeedUpload());
        assertEquals("c1", draft.getClipId());
        assertEquals("标题", draft.getTitle());
        assertEquals(DraftType.article_post, draft.type());
        // A null image list in the constructor still yields a non-null, empty list from getImages.
        assertTrue(new ArticlePostDraft(1L, "模板", "c1", "标题", "p1", null, UploadStat.LOCAL).getImages().isEmpty());
    }
}
