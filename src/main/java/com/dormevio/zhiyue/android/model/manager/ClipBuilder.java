/*
 * Copies a server ClipInfo into a new ClipMeta. The id, name and image go through the constructor,
 * then the type is set.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

public class ClipBuilder {

    public static ClipMeta build(ClipInfo clipInfo) {
        ClipMeta meta = new ClipMeta(clipInfo.getClipId(), clipInfo.getName(), clipInfo.getImage());
        meta.setType(clipInfo.getType());
        return meta;
    }
}
