/*
 * Reuses the prompt's OK handling, taking the activity from the login task.
 */
package com.sdk.aiqu.ui;

class NormalLoginActivity$UserLoginAsyTask$1 extends NormalLoginActivity$CloudLogin$1 {

    NormalLoginActivity$UserLoginAsyTask$1(NormalLoginActivity$UserLoginAsyTask task) {
        super(task.activity);
    }
}
