/*
 * Game-supplied payment result callback, stored by showPay in ChargeActivity.paymentListener.
 */
package com.sdk.aiqu.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);
}
