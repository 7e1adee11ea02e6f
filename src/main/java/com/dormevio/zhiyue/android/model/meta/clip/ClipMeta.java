/*
 * Describes one channel entry as a mutable bean of int codes and strings, plus a nested Tag value
 * type. The int type field is read as a ColumnType by its ordinal, and ClipMetaList relies on that
 * mapping to sort entries into navigation groups. equals compares every field, strings through
 * StringUtils and the tag list through tagsEqual, so two entries match only if all settings agree.
 * userDefinedType classifies a ColumnType on its own, with no instance needed.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.HashSet;
import java.util.List;

public class ClipMeta {

    /**
     * 类型
     */
    public enum ColumnType {
        /**
         * Declaration order is meaningful: getColumnType maps the int type field to
         * values()[type], so type 0 reads as normal, 1 as plugin and so on; reordering or
         * inserting constants changes how every stored code is read.
         */
        normal, // 内容频道
        plugin, // 媒体频道
        feed, // 个人订阅号
        user, // 采编中心
        contrib, // \"投稿\"
        search, // 搜索
        chatting, // \"活动\"
        splitter, // 分割线
        cover, // 官方导航广场-cover：专题
        coverHistory, // 历史报道
        post, // 讨论区
        privated, // 私信
        article, // 文章
        setting, // settings
        usercenter, // usercenter
        publish, // publish
        qr, // qr
        /**
         * max is the last of 18 constants; type 17 still maps to max, and only codes of 18 or more
         * make getColumnType return null.
         */
        max
    }

    /** 我的订阅 */
    public final static String USER_FEED_ID = "1001";

    /** 投稿 */
    public final static String CONTRIB = "1003";

    /** 私信 */
    public final static String PRIVATE_ID = "1010";

	public final static String USER_CENTER = "1013";

    /**
     * Value type for a channel tag; equals and hashCode both combine id and name, with null
     * matching only null, which lets tagsEqual put Tags in a HashSet.
     */
    public static class Tag {
        private String id;
        private String name;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Tag tag = (Tag) o;

            if (id != null ? !id.equals(tag.id) : tag.id != null) return false;
            return !(name != null ? !name.equals(tag.name) : tag.name != null);

        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 此ID为频道的物理ID，一般为cid
     */
    String itemId;

    String name;

    String image;

    /**
     * Raw ColumnType ordinal; see getColumnType for how it is read.
     */
    int type;

    /**
     * 显示顺序
     */
    int showOrder;

    /**
     * 该标签是否可编辑，0-true；1-false
     */
    int editable;

    int template;

    /**
     * 专题的文字描述
     */
    String desc;

    /**
     * 专题背景
     */
    String bg;

    /**
     * 显示类型，0-normal,1-header,2-footer
     */
    int showType;

    /**
     * 频道icon
     */
    String icon;

    /**
     * 必显1，非必显0
     */
    int role;

    /**
     * 1-new
     */
    int isNew;

    List<Tag> tags;

    String url;

    /**0固定，10-100可采编
     *
     */
    int hpos;

    String htext;

    /**
     * ClipMetaList in navi mode routes on this value: 0 goes to its main list, 10 or more to
     * moreClip, and anything else is decided by Navigation.supportedType.
     */
    public int getHpos() {
        return hpos;
    }

    public void setHpos(int hpos) {
        this.hpos = hpos;
    }

    public String getHtext() {
        return htext;
    }

    public void setHtext(String htext) {
        this.htext = htext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Accessor for isNew; equals reads the other entry's flag through this getter.
     */
    public int getNew() {
        return isNew;
    }

    public void setNew(int aNew) {
        isNew = aNew;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getIcon() {
        return icon;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public int getEditable() {
        return editable;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Alias of getItemId: getId/setId and getItemId/setItemId all use the same itemId field, and
     * equals and ClipMetaList.getClip go through getId.
     */
    public String getId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setId(String id) {
        this.itemId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ColumnType getColumnType() {
        // Example: type 5 gives search, type 18 gives null; a negative type reaches the array
        // index and throws ArrayIndexOutOfBoundsException.
        return type >= ColumnType.values().length ? null : ColumnType.values()[type];
    }

    /**
     * Sets only id, name and image; the int fields stay 0, so type 0 makes the entry read as
     * normal.
     */
    public ClipMeta(String id, String name, String image) {
        this.itemId = id;
        this.name = name;
        this.image = image;
    }

    public ClipMeta() {
    }

    @Override
    public boolean equals(Object o) {
        // The argument is cast with no type or null check, so it must be a non-null ClipMeta or
        // this throws.
        ClipMeta cm = (ClipMeta) o;
        return StringUtils.equals(itemId, cm.getId()) && StringUtils.equals(name, cm.getName())
                && StringUtils.equals(image, cm.getImage()) && type == cm.getType()
                && showOrder == cm.getShowOrder() && editable == cm.getEditable()
                && template == cm.getTemplate() && StringUtils.equals(desc, cm.getDesc())
                && StringUtils.equals(bg, cm.getBg()) && showType == cm.getShowType()
                && StringUtils.equals(icon, cm.getIcon()) && role == cm.getRole()
                && isNew == cm.getNew() && tagsEqual(cm) && StringUtils.equals(url, cm.getUrl())
                && hpos == cm.getHpos() && StringUtils.equals(htext, cm.getHtext());
    }

    /**
     * Both null match and exactly one null fails; otherwise sizes must match and every tag here
     * must be in a HashSet of the other's tags. Order is ignored and duplicates are not counted:
     * [a,a,b] equals [a,b,b] since both have size 3 and a and b are each present.
     */
    private boolean tagsEqual(ClipMeta cm) {
        List<Tag> tags = cm.getTags();
        if (this.tags == null)
            return tags == null;
        if (tags == null || tags.size() != this.tags.size())
            return false;

        HashSet<Tag> hashSet = new HashSet<>(tags.size());
        hashSet.addAll(tags);
        for (Tag tag : this.tags) {
            if (!hashSet.contains(tag)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for feed, user, contrib, chatting and post and true for every other type; a
     * null argument throws NullPointerException at the enum switch.
     */
    public static boolean userDefinedType(ColumnType columnType) {
        switch (columnType) {
        case feed:
        case user:
        case contrib:
        case chatting:
        case post:
            return false;
        default: {
            return true;
        }
        }

    }
}
