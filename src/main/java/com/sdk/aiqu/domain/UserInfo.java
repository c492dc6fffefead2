package com.sdk.aiqu.domain;

/** Balances read from getUserInfo's data object (Gson). */
public class UserInfo {
    public double ptb;
    public double money;
    public int mycard;
}
