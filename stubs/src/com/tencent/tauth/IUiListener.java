// Stand-in for the QQ sign-in SDK's IUiListener (com.tencent.tauth), which Maven Central does not
// serve. Written from the app's listeners (LoginActivity, LoginFragment).
package com.tencent.tauth;

/**
 * Told how a QQ request ended. onComplete gets a JSONObject.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
