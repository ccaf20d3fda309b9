package com.norvirix.integralbuy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norvirix.integralbuy.AppConfig;

import java.util.UUID;

/**
 * App-wide helpers; init must run first (BaseApp does it).
 */
public class XAppUtils {
    private static final String DEVICE_ID_KEY = "device_id";

    private static Context mContext;
    private static Handler mHandler;
    private static boolean debug;
    private static String logTag = "";
    private static String deviceId;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * When debug is on, Log writes to logcat with tag put before the caller's tag.
     */
    public static void setDebug(boolean isDebug, String tag) {
        debug = isDebug;
        logTag = tag == null ? "" : tag;
    }

    public static void Log(String tag, String msg) {
        if (debug) {
            android.util.Log.d(logTag + tag, String.valueOf(msg));
        }
    }

    /**
     * Shows a short toast from any thread; empty text shows nothing.
     */
    public static void Toast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(mContext, msg, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ANDROID_ID, or a random id kept in the app's preferences when there is none.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                SharedPreferences sp = getSharedPreference();
                id = sp.getString(DEVICE_ID_KEY, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    sp.edit().putString(DEVICE_ID_KEY, id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    public static int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The whole display height, status bar included.
     */
    public static int getScreenHeightWithStatusBar() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when the touch lies outside the view's area on screen.
     */
    public static boolean isOutsideOf(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }

    public static SharedPreferences getSharedPreference() {
        return mContext.getSharedPreferences(AppConfig.APP_INFO_PATH, Context.MODE_PRIVATE);
    }

    /**
     * The versionName of the app, or null if it can't be read.
     */
    public static String getAppVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
