/*
 * Keeps the app's data in one place and wires it to ZhiyueApi. The constructor builds the managers
 * and copies the stored user id into the api before any call. startup, login and logout each end
 * in setUser, which writes the new id to UserSettings and to the api, so later requests carry it
 * as uid. Queries go through the api and, for cards, through CardMetaBuilder, and clips are kept
 * in the ClipManager. user and appClips are read and written under this object's lock; the card
 * queries do not take that lock.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemBvo;
import com.dormevio.zhiyue.android.model.manager.ArticleManager;
import com.dormevio.zhiyue.android.model.manager.CardMetaBuilder;
import com.dormevio.zhiyue.android.model.manager.ChattingManagersHolder;
import com.dormevio.zhiyue.android.model.manager.ClipManager;
import com.dormevio.zhiyue.android.model.manager.DiscoverUserManagers;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.utils.UserSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpException;

/**
 * The app's data: the user of this device, the app clips, and the managers of chats, discover
 * lists and cards. The user comes from the server's startup answer, its id kept in UserSettings.
 */
public class ZhiyueModel {
    /**
     * The UserSettings key under which startup keeps the server's theme name; getTheme reads it
     * back.
     */
    static final String THEME = "theme";

    final ZhiyueApi api;
    final UserSettings userSettings;
    /**
     * The builder gets this same instance, which queryClipCards fills.
     */
    final ClipManager clipManager = new ClipManager();
    final CardMetaBuilder cardMetaBuilder;
    final ChattingManagersHolder chattingMessageManagers;
    final DiscoverUserManagers discoverUserManagers;
    /**
     * The cache folder "images", shared with the chat managers and with the fetchers from
     * ZhiyueApplication.createScopedImageFetcher.
     */
    final File imageDir;
    /**
     * Null until startup, login or logout sets it; getUserId and isUserAnonymous handle the null
     * case.
     */
    User user;
    ClipMetaList appClips;

    public ZhiyueModel(Context context, ZhiyueApi api, int maxImageWidth) {
        this.api = api;
        // The settings named "zhiyue" keep the user id and theme across starts.
        this.userSettings = new UserSettings(context, "zhiyue");
        this.imageDir = new File(context.getCacheDir(), "images");
        this.cardMetaBuilder = new CardMetaBuilder(new ArticleManager(), clipManager, new ArticleAbstractTransform(), new HtmlParserImpl(), maxImageWidth);
        // Audio goes under the files folder and images under the cache folder; every user's
        // managers get both paths.
        this.chattingMessageManagers = new ChattingManagersHolder(api, new File(context.getFilesDir(), "audio").getPath(), imageDir.getPath());
        this.discoverUserManagers = new DiscoverUserManagers(api);
        // Runs last, so the first request after a restart already carries the last known id; a
        // null id becomes empty in setUserId.
        api.setUserId(userSettings.getUserId());
    }

    /**
     * Asks the server who this device's user is (a new anonymous user on first start) and keeps the
     * theme it names.
     */
    public synchronized User startup() throws NetworkUnusableException, IOException, HttpException, DataParserException {
        String storedId = userSettings.getUserId();
        // With no stored id the server gets an empty userId, e.g. on a first start the query is
        // uid=&userId=.
        AppStartup startup = api.get(ZhiyueUrl.appStartupUrl, AppStartup.class, "userId", storedId == null ? "" : storedId);
        // The theme is kept in settings, not on the model, so getTheme returns it on later starts
        // too.
        userSettings.set(THEME, startup.getTheme());
        setUser(startup.getUser());
        return user;
    }

    public synchronized ClipMetaList queryAppClips() throws NetworkUnusableException, IOException, HttpException, DataParserException {
        // Each call fetches again and replaces appClips.
        ClipMeta[] clips = api.get(ZhiyueUrl.appColumns2Url, ClipMeta[].class);
        appClips = new ClipMetaList(Arrays.asList(clips), false, true);
        return appClips;
    }

    /**
     * The cards of a clip's first page; the clip is kept in the ClipManager.
     */
    public ArrayList<CardMeta> queryClipCards(String clipId) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        ClipItemPage page = api.get(ZhiyueUrl.clipItemsUrl, ClipItemPage.class, "clipId", clipId);
        CardMetaBuilder.Result result = cardMetaBuilder.buildClipAndArticles(page, clipId, true, getUserId());
        // A clip whose meta came back null is not stored, but its cards are still built below.
        if (result.getClip().getMeta() != null) {
            clipManager.putClip(result.getClip(), getUserId());
        }
        return cardMetaBuilder.buildCardMetaList(result.getClip(), result.getArticles());
    }

    public ArrayList<CardMeta> queryUserLikeCards(String userId) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        // userId picks whose likes to list; this device's id still goes as uid.
        FeedItemBvo[] items = api.get(ZhiyueUrl.userLikesUrl, FeedItemBvo[].class, "userId", userId);
        return cardMetaBuilder.buildCardMetaList(Arrays.asList(items), true, getUserId());
    }

    /**
     * Signs a member in; on success the member is this device's user.
     */
    public AppStartup login(String account, String password) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        // Sent as a POST form, so account and password travel in the body, not the URL.
        return takeUser(api.post(ZhiyueUrl.loginCheckUrl, AppStartup.class, "account", account, "password", password));
    }

    /**
     * Signs the member out; the user turns back to an anonymous one.
     */
    public AppStartup logout() throws NetworkUnusableException, IOException, HttpException, DataParserException {
        // Only uid is sent, as the form body.
        return takeUser(api.post(ZhiyueUrl.loginLogoutUrl, AppStartup.class));
    }

    AppStartup takeUser(AppStartup reply) {
        // Any nonzero code leaves the user, the settings and the api unchanged; e.g. a reply with
        // code 3 is returned and the previous user stays.
        if (reply.getCode() == 0) {
            setUser(reply.getUser());
        }
        return reply;
    }

    /**
     * Sets the model, the stored id and the api's uid together, so both the next request and a
     * restart use this user; user must not be null because its id is read.
     */
    public synchronized void setUser(User user) {
        this.user = user;
        userSettings.setUserId(user.getId());
        api.setUserId(user.getId());
    }

    public ZhiyueApi getApi() {
        return api;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public String getTheme() {
        // Returns the theme stored by the latest startup, which may be from an earlier start.
        return userSettings.get(THEME);
    }

    public synchronized ClipMetaList getAppClips() {
        return appClips;
    }

    public synchronized User getUser() {
        return user;
    }

    /**
     * Before startup has answered, the id kept from the last start.
     */
    public synchronized String getUserId() {
        // The stored id can be null on a first start, as startup's null check shows.
        return user != null ? user.getId() : userSettings.getUserId();
    }

    public synchronized boolean isUserAnonymous() {
        // No user yet counts as anonymous.
        return user == null || user.isAnonymous();
    }

    public ChattingManagersHolder getChattingMessageManagers() {
        return chattingMessageManagers;
    }

    public DiscoverUserManagers getDiscoverUserManagers() {
        return discoverUserManagers;
    }

    public File getImageDir() {
        return imageDir;
    }
}
