/*
 * Payment failure data: an error code, a message, and the amount involved.
 */
package com.sdk.aiqu.domain;

public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;
}
