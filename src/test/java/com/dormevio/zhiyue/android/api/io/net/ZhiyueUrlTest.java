/*
 * Checks ZhiyueUrl's string helpers. getUri drops scheme, host and query and keeps only the path,
 * giving an empty string for a bare host or for null. The image and sticker builders join ids,
 * size and icon name onto their hosts.
 */
package com.dormevio.zhiyue.android.api.io.net;

import static org.junit.Assert.assertEquals;

import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;

import org.junit.Test;

public class ZhiyueUrlTest {

    @Test
    public void getUriKeepsThePathOnly() {
        assertEquals("/api/mp/list", ZhiyueUrl.getUri(ZhiyueUrl.mpListDomainUrl + "?taskId=1"));
        assertEquals("/api/app/navi", ZhiyueUrl.getUri(ZhiyueUrl.appColumns2DomainUrl));
        assertEquals("", ZhiyueUrl.getUri("http://host"));
        assertEquals("", ZhiyueUrl.getUri(null));
    }

    @Test
    public void imageAndStickerUrls() {
        assertEquals("http://img.service.example/img/a1/0", ZhiyueUrl.genImageUrl("a1", null).getUrl());
        // A size is written as WxH, while the unsized call above ends in 0.
        assertEquals("http://img.service.example/img/a1/64x48", ZhiyueUrl.genImageUrl("a1", 64, 48).getUrl());
        Sticker sticker = new Sticker();
        sticker.setId("s1");
        sticker.setIcon("smile.png");
        assertEquals("http://main.service.example/api/sticker/s1/smile.png", ZhiyueUrl.getStickerUrl(sticker));
    }
}
