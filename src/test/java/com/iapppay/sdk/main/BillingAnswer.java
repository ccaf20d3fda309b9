package com.iapppay.sdk.main;

/** Lets the cart tests switch the billing stand-in between answering paid and unpaid. */
public final class BillingAnswer {
    private BillingAnswer() {
    }

    public static void paid(boolean paid) {
        IAppPay.setAnswerPaid(paid);
    }
}
