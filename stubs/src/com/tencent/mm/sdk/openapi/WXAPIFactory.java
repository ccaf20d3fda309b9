// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which Maven Central
// does not serve. Written from the app's calls (LoginActivity, LoginFragment). WeChat is never
// installed here: the API it makes says so (isWXAppInstalled false) and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Registering needs the WeChat app.
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                // There is no WeChat app to send the request to.
                return false;
            }
        };
    }
}
