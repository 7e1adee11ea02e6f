package com.dormevio.zhiyue.android.model.meta.clip;

/**
 * A clip's meta with the cursor of its next page.
 */
public class Clip {
    final ClipMeta meta;
    final String next;

    /**
     * Both fields are set once here and never change.
     */
    public Clip(ClipMeta meta, String next) {
        this.meta = meta;
        this.next = next;
    }

    public ClipMeta getMeta() {
        return meta;
    }

    public String getNext() {
        return next;
    }
}
