// Stand-in for the QQ sign-in SDK's UiError (com.tencent.tauth), which Maven Central does not
// serve. The app only receives it in IUiListener.onError and reads nothing from it; the stand-in
// never reports an error.
package com.tencent.tauth;

public class UiError {
}
