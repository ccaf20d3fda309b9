package com.norvirix.integralbuy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvirix.integralbuy.BaseApp;

public class AppUtils {
    /**
     * In debug the splash screen offers a choice of servers instead of going on.
     */
    public static boolean DEBUG = false;

    private static final String WELCOME_VERSION_KEY = "welcome_version";

    /**
     * True the first time it is asked after an install or an update; it then notes the version, so
     * the welcome pages show once per version.
     */
    public static boolean shouldShowWelcome(Context context) {
        String version = getVersionName(context);
        SharedPreferences sp = XAppUtils.getSharedPreference();
        if (version.equals(sp.getString(WELCOME_VERSION_KEY, null))) {
            return false;
        }
        sp.edit().putString(WELCOME_VERSION_KEY, version).apply();
        return true;
    }

    public static boolean isNetWorkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(float dp) {
        return XAppUtils.dip2px(dp);
    }

    /**
     * The version shown to the user (versionName), "" if it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
