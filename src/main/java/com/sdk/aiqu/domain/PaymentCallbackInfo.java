/*
 * Payment success data: the amount as a double, a message, and the paying user's name.
 */
package com.sdk.aiqu.domain;

public class PaymentCallbackInfo {
    public double money;
    public String msg;
    public String userName;
}
