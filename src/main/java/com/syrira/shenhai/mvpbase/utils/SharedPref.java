/*
 * Wraps one private preferences file, opened through the application context so that an instance
 * built from an activity does not hold on to that activity. Each public getter and setter pair
 * maps to one key. Strings go through getString and putString, ints through getInt and putInt, and
 * the channel id alone is stored as a long. Writes use apply(), so a later read in the process
 * sees the new value at once while the disk write happens in the background. Instances share
 * nothing but the file, so newInstance() and a Context-built instance read the same values.
 */
package com.syrira.shenhai.mvpbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrira.shenhai.mvpbase.App;

/**
 * Session and cache values kept in one SharedPreferences file. Strings read as "" and numbers as
 * 0 when nothing is stored; storing null removes the value.
 */
public class SharedPref {

    /**
     * Renaming the file starts every reader on an empty file, so every getter falls back to "" or
     * 0.
     */
    private static final String FILE_NAME = "park_pref";
    /**
     * Each key names one stored value; values written under a key read as empty or 0 once that
     * key's text changes.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_USER_CONFIRM_STATE = "user_confirm_state";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_USER_POSTION_STATE = "user_postion_state";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_BASE_URL = "base_url";
    /**
     * This key holds a long, so reading it with getInt would throw ClassCastException.
     */
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_CHANNEL_DATA = "channel_data";
    private static final String KEY_MORTAR_URL = "mortar_url";
    private static final String KEY_COMPANY_URL = "company_url";
    private static final String KEY_ARCHIVES_URL = "archives_url";
    private static final String KEY_SERVICE_DATA = "service_data";
    private static final String KEY_INDEX_DATA = "index_data";
    private static final String KEY_DOOR_CACHE = "door_cache";

    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        // The application context is used whatever context is passed, so the instance can outlive
        // the screen that made it.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the application's preferences, for callers without a Context.
     */
    public static SharedPref newInstance() {
        // Each call builds a new wrapper over the same file, so callers need not keep one.
        return new SharedPref(App.getInstance());
    }

    private String getString(String key) {
        // A key that is absent yields the "" default.
        String value = preferences.getString(key, "");
        // The extra check keeps the rule that callers never receive null from a string getter.
        return value == null ? "" : value;
    }

    private void putString(String key, String value) {
        // apply() returns before the disk write, so a value set just before the process dies may
        // be lost.
        preferences.edit().putString(key, value).apply();
    }

    private int getInt(String key) {
        // A fresh install reads 0 here, the same as an explicitly stored 0.
        return preferences.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // 登录 token，空串表示未登录
    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        // Passing null removes the key, after which getToken returns "", the logged-out value.
        putString(KEY_TOKEN, token);
    }

    // 登录手机号
    public String getPhone() {
        return getString(KEY_PHONE);
    }

    public void setPhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    // 设备号
    public String getDeviceId() {
        return getString(KEY_DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        putString(KEY_DEVICE_ID, deviceId);
    }

    // 认证状态 0 无 1 未认证 2 审核中 3 已认证 4 驳回
    public int getUserConfirmState() {
        // Nothing stored reads as 0, which the codes above treat as no state.
        return getInt(KEY_USER_CONFIRM_STATE);
    }

    public void setUserConfirmState(int userConfirmState) {
        putInt(KEY_USER_CONFIRM_STATE, userConfirmState);
    }

    // 用户 id
    public int getUserId() {
        return getInt(KEY_USER_ID);
    }

    public void setUserId(int userId) {
        putInt(KEY_USER_ID, userId);
    }

    // 角色名
    public String getUserType() {
        return getString(KEY_USER_TYPE);
    }

    public void setUserType(String userType) {
        putString(KEY_USER_TYPE, userType);
    }

    // 岗位状态
    public int getUserPostionState() {
        return getInt(KEY_USER_POSTION_STATE);
    }

    public void setUserPostionState(int userPostionState) {
        putInt(KEY_USER_POSTION_STATE, userPostionState);
    }

    // 用户信息 JSON（UseInfoBean）
    public String getUserInfo() {
        // Raw JSON text; parsing it is left to the caller, and "" means nothing was saved.
        return getString(KEY_USER_INFO);
    }

    public void setUserInfo(String userInfo) {
        putString(KEY_USER_INFO, userInfo);
    }

    // 园区接口根地址
    public String getBaseUrl() {
        // This class only stores the text and never copies it into ApiConfig.BASE_URL, which is
        // what HttpModule builds on.
        return getString(KEY_BASE_URL);
    }

    public void setBaseUrl(String baseUrl) {
        putString(KEY_BASE_URL, baseUrl);
    }

    // 园区 id
    public long getChannelId() {
        // 0L comes back until a park's id is saved.
        return preferences.getLong(KEY_CHANNEL_ID, 0L);
    }

    public void setChannelId(long channelId) {
        // Written directly, since there is no long helper alongside putString and putInt.
        preferences.edit().putLong(KEY_CHANNEL_ID, channelId).apply();
    }

    // 园区 JSON（Channel）
    public String getChannelData() {
        return getString(KEY_CHANNEL_DATA);
    }

    public void setChannelData(String channelData) {
        putString(KEY_CHANNEL_DATA, channelData);
    }

    // mortar 接口根地址
    public String getMortarUrl() {
        return getString(KEY_MORTAR_URL);
    }

    public void setMortarUrl(String mortarUrl) {
        putString(KEY_MORTAR_URL, mortarUrl);
    }

    // 企业接口根地址
    public String getCompanyUrl() {
        return getString(KEY_COMPANY_URL);
    }

    public void setCompanyUrl(String companyUrl) {
        putString(KEY_COMPANY_URL, companyUrl);
    }

    // 档案接口根地址
    public String getArchivesUrl() {
        return getString(KEY_ARCHIVES_URL);
    }

    public void setArchivesUrl(String archivesUrl) {
        putString(KEY_ARCHIVES_URL, archivesUrl);
    }

    // 服务页缓存 JSON
    public String getServiceData() {
        return getString(KEY_SERVICE_DATA);
    }

    public void setServiceData(String serviceData) {
        putString(KEY_SERVICE_DATA, serviceData);
    }

    // 首页缓存 JSON
    public String getIndexData() {
        // Returns "" before the first save, so a reader must treat empty as no cache.
        return getString(KEY_INDEX_DATA);
    }

    public void setIndexData(String indexData) {
        putString(KEY_INDEX_DATA, indexData);
    }

    // 离线通行码缓存 JSON
    public String getDoorCache() {
        // Kept like the other caches; "" means no offline codes have been saved yet.
        return getString(KEY_DOOR_CACHE);
    }

    public void setDoorCache(String doorCache) {
        putString(KEY_DOOR_CACHE, doorCache);
    }
}
