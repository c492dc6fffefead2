/*
 * Dialog callback for the overlay permission: OK opens the system overlay-permission screen for
 * this package, and cancel skips that screen.
 */
package com.sdk.aiqu.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.sdk.aiqu.util.DialogUtil;

class NormalLoginActivity$4 implements DialogUtil.ICallBack {
    final NormalLoginActivity activity;

    NormalLoginActivity$4(NormalLoginActivity activity) {
        this.activity = activity;
    }

    public void onOkClick() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        // Request code 101 is also the code onCancel passes, so both choices continue in
        // onActivityResult the same way.
        activity.startActivityForResult(intent, 101);
    }

    public void onCancel() {
        // Same continuation as coming back from the settings screen.
        activity.onActivityResult(101, Activity.RESULT_CANCELED, null);
    }
}
