/*
 * Integer result codes for requests. NO_REGISTER and PIC_VERCODE_ERROR share the value 2, so the
 * value alone cannot tell them apart.
 */
package com.norvirix.integralbuy.network;

public class RetCode {
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    public static final int NO_REGISTER = 2;
    public static final int PIC_VERCODE_ERROR = 2;
    public static final int LOGIN_INVALID = 401;
    public static final int ConnectException = -200;
}
