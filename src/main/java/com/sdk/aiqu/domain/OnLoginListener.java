/*
 * Game-supplied login result callback, stored by showLogin in NormalLoginActivity.onLoginListener.
 */
package com.sdk.aiqu.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);

    void loginError(LoginErrorMsg errorMsg);
}
