/*
 * Stores login, user and room data as strings, plus two boolean flags, in one private preferences
 * file named by NAME. Every string goes through put and get, so a missing value reads back as an
 * empty string, never null. Writes use apply, which updates the in-memory values at once and saves
 * to disk in the background.
 */
package com.zennomex.hrms.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferenceUtils {
    /**
     * The preferences file name; every value in this class lives in that one file.
     */
    private static final String NAME = "hrms";
    private static final String TOKEN = "token";
    private static final String USER_ACCOUNT = "user_account";
    private static final String USER_NAME = "user_name";
    private static final String LOGIN_ACCOUNT = "login_account";
    private static final String ACCOUNT_NUMBER = "account_number";
    private static final String LOGIN_EXTRA = "login_extra";
    private static final String PASSWORD = "password";
    private static final String AVATAR = "avatar";
    private static final String COMPANY_NAME = "company_name";
    private static final String FORBID_SCREENSHOT = "forbid_screenshot";
    private static final String WATERMARK = "watermark";
    private static final String RONGYUN_TOKEN = "rongyun_token";
    /**
     * A prefix rather than a key; each room gets its own entry, so room "42" is stored under
     * "secret_group_42".
     */
    private static final String SECRET_GROUP = "secret_group_";

    /**
     * Each call fetches the same preferences through Utils.getContext(), which is null until
     * Utils.init has run.
     */
    private static SharedPreferences preferences() {
        return Utils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply does not report failure, and callers do not wait for the disk write.
     */
    private static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The empty default means an absent key and a stored empty string look the same to callers.
     */
    private static String get(String key) {
        return preferences().getString(key, "");
    }

    public static void putToken(String token) {
        put(TOKEN, token);
    }

    public static String getToken() {
        return get(TOKEN);
    }

    public static void saveUserAcount(String account) {
        put(USER_ACCOUNT, account);
    }

    public static String getSavedUserAcount() {
        return get(USER_ACCOUNT);
    }

    public static void saveUserName(String name) {
        put(USER_NAME, name);
    }

    public static String getSaveUserName() {
        return get(USER_NAME);
    }

    public static void setUserLoginAcount(String account) {
        put(LOGIN_ACCOUNT, account);
    }

    public static String getSavedLoginUserAcount() {
        return get(LOGIN_ACCOUNT);
    }

    public static void setAccountNumber(String accountNumber) {
        put(ACCOUNT_NUMBER, accountNumber);
    }

    public static String getAccountNumber() {
        return get(ACCOUNT_NUMBER);
    }

    public static void setLoginExtra(String extra) {
        put(LOGIN_EXTRA, extra);
    }

    /**
     * The saved login reply, or null when there is none or it is not a JSON object.
     */
    public static JSONObject getLoginExtra() {
        try {
            return new JSONObject(get(LOGIN_EXTRA));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveUserPass(String password) {
        put(PASSWORD, password);
    }

    public static void saveUserAvatar(String avatar) {
        put(AVATAR, avatar);
    }

    public static void setCompanyName(String companyName) {
        put(COMPANY_NAME, companyName);
    }

    /**
     * Stored as a boolean, outside the string helpers.
     */
    public static void setForbidScreenShoot(boolean forbid) {
        preferences().edit().putBoolean(FORBID_SCREENSHOT, forbid).apply();
    }

    public static void setWaterMark(boolean watermark) {
        preferences().edit().putBoolean(WATERMARK, watermark).apply();
    }

    public static void putRongYunToken(String token) {
        put(RONGYUN_TOKEN, token);
    }

    /** Saves a password room the user is in: its password, under the room's id. */
    public static void saveSecretGroup(String groupId, String password) {
        // Stores one entry per room, so saving again for the same id overwrites the password.
        put(SECRET_GROUP + groupId, password);
    }

    public static String getSecretGroup(String groupId) {
        return get(SECRET_GROUP + groupId);
    }

    public static void removeSecretGroup(String groupId) {
        // Removes only this room's key; removing an absent room does nothing.
        preferences().edit().remove(SECRET_GROUP + groupId).apply();
    }
}
