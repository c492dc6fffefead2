package com.sdk.aiqu.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoticeBoardDialog$2 implements DialogInterface.OnKeyListener {
    final NoticeBoardDialog noticeDialog;

    NoticeBoardDialog$2(NoticeBoardDialog dialog) {
        this.noticeDialog = dialog;
    }

    /**
     * The back key is consumed on both down and up. Every other key passes through.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key so the dialog cannot be dismissed with it
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
