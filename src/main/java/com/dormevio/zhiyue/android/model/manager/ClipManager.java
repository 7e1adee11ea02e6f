package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.clip.Clip;

import java.util.HashMap;

/**
 * The clips loaded so far, by clip id and the bindings they were loaded for.
 */
public class ClipManager {
    /**
     * Keyed by clip id, an underscore, then the bindings, so the same clip under other bindings is
     * a separate entry; for example, id "a" with bindings "b" gives "a_b".
     */
    final HashMap<String, Clip> clips = new HashMap<String, Clip>();

    public synchronized Clip getClip(String clipId, String appBindings) {
        return clips.get(clipId + "_" + appBindings);
    }

    public synchronized void putClip(Clip clip, String appBindings) {
        clips.put(clip.getMeta().getId() + "_" + appBindings, clip);
    }
}
