/*
 * Forwards a tap on the btn_in button to the dialog's bind callback, with the entered name and ID
 * text.
 */
package com.sdk.aiqu.view;

import android.view.View;

import com.sdk.aiqu.util.MResource;

class IdentifyDialog$ClickListener implements View.OnClickListener {
    final IdentifyDialog dialog;

    IdentifyDialog$ClickListener(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The id is looked up by name on each click, and clicks on other views are ignored.
        if (v.getId() == MResource.getIdByName(dialog.context, "id", "btn_in")) {
            dialog.clickListenerInterface.doBind(dialog.et_name.getText().toString(), dialog.et_identify.getText().toString());
        }
    }
}
