/*
 * Holds the client's fixed server addresses as string constants, most paired with a Url wrapper
 * that is built once when the class is initialised. A few static helpers join ids, sizes and query
 * parameters onto base strings to form per-item addresses. Callers either read a ready Url field
 * or call a gen or get helper, which concatenates the pieces without encoding them and returns a
 * String or a new Url. Nothing in the shown code changes any field after class initialisation, so
 * the methods can be called in any order.
 */
package com.dormevio.zhiyue.android.api.io.net;

import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * Every member is static, so callers reach the constants and helpers through the class name
 * without creating an instance.
 */
public class ZhiyueUrl {
    /**
     * Root address of the main host; the constants below repeat its text in full rather than
     * building on it, so changing this string alone moves no endpoint.
     */
    public static final String domain = "http://main.service.example/";
    /**
     * Bare article body address; genArticleDetailUrl0FromId0 appends the article query to it,
     * while articleUrl wraps it without any query.
     */
    public static final String baseArticleDetailUrl = "http://main.service.example/api/article/body";
    /**
     * Holds the same text as baseArticleDetailUrl as a separate constant, so editing one leaves
     * the other unchanged.
     */
    public static final String articleDomainUrl = "http://main.service.example/api/article/body";
    /**
     * Url fields like this are created once during class initialisation and shared by every
     * caller; Url has no setter, so the shared instance's address cannot be changed through it.
     */
    public static final Url articleUrl = new Url(baseArticleDetailUrl);
    public static final String articleLikeDomainUrl = "http://main.service.example/api/article/like";
    public static final Url articleLikeUrl = new Url(articleLikeDomainUrl);
    public static final String articleLikedDomainUrl = "http://main.service.example/api/article/liked";
    public static final Url articleLikedUrl = new Url(articleLikedDomainUrl);
    public static final String articleCommentsDomainUrl = "http://main.service.example/api/article/comments";
    public static final Url articleCommentsUrl = new Url(articleCommentsDomainUrl);
    public static final String articleCommentDomainUrl = "http://main.service.example/api/article/comment";
    public static final Url articleCommentUrl = new Url(articleCommentDomainUrl);
    public static final String searchDomainUrl = "http://main.service.example/api/search/article";
    public static final Url searchUrl = new Url(searchDomainUrl);
    public static final String shareArticleDomainUrl = "http://main.service.example/api/share/article";
    public static final Url shareArticleUrl = new Url(shareArticleDomainUrl);
    public static final String shareAppDomainUrl = "http://main.service.example/api/share/app";
    public static final Url shareAppUrl = new Url(shareAppDomainUrl);
    public static final String feedbackDomainUrl = "http://main.service.example/api/feedback";
    public static final Url feedbackUrl = new Url(feedbackDomainUrl);
    public static final String cssDomainUrl = "http://main.service.example/api/css";
    public static final Url cssUrl = new Url(cssDomainUrl);
    public static final String unbindDomainUrl = "http://main.service.example/api/unbind";
    public static final Url unbindUrl = new Url(unbindDomainUrl);
    public static final String vendorsDomainUrl = "http://main.service.example/api/vendors";
    public static final Url vendorsUrl = new Url(vendorsDomainUrl);
    public static final String versionDomainUrl = "http://main.service.example/api/version";
    public static final Url versionUrl = new Url(versionDomainUrl);
    /**
     * Prefix for third-party login; getSnsLoginUrl appends the login type directly after the
     * trailing slash.
     */
    public static final String snsLoginBaseUrl = "http://main.service.example/auth/connect/";
    /**
     * Image prefix on a host separate from the API; both genImageUrl0 overloads append a media id
     * and a size segment to it.
     */
    public static final String baseImgUrl = "http://img.service.example/img/";
    public static final String viewImage = "http://main.service.example/viewImg/";
    /**
     * Prefix used by getStickerUrl, which adds the sticker id and icon as two path segments after
     * the trailing slash.
     */
    public static final String stickerUrlBase = "http://main.service.example/api/sticker/";
    public static final String coverDomainUrl = "http://main.service.example/api/cover";
    public static final Url coverUrl = new Url(coverDomainUrl);
    public static final String coverHistoryDomainUrl = "http://main.service.example/api/cover/history";
    public static final Url coverHistoryUrl = new Url(coverHistoryDomainUrl);
    public static final String clipItemsDomainUrl = "http://main.service.example/api/clip/items";
    public static final Url clipItemsUrl = new Url(clipItemsDomainUrl);
    /**
     * Prefix for column pages; genAppColumnUrl appends the column key after the trailing slash.
     */
    public static final String extUrl = "http://main.service.example/ext/";
    public static final String userFeedDomainUrl = "http://main.service.example/api/user/feeds";
    public static final Url userFeedUrl = new Url(userFeedDomainUrl);
    public static final String appClipsDomainUrl = "http://main.service.example/api/app/clips";
    public static final Url appClipsUrl = new Url(appClipsDomainUrl);
    public static final String appColumns2DomainUrl = "http://main.service.example/api/app/navi";
    public static final Url appColumns2Url = new Url(appColumns2DomainUrl);
    public static final String contribListDomainUrl = "http://main.service.example/api/contrib/list";
    public static final Url contribListUrl = new Url(contribListDomainUrl);
    public static final String contribBymeDomainUrl = "http://main.service.example/api/contrib/byme";
    public static final Url contribBymeUrl = new Url(contribBymeDomainUrl);
    public static final String contribChangedDomainUrl = "http://main.service.example/api/contrib/changed";
    public static final Url contribChangedUrl = new Url(contribChangedDomainUrl);
    public static final String contribPostDomainUrl = "http://main.service.example/api/contrib/post";
    public static final Url contribPostUrl = new Url(contribPostDomainUrl);
    public static final String myContribLikedDomainUrl = "http://main.service.example/api/contrib/liked";
    public static final Url myContribLikedUrl = new Url(myContribLikedDomainUrl);
    public static final String myLikedDomainUrl = "http://main.service.example/api/my/liked";
    public static final Url myLikedUrl = new Url(myLikedDomainUrl);
    public static final String uploadImageDomainUrl = "http://main.service.example/api/upload/image";
    public static final Url uploadImageUrl = new Url(uploadImageDomainUrl);
    public static final String baseArticleCommentInformUrl = "http://main.service.example/api/user/inform";
    public static final Url informCommentUrl = new Url(baseArticleCommentInformUrl);
    public static final String uploadAudioDomainUrl = "http://main.service.example/api/audio/upload";
    public static final Url uploadAudioUrl = new Url(uploadAudioDomainUrl);
    public static final String articleResetDomainUrl = "http://main.service.example/api/article/reset";
    public static final Url articleResetUrl = new Url(articleResetDomainUrl);
    public static final String userMeDomainUrl = "http://main.service.example/api/user/me";
    public static final Url userMeUrl = new Url(userMeDomainUrl);
    public static final String viewArticleDomainUrl = "http://main.service.example/api/article/view";
    public static final Url viewArticleUrl = new Url(viewArticleDomainUrl);
    public static final String appStartupDomainUrl = "http://main.service.example/api/app/startup";
    public static final Url appStartupUrl = new Url(appStartupDomainUrl);
    /**
     * Uses https, like the member sms, verify, password and create addresses below, while most
     * others here use plain http; the scheme is part of each literal, so each must be changed on
     * its own.
     */
    public static final String loginCheckDomainUrl = "https://main.service.example/login/check";
    public static final Url loginCheckUrl = new Url(loginCheckDomainUrl);
    public static final String loginLogoutDomainUrl = "http://main.service.example/login/logout";
    public static final Url loginLogoutUrl = new Url(loginLogoutDomainUrl);
    public static final String clipImagesDomainUrl = "http://main.service.example/api/clip/images";
    public static final Url clipImagesUrl = new Url(clipImagesDomainUrl);
    public static final String mpListDomainUrl = "http://main.service.example/api/mp/list";
    public static final Url mpListUrl = new Url(mpListDomainUrl);
    public static final String mpLastDomainUrl = "http://main.service.example/api/mp/last";
    public static final Url mpLastUrl = new Url(mpLastDomainUrl);
    public static final String mpTextDomainUrl = "http://main.service.example/api/mp/text";
    public static final Url mpTextUrl = new Url(mpTextDomainUrl);
    public static final String mpImageDomainUrl = "http://main.service.example/api/mp/image";
    public static final Url mpImageUrl = new Url(mpImageDomainUrl);
    public static final String mpAudioDomainUrl = "http://main.service.example/api/mp/audio";
    public static final Url mpAudioUrl = new Url(mpAudioDomainUrl);
    public static final String confirmContribDomainUrl = "http://main.service.example/api/contrib/confirm";
    public static final Url confirmContribUrl = new Url(confirmContribDomainUrl);
    public static final String postArticleDomainUrl = "http://main.service.example/api/clip/post";
    public static final Url postArticleUrl = new Url(postArticleDomainUrl);
    public static final String destoryContribDomainUrl = "http://main.service.example/api/contrib/destroy";
    public static final Url destoryContribUrl = new Url(destoryContribDomainUrl);
    public static final String portalAppsDomainUrl = "http://main.service.example/api/portal/apps";
    public static final Url portalAppsUrl = new Url(portalAppsDomainUrl);
    public static final String portalAllDomainUrl = "http://main.service.example/api/portal/all";
    public static final Url portalAllUrl = new Url(portalAllDomainUrl);
    public static final String appSearchDomainUrl = "http://main.service.example/api/app/search";
    public static final Url appSearchUrl = new Url(appSearchDomainUrl);
    public static final String shareAppTextDomainUrl = "http://main.service.example/api/share/appText";
    public static final Url shareAppTextUrl = new Url(shareAppTextDomainUrl);
    public static final String comments2meDomainUrl = "http://main.service.example/api/user/commentsToMe";
    public static final Url comment2meUrl = new Url(comments2meDomainUrl);
    public static final String messages2meDomainUrl = "http://main.service.example/api/user/messagesToMe";
    public static final Url messages2meUrl = new Url(messages2meDomainUrl);
    /**
     * Unlike most neighbours this address gets no Url wrapper here, so callers work with the raw
     * string.
     */
    public static final String messagesCountDomainUrl = "http://main.service.example/api/user/counts";
    public static final String userCommentsDomainUrl = "http://main.service.example/api/user/comments";
    public static final Url userCommentsUrl = new Url(userCommentsDomainUrl);
    public static final String userUpdateDomainUrl = "http://main.service.example/api/user/update";
    public static final Url userUpdateUrl = new Url(userUpdateDomainUrl);
    /**
     * Points at a separate log host rather than the main host, so moving the main host does not
     * move logging.
     */
    public static final String logDomainUrl = "http://log.service.example/api/log";
    public static final Url logUrl = new Url(logDomainUrl);
    /**
     * Base for log addresses on the log host; it ends with a slash so a path can be appended
     * directly.
     */
    public static final String logUrlBase = "http://log.service.example/api/";
    public static final String appResDomainUrl = "http://main.service.example/api/app/res";
    public static final Url appResUrl = new Url(appResDomainUrl);
    public static final String contribActivityDomainUrl = "http://main.service.example/api/contrib/activity";
    public static final Url contribActivityUrl = new Url(contribActivityDomainUrl);
    public static final String contribMarkReadDomainUrl = "http://main.service.example/api/contrib/markRead";
    public static final Url contribMarkReadUrl = new Url(contribMarkReadDomainUrl);
    public static final String contribBlockDomainUrl = "http://main.service.example/api/contrib/block";
    public static final Url contribBlockUrl = new Url(contribBlockDomainUrl);
    public static final String contribRemoveBlockDomainUrl = "http://main.service.example/api/contrib/removeBlock";
    public static final Url contribRemoveBlockUrl = new Url(contribRemoveBlockDomainUrl);
    public static final String contribListBlockDomainUrl = "http://main.service.example/api/contrib/listBlock";
    public static final Url contribListBlockUrl = new Url(contribListBlockDomainUrl);
    /**
     * Holds the same address as contribMarkReadDomainUrl; the two constants are independent, so
     * changing one does not change the other.
     */
    public static final String contribListMarkReadDomainUrl = "http://main.service.example/api/contrib/markRead";
    public static final Url contribListMarkReadUrl = new Url(contribListMarkReadDomainUrl);
    public static final String appCountsDomainUrl = "http://main.service.example/api/app/counts";
    public static final Url appCountsUrl = new Url(appCountsDomainUrl);
    public static final String userInfoDomainUrl = "http://main.service.example/api/user/info";
    public static final Url userInfoUrl = new Url(userInfoDomainUrl);
    public static final String userUpdateDescDomainUrl = "http://main.service.example/api/user/updateDesc";
    public static final Url userUpdateDescUrl = new Url(userUpdateDescDomainUrl);
    public static final String userLikedDomainUrl = "http://main.service.example/api/user/liked";
    public static final String userLikesDomainUrl = "http://main.service.example/api/user/likes";
    public static final Url userLikesUrl = new Url(userLikesDomainUrl);
    public static final String userCommentArticlesDomainUrl = "http://main.service.example/api/user/commentArticles";
    public static final Url userCommentArticlesUrl = new Url(userCommentArticlesDomainUrl);
    public static final String contribByUserDomainUrl = "http://main.service.example/api/contrib/byUser";
    public static final Url contribByUserUrl = new Url(contribByUserDomainUrl);
    public static final String tokenDomainUrl = "http://main.service.example/api/token";
    public static final Url tokenUrl = new Url(tokenDomainUrl);
    public static final String discoverUsersDomainUrl = "http://main.service.example/api/discover/users";
    public static final Url discoverUsersUrl = new Url(discoverUsersDomainUrl);
    public static final String saveSettingDomainUrl = "http://main.service.example/api/user/saveSetting";
    public static final Url saveSettingUrl = new Url(saveSettingDomainUrl);
    public static final String userClickDomainUrl = "http://main.service.example/api/user/click";
    public static final Url userClickUrl = new Url(userClickDomainUrl);
    public static final String userBindDomainUrl = "http://main.service.example/api/user/bind";
    public static final Url userBindUrl = new Url(userBindDomainUrl);
    public static final String mpStrickerDomainUrl = "http://main.service.example/api/mp/sticker";
    public static final Url mpStickerUrl = new Url(mpStrickerDomainUrl);
    public static final String userShowDomainUrl = "http://main.service.example/api/user/show";
    public static final Url userShowUrl = new Url(userShowDomainUrl);
    public static final String memberDeviceDomainUrl = "http://main.service.example/api/member/device";
    public static final Url memberDeviceUrl = new Url(memberDeviceDomainUrl);
    public static final String memberSndSmsDomainUrl = "https://main.service.example/api/member/sendSms";
    public static final Url memberSndSmsUrl = new Url(memberSndSmsDomainUrl);
    public static final String memberVerifyDomainUrl = "https://main.service.example/api/member/verify";
    public static final Url memberVerifyUrl = new Url(memberVerifyDomainUrl);
    public static final String memberSndPwdDomainUrl = "https://main.service.example/api/member/setPwd";
    public static final Url memberSndPwdUrl = new Url(memberSndPwdDomainUrl);
    public static final String memberChgPwdDomainUrl = "https://main.service.example/api/member/chgPwd";
    public static final Url memberChgPwdUrl = new Url(memberChgPwdDomainUrl);
    public static final String memberCreateDomainUrl = "https://main.service.example/api/member/create";
    public static final Url memberCreateUrl = new Url(memberCreateDomainUrl);
    public static final String memberBindDomainUrl = "http://main.service.example/api/member/bind";
    public static final Url memberBindUrl = new Url(memberBindDomainUrl);
    /**
     * Generic API prefix ending in a slash; the constants above share its text but do not
     * reference it.
     */
    public static final String baseUrl = "http://main.service.example/api/";
    public static final String basePushUrl = "http://main.service.example/api/push";
    /**
     * Returns a new Url on each call rather than a cached field, so no two callers share the
     * instance.
     */
    public static Url genPushUrl() {
        return new Url(basePushUrl);
    }

    /**
     * Base for audio playback; genAudioUrl0 adds the audioId and type query parameters to it.
     */
    public static final String baseAudioUrl = "http://main.service.example/api/audio";

    /**
     * Wraps the string built by genAudioUrl0 in a fresh Url.
     */
    public static Url genAudioUrl(String mediaId) {
        return new Url(genAudioUrl0(mediaId));
    }

    public static String genAudioUrl0(String mediaId) {
        // For mediaId "a1" the result is baseAudioUrl + "?audioId=a1&type=mp3". The id is inserted
        // without URL encoding, and a null id becomes the text "null" under Java string
        // concatenation.
        return baseAudioUrl + "?audioId=" + mediaId + "&" + "type=mp3";
    }

    /**
     * Wraps the string from genArticleDetailUrl0FromId0 in a new Url; unlike articleUrl, it
     * carries the article's query.
     */
    public static Url genArticleDetailFromId(String articleId) {
        return new Url(genArticleDetailUrl0FromId0(articleId));
    }

    public static String genArticleDetailUrl0FromId0(String articleId) {
        // For articleId "42" this yields the body address + "?articleId=42&type=articleId". The
        // type value is always the literal articleId, and the id is not encoded.
        return baseArticleDetailUrl + "?articleId=" + articleId + "&" + "type=articleId";
    }

    /**
     * Overload taking a free-form size segment; genImageUrl0(String, String) supplies the default
     * when that segment is null.
     */
    public static Url genImageUrl(String mediaId, String media) {
        return new Url(genImageUrl0(mediaId, media));
    }

    /**
     * Overload taking numeric dimensions, which genImageUrl0 formats as WIDTHxHEIGHT.
     */
    public static Url genImageUrl(String mediaId, int width, int height) {
        return new Url(genImageUrl0(mediaId, width, height));
    }

    public static String genImageUrl0(String mediaId, int width, int height) {
        // For mediaId "m1", width 200 and height 100 this returns baseImgUrl + "m1/200x100". The
        // left side is already a String when 'x' is reached, so 'x' is appended as a character
        // rather than added numerically to width.
        return baseImgUrl + mediaId + "/" + width + 'x' + height;
    }

    /**
     * Appends mediaId and the media segment as two path parts under the image prefix.
     */
    public static String genImageUrl0(String mediaId, String media) {
        // A null segment is replaced by "0", so genImageUrl0("m1", null) gives baseImgUrl + "m1/0"
        // rather than ending in "null".
        if (media == null) {
            media = "0";
        }
        return baseImgUrl + mediaId + "/" + media;
    }

    /**
     * Returns a plain String, not a Url; for key "news" the result is extUrl + "news", with the
     * key not encoded.
     */
    public static String genAppColumnUrl(String columnKey) {
        return extUrl + columnKey;
    }

    /**
     * Immutable holder for one address string; the field is final and read through getUrl, which
     * is what lets the static Url constants be shared.
     */
    public static class Url {
        /**
         * Package-private, so classes in this package can read it directly as well as through
         * getUrl.
         */
        final String url;

        public Url(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private static int MIN_URL_LENGTH = "http://".length();

    // Returns the path part of the url, without scheme, host and query string.
    public static String getUri(String url) {
        // Input that fails the blank check, or is no longer than seven characters, falls through
        // to the empty string.
        if (StringUtils.isNotBlank(url) && url.length() > MIN_URL_LENGTH) {
            int begin = url.indexOf("/", MIN_URL_LENGTH);
            if (begin != -1 && begin < url.length()) {
                // The query search starts at the path's slash, so in the example end is the '?' at
                // index 15 and the result is "/a/b"; without a '?', the path runs to the end of
                // the string.
                int end = url.indexOf("?", begin);
                if (end == -1) {
                    end = url.length();
                }
                return url.substring(begin, end);
            }
        }
        return "";
    }

    /**
     * For loginType "t1", appId "7" and userId "u9" this returns snsLoginBaseUrl +
     * "t1?uid=u9&app=7". No part is encoded, and userId comes first in the query even though it is
     * the last argument.
     */
    public static String getSnsLoginUrl(String loginType, String appId, String userId) {
        return snsLoginBaseUrl + loginType + "?uid=" + userId + "&app=" + appId;
    }

    /**
     * Builds stickerUrlBase + id + "/" + icon from the sticker's getters; a null sticker throws
     * NullPointerException at the first getter call.
     */
    public static String getStickerUrl(Sticker sticker) {
        return stickerUrlBase + sticker.getId() + "/" + sticker.getIcon();

    }
}
