/*
 * Tap handler for the notice dialog's iv_is_show toggle. Turning it on saves the dialog's noticeId
 * under "notice_id" and shows the crossed-out image. Turning it off stores an empty "notice_id"
 * and shows the square. Because isShow starts false, the first tap stores the id.
 */
package com.sdk.aiqu.view;

import android.view.View;

import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;

class NoticeBoardDialog$1 implements View.OnClickListener {
    final NoticeBoardDialog noticeDialog;

    NoticeBoardDialog$1(NoticeBoardDialog dialog) {
        this.noticeDialog = dialog;
    }

    public void onClick(View view) {
        if(this.noticeDialog.isShow) {
            SaveUserInfoManager.getInstance(this.noticeDialog.context).save("notice_id", "");
            this.noticeDialog.ivIsShow.setImageResource(MResource.getIdByName(this.noticeDialog.context, "drawable", "wancms_corner_square"));
        } else {
            SaveUserInfoManager.getInstance(this.noticeDialog.context).save("notice_id", this.noticeDialog.noticeId);
            this.noticeDialog.ivIsShow.setImageResource(MResource.getIdByName(this.noticeDialog.context, "drawable", "wancms_crossout"));
        }

        // Flipped last so the branch above reads the state from before the tap.
        this.noticeDialog.isShow = !this.noticeDialog.isShow;
    }
}
