// Stand-in for the XG push SDK's XGPushClickedResult (com.tencent.android.tpush), which Maven
// Central does not serve. Written from the app's call (SplashActivity). Made by
// XGPushManager.onActivityStarted when the activity was opened from a notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    /**
     * The custom content the notification was sent with (the app expects JSON with an "oid").
     */
    public String getCustomContent() {
        return customContent;
    }
}
