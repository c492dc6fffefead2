/*
 * Record of one order with public fields: amount, creation time, order id and pay type, all
 * strings.
 */
package com.sdk.aiqu.domain;

public class Order {
    public String amount;
    public String create_time;
    public String orderid;
    public String paytype;
}
