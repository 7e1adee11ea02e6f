/*
 * Plain mutable bean of the settings a main screen opens with. CardListLoader reads it, using the
 * user id only when the data type is CUTT_USER_DATA_LIKE and the clip id otherwise. Every field is
 * package-private with a getter and a setter, none of them checked, so any field may be null.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.io.Serializable;
import java.util.List;

/**
 * What the main frame shows; it travels in the intent, where the tags, which are not serializable, are left behind.
 */
public class MainMeta implements Serializable {

    String title;
    /**
     * Chooses which id CardListLoader uses; any value other than CUTT_USER_DATA_LIKE, null
     * included, sends it to the clip cards.
     */
    IReLoadableMainActivity.DataType dataType;
    CardLink.ShowType showType;
    String clipId;
    boolean main;
    boolean privated;
    /**
     * Marked transient, so a copy rebuilt from the serialized form has null tags, and callers of
     * getTags after such a trip must allow for null.
     */
    transient List<ClipMeta.Tag> tags;
    String userId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IReLoadableMainActivity.DataType getDataType() {
        return dataType;
    }

    public void setDataType(IReLoadableMainActivity.DataType dataType) {
        this.dataType = dataType;
    }

    public CardLink.ShowType getShowType() {
        return showType;
    }

    public void setShowType(CardLink.ShowType showType) {
        this.showType = showType;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public boolean isPrivated() {
        return privated;
    }

    public void setPrivated(boolean privated) {
        this.privated = privated;
    }

    public List<ClipMeta.Tag> getTags() {
        return tags;
    }

    public void setTags(List<ClipMeta.Tag> tags) {
        this.tags = tags;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
