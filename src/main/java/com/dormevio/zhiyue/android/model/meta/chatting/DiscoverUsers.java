/*
 * One page of discovered users and its next-page cursor. DiscoverUserManager reads a null next as
 * the last page and may replace items with a merged list.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;

import java.util.List;

public class DiscoverUsers {

    List<VoUserMe> items;
    String next;

    public List<VoUserMe> getItems() {
        return items;
    }

    public void setItems(List<VoUserMe> items) {
        this.items = items;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

}
