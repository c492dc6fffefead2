package com.sdk.aiqu.ui;

import com.sdk.aiqu.db.UserLoginInfoDao;

/**
 * Opens the saved-account store off the UI thread before the login pages and doLogin read it.
 */
class NormalLoginActivity$1 implements Runnable {
    final NormalLoginActivity activity;

    NormalLoginActivity$1(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserLoginInfoDao.getInstance(activity).getWritableDatabase();
    }
}
