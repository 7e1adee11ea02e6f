package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;

/**
 * A kind of people to discover; type is the server's number of its show type.
 */
public class DiscoverType implements Serializable {

    public enum ShowType {
        PAGE, SWAP
    }

    int id;
    String name;
    int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null for a type number this app does not know.
     */
    public ShowType showType() {
        // The number indexes ShowType in declared order: 0 is PAGE and 1 is SWAP, while -1 or 2
        // give null. Reordering the enum changes this mapping.
        return type >= 0 && type < ShowType.values().length ? ShowType.values()[type] : null;
    }
}
