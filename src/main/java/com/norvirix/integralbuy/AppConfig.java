/*
 * String constants shared by other classes: two path names, five key names for user fields, and an
 * identifier paired with a secret or key for each of WeChat and QQ.
 */
package com.norvirix.integralbuy;

public class AppConfig {
    public static final String APP_INFO_PATH = "app_info";
    public static final String TOKEN_CACHE_PATH = "token_cache";

    public static final String USERID_KEY = "userid";
    public static final String MOBILE_KEY = "mobile";
    public static final String NAME_KEY = "name";
    public static final String TOKEN_KEY = "token";
    public static final String MID_KEY = "mid";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
