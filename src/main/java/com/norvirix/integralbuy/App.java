/*
 * Shared constants: an info path name and two permission request codes, 100 and 101.
 */
package com.norvirix.integralbuy;

public class App {
    public static final String APP_INFO_PATH = "app_info";
    public static final int PERMISSION_READ_PHONE_STATE_REQUEST = 101;
    public static final int PERMISSION_READ_EXTERNAL_STORAGE_REQUEST = 100;

}
