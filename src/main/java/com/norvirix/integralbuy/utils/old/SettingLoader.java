/*
 * Keeps the push-enabled setting in memory and stores it in the app's shared preferences under one
 * key. loadSetting must run before isOpenPush is read, since the field is false until then; a
 * missing key loads as true. The setter changes memory only, until saveSetting runs.
 */
package com.norvirix.integralbuy.utils.old;

import android.content.SharedPreferences;

import com.norvirix.integralbuy.utils.XAppUtils;

public class SettingLoader {
    private static SettingLoader mLoader;
    private boolean isOpenPush;
    private final static String IS_OPEN_PUSH = "isOpenPush";

    public static SettingLoader getInstance() {
        if (mLoader == null) {
            mLoader = new SettingLoader();
        }
        return mLoader;
    }

    public void loadSetting() {
        isOpenPush = XAppUtils.getSharedPreference().getBoolean(IS_OPEN_PUSH, true);
    }

    public void saveSetting() {
        SharedPreferences sp = XAppUtils.getSharedPreference();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_OPEN_PUSH, isOpenPush);
        editor.apply();
    }

    public boolean isOpenPush() {
        return isOpenPush;
    }

    public void setIsOpenPush(boolean isOpenPush) {
        this.isOpenPush = isOpenPush;
    }
}
