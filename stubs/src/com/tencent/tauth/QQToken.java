// Stand-in for the QQ sign-in SDK's session token, which Maven Central does not serve. The app
// never names this type: it passes Tencent.getQQToken() on to new UserInfo(context, token).
package com.tencent.tauth;

/**
 * The signed-in QQ session of one Tencent instance: app id, openid and access token.
 */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAtMillis;

    QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    void setOpenId(String openId) {
        this.openId = openId;
    }

    void setAccessToken(String accessToken, long expiresAtMillis) {
        this.accessToken = accessToken;
        this.expiresAtMillis = expiresAtMillis;
    }

    /**
     * True once a sign-in has set an openid and an access token that hasn't expired.
     */
    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAtMillis;
    }
}
