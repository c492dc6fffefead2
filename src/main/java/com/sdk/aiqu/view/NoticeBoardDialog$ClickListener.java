/*
 * Closes the notice dialog whenever the view it is set on is clicked.
 */
package com.sdk.aiqu.view;

import android.view.View;

class NoticeBoardDialog$ClickListener implements View.OnClickListener {
    final NoticeBoardDialog noticeDialog;

    NoticeBoardDialog$ClickListener(NoticeBoardDialog noticeDialog) {
        this.noticeDialog = noticeDialog;
    }

    @Override
    public void onClick(View v) {
        noticeDialog.dismiss();
    }
}
