package com.norvirix.integralbuy.cart;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow of the billing stand-in, for the tests of the paid path: every payment is paid. */
@Implements(IAppPay.class)
public class PaidBilling {
    @Implementation
    public static void startPay(Activity activity, String transdata, IPayResultCallback callback, int payType) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(0, "paid", null));
    }
}
