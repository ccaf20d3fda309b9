// Stand-in for the IAppPay billing SDK's IPayResultCallback (com.iapppay.interfaces.callback),
// which Maven Central does not serve. Written from the app's callbacks (RechargeActivity,
// AccountContentFragment), which read resultCode: 0 paid, 2 cancelled, 3 failed (also 4102, 4103).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String resultMsg, String extraMsg);
}
