/*
 * Checks how ClipMetaList splits clip metas into the main list, the fixed bar and MORE under its
 * two boolean flags, and how ClipMeta equality treats tags. The six sample clips use hpos values
 * 0, 1, 2, 3 and 12 and the types normal, article, cover, chatting, contrib and setting. The ids
 * helper reduces each list to its clip ids so the order can be compared.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClipMetaListTest {

    static ClipMeta clip(String id, ClipMeta.ColumnType type, int hpos) {
        ClipMeta meta = new ClipMeta(id, "n" + id, null);
        // setType takes a numeric code, which here is the enum's ordinal.
        meta.setType(type.ordinal());
        meta.setHpos(hpos);
        return meta;
    }

    final List<ClipMeta> clips = Arrays.asList(clip("1", ClipMeta.ColumnType.normal, 0), clip("2", ClipMeta.ColumnType.article, 1),
            clip("3", ClipMeta.ColumnType.cover, 2), clip("4", ClipMeta.ColumnType.chatting, 12), clip("5", ClipMeta.ColumnType.contrib, 3),
            clip("6", ClipMeta.ColumnType.setting, 0));

    @Test
    public void naviSplitsByHposAndSupportedType() {
        // With flags false and true, the hpos 0 clips 1 and 6 stay in the main list. Clips 2 and 5
        // at hpos 1 and 3 go to the fixed bar, and clips 3 and 4 at hpos 2 and 12 go to MORE.
        ClipMetaList list = new ClipMetaList(clips, false, true);
        assertEquals(Arrays.asList("1", "6"), ids(list));
        assertEquals(Arrays.asList("2", "5"), ids(list.getFixClip()));
        assertEquals(Arrays.asList("3", "4"), ids(list.getMoreClip()));
        // The chatting title is the chatting clip's name even though that clip sits under MORE.
        assertEquals("n4", list.getChattingTitle());
        // Contribution is allowed because contrib clip 5 is present; the two-clip list in the next
        // test has none and forbids it.
        assertFalse(list.isForbidContrib());
        assertSame(clips.get(2), list.getClip("3"));
        assertNull(list.getClip("9"));
    }

    @Test
    public void navKeepsNavTypesAndPlainDropsTheSystemPages() {
        // With both flags true, only clips 1, 4 and 5 remain.
        assertEquals(Arrays.asList("1", "4", "5"), ids(new ClipMetaList(clips, true, true)));
        ClipMetaList plain = new ClipMetaList(clips, false, false);
        // With both flags false, the article clip 2 and the setting clip 6 are dropped.
        assertEquals(Arrays.asList("1", "3", "4", "5"), ids(plain));
        assertTrue(new ClipMetaList(clips.subList(0, 2), false, false).isForbidContrib());
    }

    @Test
    public void equalsComparesTagsWhateverTheirOrder() {
        ClipMeta a = clip("1", ClipMeta.ColumnType.normal, 0);
        ClipMeta b = clip("1", ClipMeta.ColumnType.normal, 0);
        a.setTags(Arrays.asList(tag("t1"), tag("t2")));
        b.setTags(Arrays.asList(tag("t2"), tag("t1")));
        // The same tags in another order compare equal; a different tag set or a null tag list
        // does not.
        assertTrue(a.equals(b));
        b.setTags(Arrays.asList(tag("t2"), tag("t3")));
        assertFalse(a.equals(b));
        b.setTags(null);
        assertFalse(a.equals(b));
    }

    static ClipMeta.Tag tag(String id) {
        ClipMeta.Tag tag = new ClipMeta.Tag();
        tag.setId(id);
        tag.setName("名" + id);
        return tag;
    }

    static List<String> ids(List<ClipMeta> list) {
        List<String> ids = new ArrayList<>();
        for (ClipMeta meta : list) {
            ids.add(meta.getId());
        }
        return ids;
    }
}
