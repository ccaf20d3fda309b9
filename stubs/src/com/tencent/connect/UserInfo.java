// Stand-in for the QQ sign-in SDK's UserInfo (com.tencent.connect), which Maven Central does not
// serve. Written from the app's calls (LoginActivity, LoginFragment), which read ret, nickname and
// figureurl_qq_2. There is no QQ server here: the profile is made from the signed-in openid, a
// nickname "QQ用户" + its first 6 characters and a picture address under the reserved ".invalid"
// domain (no picture is served there, so image views keep their placeholder).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken qqToken;

    public UserInfo(Context context, QQToken qqToken) {
        this.qqToken = qqToken;
    }

    /**
     * Reports the profile of the token's QQ user to listener.onComplete on the main thread, or
     * onError when the token holds no valid sign-in.
     */
    public void getUserInfo(final IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!qqToken.isSessionValid()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError());
                }
            });
            return;
        }
        String openId = qqToken.getOpenId();
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("nickname", "QQ用户" + openId.substring(0, Math.min(6, openId.length())));
            response.put("figureurl_qq_2", "http://qq-figure.invalid/" + qqToken.getAppId() + "/" + openId + "/100");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
