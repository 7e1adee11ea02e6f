/*
 * Jackson-bound holder of a clip's id, name, image and integer type. ClipItemPage uses it for the
 * page's clip and FeedItemBvo for an item's clip; fields missing from the JSON stay null or 0.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ClipInfo {

    String clipId;
    String name;
    String image;
    int type;

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
