/*
 * Draft for a discussion article that adds a contribution id and reports DraftType.article_post
 * with its own display name. The full constructor passes template in ArticleDraft's postText
 * position together with clipId, then rebuilds the inherited images list from the given image ids
 * and finally sets title and contribId.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ArticlePostDraft extends ArticleDraft {

    String contribId;
    List<ImageInfo> imageInfos;

    public ArticlePostDraft() {
    }

    public ArticlePostDraft(long postTime, String template, String clipId, String postTitle, String contribId,
            List<ImageInfo> imageIds, UploadStat uploadStat) {
        super(postTime, template, uploadStat, clipId);
        // Starts a fresh, empty images list, so a null imageIds leaves the draft with no images;
        // each ImageInfo adds one ImageDraftImpl built from its image id with the fixed arguments
        // shown.
        this.images = new ArrayList<>(0);
        if (imageIds != null) {
            for (ImageInfo imageInfo : imageIds) {
                this.images.add(new ImageDraftImpl(new LocalImgInfo(imageInfo.getImageId(), 0), false, 120, 120));
            }
        }
        this.title = postTitle;
        // contribId is kept only here; ArticleDraft and TougaoDraft take no such argument.
        this.contribId = contribId;
    }

    @Override
    public DraftType type() {
        return DraftType.article_post;
    }

    @Override
    public String name() {
        return "讨论文章";
    }

    @Override
    public String getClipId() {
        return clipId;
    }

    @Override
    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContribId() {
        return contribId;
    }

    public void setContribId(String contribId) {
        this.contribId = contribId;
    }
}
