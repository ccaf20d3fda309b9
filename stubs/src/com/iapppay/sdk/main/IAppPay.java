// Stand-in for the IAppPay billing SDK's entry point (com.iapppay.sdk.main), which Maven Central
// does not serve. Written from the app's calls (SplashActivity, RechargeActivity,
// AccountContentFragment). There is no billing service here, so nothing can be paid: startPay
// answers "cancelled" (result code 2), on the main thread, and the order stays unpaid.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    /** The result code the app reads in onPayResult for a payment not made. */
    private static final int RESULT_CANCELLED = 2;

    private IAppPay() {
    }

    public static void init(Activity activity, int screenType, String appId) {
        // No billing service to connect to.
    }

    /** Answers the order built by IAppPayOrderUtils.getTransdata: cancelled. */
    public static void startPay(Activity activity, String transdata, final IPayResultCallback callback, int payType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(RESULT_CANCELLED, "cancelled: no billing service", null);
            }
        });
    }
}
