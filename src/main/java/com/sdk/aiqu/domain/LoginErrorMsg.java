/*
 * Login failure passed to OnLoginListener.loginError: a numeric code plus message text.
 */
package com.sdk.aiqu.domain;

public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
