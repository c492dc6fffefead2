/*
 * Agreement-click callback; NormalLoginActivity$5 opens the same page whatever type it receives.
 */
package com.sdk.aiqu.domain;

public interface OnAgreementClickListener {
    void onClick(String type);
}
