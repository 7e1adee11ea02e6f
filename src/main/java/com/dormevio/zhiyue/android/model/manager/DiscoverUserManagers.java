/*
 * Keeps one DiscoverUserManager per type id. Each is made on the first grab and reused after that,
 * and all of them share the one api.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;

import java.util.HashMap;

/**
 * One DiscoverUserManager per discover type id.
 */
public class DiscoverUserManagers {
    final ZhiyueApi api;
    final HashMap<String, DiscoverUserManager> managers = new HashMap<String, DiscoverUserManager>();

    public DiscoverUserManagers(ZhiyueApi api) {
        this.api = api;
    }

    /**
     * The showType counts only when the manager is first made. A later grab of the same id with
     * another show type gets the first manager unchanged.
     */
    public synchronized DiscoverUserManager grab(String id, DiscoverType.ShowType showType) {
        DiscoverUserManager manager = managers.get(id);
        if (manager == null) {
            manager = new DiscoverUserManager(api, id, showType);
            managers.put(id, manager);
        }
        return manager;
    }
}
