// Stand-in for the XG push SDK's XGPushManager (com.tencent.android.tpush), which Maven Central does
// not serve. Written from the app's calls (BaseApp, SplashActivity, SettingActivity, LoginActivity,
// LoginFragment, LoginManager). There is no push service here:
// - registerPush reports success to its callback on the main thread, with a device token that is
//   the same for the same app on the same device (MD5 of the package name and ANDROID_ID);
//   unregisterPush has nothing to undo.
// - A notification click is modelled by the opened activity's intent: when it carries the String
//   extra "com.tencent.android.tpush.CUSTOM_CONTENT" (the notification's custom content, JSON),
//   onActivityStarted returns a click result with that content, once (the extra is removed);
//   otherwise it returns null.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XGPushManager {
    /** Intent extra holding the custom content of the notification that opened the activity. */
    private static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.CUSTOM_CONTENT";

    private XGPushManager() {
    }

    /**
     * Binds this device to account and reports the device token to callback.onSuccess (flag 0).
     */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final String token = deviceToken(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void unregisterPush(Context context) {
        // Nothing is registered with a service, so nothing is undone.
    }

    /**
     * @return the click on the notification that opened activity, or null if it wasn't opened from one
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (customContent == null) {
            return null;
        }
        // One click is reported once, not again on the activity's next resume.
        intent.removeExtra(EXTRA_CUSTOM_CONTENT);
        return new XGPushClickedResult(customContent);
    }

    public static void onActivityStoped(Activity activity) {
        // Clicks are read from the intent in onActivityStarted; there is nothing to close here.
    }

    private static String deviceToken(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (deviceId == null ? "" : deviceId);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
