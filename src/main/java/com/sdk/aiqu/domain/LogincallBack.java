/*
 * Login success data given to OnLoginListener.loginSuccess: the username, the login time as a
 * long, and a sign string.
 */
package com.sdk.aiqu.domain;

public class LogincallBack {
    public String username;
    public long logintime;
    public String sign;

    public LogincallBack(String username, long logintime, String sign) {
        this.username = username;
        this.logintime = logintime;
        this.sign = sign;
    }
}
