package com.sdk.aiqu.view;

import android.view.View;

import com.sdk.aiqu.util.MResource;

class IdentifyDialog$ClickListener implements View.OnClickListener {
    final IdentifyDialog this$0;

    IdentifyDialog$ClickListener(IdentifyDialog dialog) {
        this.this$0 = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(this$0.context, "id", "btn_in")) {
            this$0.clickListenerInterface.doBind(this$0.et_name.getText().toString(), this$0.et_identify.getText().toString());
        }
    }
}
