/*
 * An image id and an integer width, bound from JSON; a missing width reads as 0.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ImageInfo {

    String imageId;
    int width;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
