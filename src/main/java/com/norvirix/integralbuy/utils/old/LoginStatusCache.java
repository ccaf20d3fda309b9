/*
 * Holds the current user's identity in static fields shared across the app; the fields start as
 * empty strings and reset to them, and checkedInfo treats a login as valid only when token, userid
 * and mid are set.
 */
package com.norvirix.integralbuy.utils.old;

import android.text.TextUtils;

public class LoginStatusCache {
    public static String token = "";
    public static String userid = "";
    public static String mid = "";
    public static String username = "";
    public static String mobile = "";

    public static boolean checkedInfo() {
        return (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(mid));
    }

    public static void clear() {
        token = "";
        userid = "";
        mid = "";
        username = "";
        mobile = "";
    }
}
