package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * The users of one discover type: SWAP replaces the batch at each load, other show types append the
 * next page until the server has no more.
 */
public class DiscoverUserManager {
    final ZhiyueApi api;
    final String typeId;
    final DiscoverType.ShowType showType;
    DiscoverUsers users;
    boolean noMore;

    public DiscoverUserManager(ZhiyueApi api, String typeId, DiscoverType.ShowType showType) {
        this.api = api;
        this.typeId = typeId;
        this.showType = showType;
    }

    public synchronized DiscoverUsers getUsers() {
        return users;
    }

    public synchronized boolean noMore() {
        return noMore;
    }

    /**
     * Returns the number of users the server sent.
     */
    public synchronized int load() throws NetworkUnusableException, IOException, HttpException, DataParserException {
        // Once the server has sent no cursor, later loads make no request and return 0.
        if (noMore) {
            return 0;
        }
        // The first load sends a null cursor. Later loads send the cursor of the page held.
        DiscoverUsers page = api.get(ZhiyueUrl.discoverUsersUrl, DiscoverUsers.class, "typeId", typeId, "next", users == null ? null : users.getNext());
        // A page with null items counts as 0 users.
        int size = page.getItems() == null ? 0 : page.getItems().size();
        // A new list each time: the shown list is never changed under the screen's adapter.
        if (users != null && showType != DiscoverType.ShowType.SWAP) {
            // The held items come first and the new page after them, so the list keeps load order.
            List<VoUserMe> all = new ArrayList<VoUserMe>(users.getItems());
            if (size > 0) {
                all.addAll(page.getItems());
            }
            page.setItems(all);
        }
        // For SWAP, or on the first load, the new page replaces whatever was held.
        users = page;
        // A null cursor marks the end, so later load() calls return 0 at once.
        noMore = page.getNext() == null;
        // This is the count of the new page, not the size of the merged list.
        return size;
    }
}
