package com.sdk.aiqu.ui;

import com.sdk.aiqu.db.UserLoginInfoDao;

/**
 * Opens the saved-account store off the UI thread before the login pages and doLogin read it.
 */
class NormalLoginActivity$1 implements Runnable {
    final NormalLoginActivity this$0;

    NormalLoginActivity$1(NormalLoginActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        UserLoginInfoDao.getInstance(this$0).getWritableDatabase();
    }
}
