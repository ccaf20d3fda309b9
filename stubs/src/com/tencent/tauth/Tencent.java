// Stand-in for the QQ sign-in SDK's Tencent entry point (com.tencent.tauth), which Maven Central
// does not serve. Written from the app's calls (LoginActivity, LoginFragment). There is no QQ app
// here: login reports a completed sign-in at once, through the listener's onComplete on the main
// thread, with the JSON {ret: 0, openid, access_token, expires_in}. The openid is the same for the
// same app id on the same device (an MD5 of the app id and the device's ANDROID_ID, upper-case
// hex), so signing in again gives the same QQ user; the access token is new for each sign-in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Tencent {
    /** Lifetime in seconds of the access tokens this stand-in hands out (90 days). */
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 60 * 60;

    private final Context context;
    private final QQToken qqToken;

    private Tencent(String appId, Context context) {
        this.context = context;
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    /**
     * The session of this instance; setOpenId and setAccessToken update it in place.
     */
    public QQToken getQQToken() {
        return qqToken;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    /**
     * @param expiresIn lifetime of the token in seconds, as login reported it
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        qqToken.setAccessToken(accessToken, System.currentTimeMillis() + seconds * 1000L);
    }

    /**
     * Signs in as this device's QQ user and reports it to listener.onComplete on the main thread.
     * The session is not stored here: the caller stores it with setOpenId and setAccessToken.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openIdOf(qqToken.getAppId()));
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            response.put("expires_in", EXPIRES_IN_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    /**
     * Routes a sign-in activity's result to listener. This stand-in's login opens no activity and
     * reports straight to its listener, so there is never a result to route here.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    private String openIdOf(String appId) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = appId + ":" + (deviceId == null ? "" : deviceId);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
