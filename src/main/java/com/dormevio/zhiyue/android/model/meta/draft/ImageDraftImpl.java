package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * An image of a draft: the local picture, whether it is still to be uploaded, and its size.
 */
public class ImageDraftImpl {
    final LocalImgInfo localImgInfo;
    final boolean needUpload;
    final int width;
    final int height;

    /**
     * All fields are final. Width and height are stored as given and are not checked against the
     * picture.
     */
    public ImageDraftImpl(LocalImgInfo localImgInfo, boolean needUpload, int width, int height) {
        this.localImgInfo = localImgInfo;
        this.needUpload = needUpload;
        this.width = width;
        this.height = height;
    }

    public LocalImgInfo getLocalImgInfo() {
        return localImgInfo;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
