// Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg), which Maven Central does
// not serve. Written from the app's call (LoginActivity.loginWechat).
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    private SendAuth() {
    }

    /**
     * A sign-in request: the permissions asked for and a value WeChat hands back unchanged.
     */
    public static class Req {
        public String scope;
        public String state;
    }
}
