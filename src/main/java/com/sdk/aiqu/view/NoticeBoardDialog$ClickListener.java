package com.sdk.aiqu.view;

import android.view.View;

class NoticeBoardDialog$ClickListener implements View.OnClickListener {
    final NoticeBoardDialog this$0;

    NoticeBoardDialog$ClickListener(NoticeBoardDialog dialog) {
        this.this$0 = dialog;
    }

    @Override
    public void onClick(View v) {
        this$0.dismiss();
    }
}
