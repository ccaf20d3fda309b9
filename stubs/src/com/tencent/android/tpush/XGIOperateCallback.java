// Stand-in for the XG push SDK's XGIOperateCallback (com.tencent.android.tpush), which Maven
// Central does not serve. Written from the app's callbacks (BaseApp, LoginActivity, ...).
package com.tencent.android.tpush;

/**
 * Told how a push registration ended: the device token and a flag, or an error code and message.
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
