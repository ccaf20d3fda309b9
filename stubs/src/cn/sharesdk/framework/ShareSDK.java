// Stand-in for ShareSDK's entry point (cn.sharesdk.framework), which Maven Central does not serve.
// Written from the app's calls (DetailActivity, ShareGiftActivity, ShareOrderDetailActivity).
// Sharing goes through the system share sheet (see OnekeyShare), which needs no setting up.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "stand-in: nothing to set up, shares go through the system share sheet");
    }
}
