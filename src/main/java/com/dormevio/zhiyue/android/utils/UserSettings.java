/*
 * Typed getters and setters for per-app user preferences, built on the get, set and remove helpers
 * inherited from SharedPreferenceSupport. The store name is the app id followed by "user". Most
 * keys are also prefixed with appId, while some are unprefixed or prefixed with a user id instead.
 * Each getter supplies its own default, which callers see until the matching setter has run. The
 * QQ credentials are keyed by the stored user id, so setUserId should run before they are written
 * or read.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;

public class UserSettings extends SharedPreferenceSupport {

	/**
	 * Appended to appId to form the store name passed to the superclass, e.g. appId "a1" gives
	 * "a1user".
	 */
	private final static String PREFS_NAME = "user";
	/** 系统自动分享赞的内容 */
	private final static String AUTO_SHARE_LIKE_KEY = "AutoShareLike";
	/** 是否接收推送消息 */
	private final static String RECEIVE_NOTIFICATION_KEY = "ReceiveNotification";
	/**
	 * Used as a key without the appId prefix.
	 */
	private final static String DEVICE_ID = "DeviceId";
	/** 是否是vip用户 */
	private final static String IS_VIP = "IsVip";
	/** 文章的字体大小 */
	private final static String ARTICLE_FONT_SIZE_KEY = "ArticleFontSize";
	private final static String ARTICLE_FONT_SIZE_SCRIPT_KEY = "ArticleFontSizeScript";
	/** 阅读方式 */
	private final static String READ_MODE_KEY = "ReadMode";
	/** wifi下是否自动加载多图 */
	private final static String GET_MORE_BY_WIFI_KEY = "GetMoreByWifi";
	/** 屏幕亮度 */
	private final static String SCREEN_BRIGHTNESS = "ScreenBrightness";
	/** 绑定的用户信息 */
	private final static String BIND_USER_INFO_KEY = "BindUserInfo";
	/** 绑定厂家增值接口，用户信息 */
	private final static String BIND_VENDOR_INFO_KEY = "BindVendorInfo";
	/** 上次活跃时间 */
	private final static String LAST_ACTIVE_TIME = "LastActiveTime";
	/** 今日活跃次数 */
	private final static String TODAY_ACTIVE_TIMES = "TodayActiveTimes";
	/** 发帖分享目标 */
	private final static String POST_SHARE_TARGETS = "PostTargets";
	private final static String APPCOUNT = "APPCOUNT";
	private final static String MODIFIED_CLIPS = "MODIFIED_CLIPS";
	private final static String BUILD_PARAM = "getLocalBuildParam";
	private final static String APPRES = "APPRES";
	/** 是否已经使用过了 */
	private final static String IS_USED = "IsUsed";
	/** vip用户的名称 */
	private final static String VIP_NAME = "vipName";
	/** vip是否过期 */
	private final static String VIP_EXPIERED = "vipExpired";
	private final static String SPLASH_STORE = "SPLASH_STORE";
	private final static String SPLASHTIME_STORE = "SPLASH_TIME_STORE";
	private final static String SPLASH_WIDTH = "SPLASH_WIDTH";
	private final static String SPLASH_HEIGHT = "SPLASH_HEIGHT";
	private final static String APPCLIPS_EXIST = "AppClipsExist";
	private final static String LAST_UPDATE_TIME = "LastUpdateTime";
	private final static String CONTENT_PAGE_VIEW_COUNT = "CONTENT_VIEW_COUNT";
	private final static String NEED_CHECK_UPDATE = "needCheckUpdate";
	private final static String USER_DESC = "USER_DESC";
	/** 上次发帖板块 */
	private final static String LAST_PUBLISH_CLIP = "LAST_PUBLISH_CLIP";
	/**
	 * Ends in an underscore, unlike NOTICE_SETTING, so message keys read e.g.
	 * "42MESSAGE_SETTING_reply" while notice keys read "42NOTICE_SETTINGreply".
	 */
	private final static String MESSAGE_SETTING = "MESSAGE_SETTING_";
	private final static String NOTICE_SETTING = "NOTICE_SETTING";

	private final static String QQ_KEY_OPENID = "QQ_KEY_OPEN_ID";
	private final static String QQ_KEY_ACCESS_TOKEN = "QQ_KEY_ACCESS_TOKEN";

	private final static String LAST_CHATTING_TIME = "LAST_CHATTING_TIME";
	private final static String MPLIST_NEXT = "MPLIST_NEXT";

	private final static String IS_VIP_BANED = "IS_VIP_BANED";

	/** 登录时的用户ID */
	private final static String USER_ID = "USER_ID";

	/**
	 * Prefix for most keys; in the overloads that take an appId parameter, the parameter shadows
	 * this field.
	 */
	private final String appId;

	public UserSettings(Context context, String appId) {
		super(context, appId + PREFS_NAME);
		this.appId = appId;
	}

	public boolean isVipBaned() {
		// This key has no appId prefix.
		return getBoolean(IS_VIP_BANED, false);
	}

	public void setIsVipBaned(boolean is) {
		setBoolean(IS_VIP_BANED, is);
	}

	public void setNeedCheckUpdate(boolean bl) {
		setBoolean(appId + NEED_CHECK_UPDATE, bl);
	}

	public boolean isNeedCheckUpdate() {
		// Defaults to true, so an update check counts as needed until it is set to false.
		return getBoolean(appId + NEED_CHECK_UPDATE, true);
	}

	/**
	 * 设置 mplist 分页数据
	 * 
	 * @param userId
	 * @param taskId
	 * @param next
	 */
	public void setMpListNext(String userId, String taskId, String next) {
		// Key example: appId "a1", user "u", task "t" gives "a1MPLIST_NEXT_u_t"; the getter
		// returns an empty string when nothing is stored.
		setString(appId + MPLIST_NEXT + "_" + userId + "_" + taskId, next);
	}

	/**
	 * 获取 mplist 分页数据
	 * 
	 * @param userId
	 * @param taskId
	 */
	public String getMpListNext(String userId, String taskId) {
		return getString(appId + MPLIST_NEXT + "_" + userId + "_" + taskId,
				"");
	}

	public void setBuildParam(String param) {
		setString(appId + BUILD_PARAM, param);
	}

	/**
	 * The parameter shadows the field, so this writes under the key of whichever app id is passed.
	 */
	public void setBuildParam(String appId, String param) {
		setString(appId + BUILD_PARAM, param);
	}

	public void setAppRes(String appId, String appRes) {
		setString(appId + APPRES, appRes);
	}

	public String getAppRes(String appId) {
		return getString(appId + APPRES, "");
	}

	public void setSplashStoreInfo(String splash, int width, int height,
			int splashTime) {
		// The four values are written as separate entries; the getters fall back to 4 for the time
		// and 0 for width and height.
		setString(appId + SPLASH_STORE, splash);
		setInt(appId + SPLASH_WIDTH, width);
		setInt(appId + SPLASH_HEIGHT, height);
		setInt(appId + SPLASHTIME_STORE, splashTime);
	}

	public String getStoredSplashName() {
		return getString(appId + SPLASH_STORE, "");
	}

	public int getStoredSplashTime() {
		return getInt(appId + SPLASHTIME_STORE, 4);
	}

	public int getStoredSplashWidth() {
		return getInt(appId + SPLASH_WIDTH, 0);
	}

	public int getStoredSplashHeight() {
		return getInt(appId + SPLASH_HEIGHT, 0);
	}

	public void setAppclipsExist(boolean b) {
		setBoolean(appId + APPCLIPS_EXIST, b);
	}

	public boolean isAppClipsExist() {
		return getBoolean(appId + APPCLIPS_EXIST, false);
	}

	public String getBuildParam() {
		return getString(appId + BUILD_PARAM, "");
	}

	public String getBuildParam(String appId) {
		return getString(appId + BUILD_PARAM, "");
	}

	public void setUsed() {
		// Stored as the string "true"; isUsed compares it case-insensitively and treats a missing
		// entry as "false".
		setString(appId + IS_USED, "true");
	}

	public boolean isUsed() {
		return getString(appId + IS_USED, "false")
				.equalsIgnoreCase("true");
	}

	public void setVip(boolean b) {
		setBoolean(appId + IS_VIP, b);
		// Turning VIP off also clears the stored VIP name.
		if (!b) {
			setString(appId + VIP_NAME, "");
		}
	}

	public boolean isVip() {
		return getBoolean(appId + IS_VIP, false);
	}

	public void setLastUpdateTime(String name, String lastUpdateTimes) {
		// The key is appId, then name, then the suffix, so each name keeps its own time.
		setString(appId + name + LAST_UPDATE_TIME, lastUpdateTimes);
	}

	public String getLastUpdateTime(String name, String def) {
		return getString(appId + name + LAST_UPDATE_TIME, def);
	}

	public void setAutoShareLike(boolean value) {
		setBoolean(appId + AUTO_SHARE_LIKE_KEY, value);
	}

	public void setDeviceId(String deviceId) {
		// The device id key has no appId prefix.
		setString(DEVICE_ID, deviceId);
	}
	 
	public String getDeviceId(String defaultValue) {
		return getString(DEVICE_ID, defaultValue);
	}
	
	public boolean isAutoShareLike(boolean defaultValue) {
		return getBoolean(appId + AUTO_SHARE_LIKE_KEY, defaultValue);
	}

	public void setArticleFontSize(String value) {
		setString(appId + ARTICLE_FONT_SIZE_KEY, value);
	}

	public String getArticleFontSize() {
		// Defaults to "100"; read mode defaults to "0" and brightness to "50".
		return getString(appId + ARTICLE_FONT_SIZE_KEY, "100");
	}

	public void setReadMode(String value) {
		setString(appId + READ_MODE_KEY, value);
	}

	public String getReadMode() {
		return getString(appId + READ_MODE_KEY, "0");
	}

	public void setGetMoreByWifi(boolean value) {
		setBoolean(appId + GET_MORE_BY_WIFI_KEY, value);
	}

	public boolean isGetMoreByWifi() {
		return getBoolean(appId + GET_MORE_BY_WIFI_KEY, true);
	}

	public String getScreenBrightness() {
		return getString(appId + SCREEN_BRIGHTNESS, "50");
	}

	public void setScreenBrightness(String value) {
		setString(appId + SCREEN_BRIGHTNESS, value);
	}

	/**
	 * 设置用户信息
	 * 
	 * @param userInfo
	 *            用户信息
	 */
	public void setUserInfo(String userInfo) {
		setString(appId + BIND_USER_INFO_KEY, userInfo);
	}

	/**
	 * 设置用户信息
	 * 
	 * @param userInfo
	 *            用户信息
	 */
	public void setUserInfo(String userInfo, String userId) {
		// This variant appends userId after the suffix, so it never touches the entry used by the
		// no-argument getter and by removeUserInfo.
		setString(appId + BIND_USER_INFO_KEY + userId, userInfo);
	}

	/**
	 * 获取绑定的用户信息
	 */
	public String getUserInfo() {
		return getString(appId + BIND_USER_INFO_KEY, "");
	}

	/**
	 * 获取绑定的用户信息
	 */
	public String getUserInfo(String userId) {
		return getString(appId + BIND_USER_INFO_KEY + userId, "");
	}

	/**
	 * 删除绑定的用户信息
	 */
	public boolean removeUserInfo() {
		// Removes only the appId-level entry, not the per-user ones.
		return remove(appId + BIND_USER_INFO_KEY);
	}

	/**
	 * 设置增值厂商用户信息
	 * 
	 * @param vendorInfo
	 */
	public void setVendorInfo(String vendorInfo) {
		setString(appId + BIND_VENDOR_INFO_KEY, vendorInfo);
	}

	/**
	 * 获取增值厂商用户信息
	 */
	public String getVendorInfo() {
		return getString(appId + BIND_VENDOR_INFO_KEY, "");
	}

	/**
	 * 删除增值厂商用户信息
	 */
	public boolean removeVendorInfo() {
		return remove(appId + BIND_VENDOR_INFO_KEY);
	}

	/**
	 * 获取上次活跃时间
	 */
	public long getLastActiveTime() {
		// Zero when no time has been recorded.
		return getLong(appId + LAST_ACTIVE_TIME, 0L);
	}

	/**
	 * 记录用户的上次活跃时间
	 */
	public void setLastActiveTime(long time) {
		setLong(appId + LAST_ACTIVE_TIME, time);
	}

	/**
	 * 获取每天活跃次数
	 */
	public int getTodayActiveTimes() {
		// Stored as given; nothing in this class resets it per day.
		return getInt(appId + TODAY_ACTIVE_TIMES, 0);
	}

	/**
	 * 记录用户每天活跃次数
	 */
	public void setTodayActiveTimes(int times) {
		setInt(appId + TODAY_ACTIVE_TIMES, times);
	}

	public String getPostTargets() {
		// A missing entry and a blank value both come back as the literal string "null", since the
		// setter stores blank input as "null".
		return getString(appId + POST_SHARE_TARGETS, "null");
	}

	public void setPostTargets(String targets) {
		if (StringUtils.isBlank(targets)) {
			targets = "null";
		}
		setString(appId + POST_SHARE_TARGETS, targets);
	}

	/**
	 * 保存应用id，键为 uid_APPCOUNT
	 * 
	 * @param uid
	 * @param appCount
	 */
	public void setAppCount(String uid, String appCount) {
		// The key is uid, an underscore and the constant, with no appId part.
		setString(uid + "_" + APPCOUNT, appCount);
	}

	/**
	 * 获得应用id，键为 uid_APPCOUNT
	 * 
	 * @param uid
	 */
	public String getAppCount(String uid) {
		return getString(uid + "_" + APPCOUNT, "");
	}

	/**
	 * 存储被修改过的板块id，键为 uid_MODIFIED_CLIPS
	 * 
	 * @param uid
	 * @param modifiedClips
	 */
	public void setModifiedClips(String uid, String modifiedClips) {
		setString(uid + "_" + MODIFIED_CLIPS, modifiedClips);
	}

	/**
	 * 获得被修改过的板块id，键为 uid_MODIFIED_CLIPS
	 * 
	 * @param uid
	 */
	public String getModifiedClips(String uid) {
		return getString(uid + "_" + MODIFIED_CLIPS, "");
	}

	/**
	 * 设置用户描述
	 * 
	 * @param userId
	 * @param desc
	 */
	public void setUserDesc(String userId, String desc) {
		// No separator is placed between userId and the suffix.
		setString(userId + USER_DESC, desc);
	}

	/**
	 * 获取用户描述
	 * 
	 * @param userId
	 */
	public String getUserDesc(String userId) {
		return getString(userId + USER_DESC, "");
	}

	/**
	 * 设置上次发帖板块
	 * 
	 * @param clipName
	 */
	public void setLastPublishClip(String clipName) {
		setString(appId + LAST_PUBLISH_CLIP, clipName);
	}

	/**
	 * 获取上次发帖板块
	 */
	public String getLastPublishClip() {
		return getString(appId + LAST_PUBLISH_CLIP, "");
	}

	public void addContentPageViewCount() {
		// Reads and then writes in two steps, adding one to the stored count; the count key has no
		// appId prefix.
		int count = getContentPageViewCount();
		addContentPageViewCount(count);
	}

	public void addContentPageViewCount(int count) {
		// Stores the given count plus one, whatever is stored now; e.g. 5 stores 6.
		setInt(CONTENT_PAGE_VIEW_COUNT, count + 1);
	}

	public int getContentPageViewCount() {
		return getInt(CONTENT_PAGE_VIEW_COUNT, 0);
	}

	public boolean getBoolMessageSetting(String uid, String key) {
		// Unset message and notice settings default to true.
		return getBoolean(uid + MESSAGE_SETTING + key, true);
	}

	public void setMessageSetting(String uid, String key, boolean value) {
		setBoolean(uid + MESSAGE_SETTING + key, value);
	}

	public boolean getBoolNoticeSetting(String uid, String key) {
		return getBoolean(uid + NOTICE_SETTING + key, true);
	}

	public void setNoticeSetting(String uid, String key, boolean value) {
		setBoolean(uid + NOTICE_SETTING + key, value);
	}

	public String getUserId() {
		// Returns null when no user id has been stored; the key has no prefix.
		return getString(USER_ID, null);
	}

	public void setUserId(String userId) {
		setString(USER_ID, userId);
	}

	public void setLastChattingTime(long value) {
		setLong(LAST_CHATTING_TIME, value);
	}

	public long getLastChattingTime() {
		// Defaults to 1 rather than 0.
		return getLong(LAST_CHATTING_TIME, 1L);
	}

	public void setQqKeyOpenid(String openid) {
		String userId = getUserId();
		// The key is scoped by the user id stored at call time, e.g. user "u1" gives
		// "QQ_KEY_OPEN_ID_u1".
		setString(QQ_KEY_OPENID + "_" + userId, openid);
	}

	public void setQqKeyAccessToken(String accessToken) {
		String userId = getUserId();
		setString(QQ_KEY_ACCESS_TOKEN + "_" + userId, accessToken);
	}

	public String getQqKeyOpenid() {
		String userId = getUserId();
		// Without a non-blank stored user id, this returns "" and reads nothing.
		return StringUtils.isNotBlank(userId) ? getString(QQ_KEY_OPENID + "_"
				+ userId, "") : "";
	}

	public String getQqKeyAccessToken() {
		String userId = getUserId();
		return StringUtils.isNotBlank(userId) ? getString(QQ_KEY_ACCESS_TOKEN
				+ "_" + userId, "") : "";
	}

	public String get(String key) {
		// Raw access by a caller-built key with no prefix; a missing key reads as "".
		return getString(key, "");
	}

	public void set(String key, String value) {
		setString(key, value);
	}

}
