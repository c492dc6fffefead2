/*
 * Shows a tip dialog with cancel and confirm buttons and a toggle that saves whether the tip
 * should appear again. Callers must set the listeners before the dialog is first shown, because
 * onCreate reads onClickListener once when it wires the cancel button. The interface overload of
 * setOnClickListener stores the confirm callback and builds a cancel handler that calls cancel()
 * and dismisses; the View overload replaces only the cancel handler. The toggle writes "false" or
 * "true" under "isShowTip" through SaveUserInfoManager and swaps its image.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;

public class TipDialog extends AlertDialog {
    Context context;
    private Button btnCancel;
    private Button btnHide;
    private ImageView ivGif;
    ImageView ivIsShow;
    /**
     * Starts true, so the first tap saves "false" and shows the crossed-out image; each later tap
     * flips it again.
     */
    boolean isShow = true;
    private View.OnClickListener onClickListener;
    private onClickListener tipListener;

    protected TipDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_dialog_tip"), null);
        setContentView(view);
        btnCancel = view.findViewById(MResource.getIdByName(context, "id", "btn_cancel"));
        // Takes whichever handler was set before onCreate ran; a handler set later does not reach
        // this button.
        btnCancel.setOnClickListener(onClickListener);
        ivIsShow = view.findViewById(MResource.getIdByName(context, "id", "iv_is_show"));
        ivIsShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    SaveUserInfoManager.getInstance(context).save("isShowTip", "false");
                    ivIsShow.setImageResource(MResource.getIdByName(context, "drawable", "wancms_crossout"));
                } else {
                    SaveUserInfoManager.getInstance(context).save("isShowTip", "true");
                    ivIsShow.setImageResource(MResource.getIdByName(context, "drawable", "wancms_corner_square"));
                }
                isShow = !isShow;

            }
        });
        btnHide = view.findViewById(MResource.getIdByName(context, "id", "btn_ok"));
        ivGif = view.findViewById(MResource.getIdByName(context, "id", "iv_gif"));
        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the interface overload of setOnClickListener to have set tipListener; the
                // View overload leaves it unset.
                tipListener.confirm();
                dismiss();
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnClickListener(final onClickListener listener) {
        tipListener = listener;
        // Both overloads write the same field, so whichever runs last decides the cancel button's
        // handler.
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
                dismiss();
            }
        };
    }

    public interface onClickListener {
        void confirm();

        void cancel();
    }

}
