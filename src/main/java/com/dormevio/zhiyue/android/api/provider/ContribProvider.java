/*
 * Loads contribution lists through ZhiyueApi.get and chooses the URL by ContribType; it keeps no
 * state and stores nothing locally.
 */
package com.dormevio.zhiyue.android.api.provider;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.ContribBvo;

import java.io.IOException;

import org.apache.http.HttpException;

public class ContribProvider {

    /**
     * The kinds of contribution lists.
     */
    public enum ContribType {
        CONTRIB_ALL, CONTRIB_BY_USER
    }

    /**
     * The contributions of that kind, newest first; userId is read for CONTRIB_BY_USER.
     */
    public static ContribBvo[] query(ZhiyueApi api, ContribType type, String userId) throws NetworkUnusableException, IOException, HttpException,
            DataParserException {
        if (type == ContribType.CONTRIB_BY_USER) {
            // A null userId is dropped by request, so only uid is sent.
            return api.get(ZhiyueUrl.contribByUserUrl, ContribBvo[].class, "userId", userId);
        }
        // CONTRIB_ALL, and a null type too, gets the full list with no parameter other than uid.
        return api.get(ZhiyueUrl.contribListUrl, ContribBvo[].class);
    }
}
