// Stand-in for the IAppPay billing SDK's entry point (com.iapppay.sdk.main), which Maven Central
// does not serve. Written from the app's calls (SplashActivity, RechargeActivity,
// AccountContentFragment). There is no billing service here, so nothing can be paid: startPay
// answers "cancelled" (result code 2), on the main thread, and the order stays unpaid.
// Only a test can make it answer "paid" (code 0), through the package-private setAnswerPaid, from
// test code in this package.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    /** Result codes the app reads in onPayResult. */
    private static final int RESULT_PAID = 0;
    private static final int RESULT_CANCELLED = 2;

    private static volatile boolean answerPaid;

    private IAppPay() {
    }

    public static void init(Activity activity, int screenType, String appId) {
        // No billing service to connect to.
    }

    /**
     * Answers the order built by IAppPayOrderUtils.getTransdata: cancelled, unless a test has
     * switched this stand-in to answer paid.
     */
    public static void startPay(Activity activity, String transdata, final IPayResultCallback callback, int payType) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPayResult(RESULT_PAID, "paid", null);
                } else {
                    callback.onPayResult(RESULT_CANCELLED, "cancelled: no billing service", null);
                }
            }
        });
    }

    /**
     * Only tests call this: true makes startPay answer paid, false (the start) cancelled.
     */
    static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }
}
