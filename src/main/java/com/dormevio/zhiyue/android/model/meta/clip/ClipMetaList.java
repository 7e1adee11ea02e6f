/*
 * Splits a flat list of ClipMeta into the groups a navigation UI shows: the list itself holds the
 * main entries, while moreClip and fixClip are filled only in navi mode. All sorting happens once
 * in the constructor, which also records the chatting and contrib titles and whether contrib is
 * allowed. The getters hand out the stored lists themselves, and equals and getClip work across
 * all three groups.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;

import java.util.ArrayList;
import java.util.List;

public class ClipMetaList extends ArrayList<ClipMeta> {

    private ArrayList<ClipMeta> moreClip = new ArrayList<>();
    private ArrayList<ClipMeta> fixClip = new ArrayList<>();
    /**
     * Starts true and is cleared only when a contrib entry is seen, so a list without a contrib
     * column forbids contributions.
     */
    private boolean forbidContrib = true;
    private String chattingTitle;
    private String contribTitle;

    public boolean isForbidContrib() {
        return forbidContrib;
    }

    public ArrayList<ClipMeta> getFixClip() {
        return fixClip;
    }

    public ArrayList<ClipMeta> getMoreClip() {
        return moreClip;
    }

    public String getContribTitle() {
        return contribTitle;
    }

    public String getChattingTitle() {
        return chattingTitle;
    }

    public ClipMetaList(List<ClipMeta> clipMetas, boolean nav, boolean navi) {
        super();
        for (ClipMeta clip : clipMetas) {
            ClipMeta.ColumnType columnType = clip.getColumnType();
            // Entries whose type code lies past the enum are dropped in every mode, before titles
            // or grouping.
            if (columnType == null)
                continue;
            switch (columnType) {
            // With several chatting or contrib entries, the last one's name wins.
            case chatting:
                chattingTitle = clip.getName();
                break;
            case contrib:
                contribTitle = clip.getName();
                forbidContrib = false;
                break;
            default:
                break;
            }

            // nav takes precedence over navi: it keeps only the listed types in the main list and
            // leaves moreClip and fixClip empty.
            if (nav) {
                switch (columnType) {
                case chatting:
                case contrib:
                case normal:
                case plugin:
                case feed:
                case user:
                case post:
				case privated:
				case qr:
                    add(clip);
                    break;
                }
            } else {
                if (navi) {
					// Example: hpos 0 goes to the main list, 15 to moreClip, and 5 to fixClip only
					// when Navigation.supportedType accepts its type, else to moreClip; a negative
					// hpos also takes that last branch.
					int hpos = clip.getHpos();
					if (hpos == 0) {
						add(clip);
					} else if (hpos >= 10) {
						moreClip.add(clip);

                    } else {
                        //可以编辑
                        if (Navigation.supportedType(columnType)) {
							fixClip.add(clip);
                        } else {
							moreClip.add(clip);
                        }
                    }
                } else {
                    // With neither flag set, every type except article, setting, usercenter and
                    // publish goes to the main list.
                    switch (columnType) {
                    case article:
                    case setting:
                    case usercenter:
                    case publish:
                        break;
                    default:
                        add(clip);
                        break;
                    }

                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // The unchecked cast requires a ClipMetaList. After all three group sizes match, it checks
        // that each of the other's main entries is in this list and each of this list's more and
        // fix entries is in the other's, by ClipMeta.equals, so order is ignored; the titles and
        // forbidContrib are not compared.
        ClipMetaList clipMetaList = (ClipMetaList) o;
        if (size() != clipMetaList.size() || getMoreClip().size() != clipMetaList.getMoreClip().size()
                || getFixClip().size() != clipMetaList.getFixClip().size()) {
            return false;
        }
        for (ClipMeta clipMeta : clipMetaList) {
            if (!contains(this, clipMeta)) {
                return false;
            }
        }
        for (ClipMeta clipMeta : moreClip) {
            if (!contains(clipMetaList.getMoreClip(), clipMeta)) {
                return false;
            }
        }
        for (ClipMeta clipMeta : fixClip) {
            if (!contains(clipMetaList.getFixClip(), clipMeta)) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(List<ClipMeta> clipMetas, ClipMeta clipMeta) {
        for (ClipMeta meta : clipMetas) {
            if (meta.equals(clipMeta))
                return true;
        }
        return false;
    }

    /**
     * Searches fixClip, then the main list, then moreClip, returning the first entry whose id
     * equals clipId, or null; an entry with a null id makes the lookup throw NullPointerException.
     */
    public ClipMeta getClip(String clipId) {
        for (ClipMeta clipMeta : fixClip) {
            if (clipMeta.getId().equals(clipId)) {
                return clipMeta;
            }
        }
        for (ClipMeta clipMeta : this) {
            if (clipMeta.getId().equals(clipId)) {
                return clipMeta;
            }
        }
        for (ClipMeta clipMeta : moreClip) {
            if (clipMeta.getId().equals(clipId)) {
                return clipMeta;
            }
        }
        return null;
    }

}
