// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which Maven Central does not
// serve. Written from the app's calls (LoginActivity, LoginFragment).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendAuth.Req req);
}
