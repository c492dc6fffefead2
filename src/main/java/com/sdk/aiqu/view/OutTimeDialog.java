/*
 * Shows the end-of-trial dialog, with text that depends on whether the current user has completed
 * real-name verification. onCreate inflates the layout by resource name through MResource and
 * wires two actions. The real-name link opens an IdentifyDialog paired with an
 * IdentifyClickListener that holds this dialog, and the quit button just dismisses. show() fills
 * the title and body each time, reading WancmsSDKAppService.userinfo.isRz; for an unverified user
 * it also shows the link and highlights part of the body in red.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

public class OutTimeDialog extends AlertDialog {
    /**
     * Package-visible so IdentifyClickListener can use it for its toasts and its request.
     */
    Context mContext;
    private TextView tv_title, tv_content,tv_real_name;

    public static final int NOT_REAL_NAME = 0;
    public static final int NOT_ADULT = 1;


    public OutTimeDialog(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "aiqu_outtime_dialog"), null);
        setContentView(view);
        tv_title = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_title"));
        tv_content = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_content"));
        tv_real_name = (TextView) view.findViewById(MResource.getIdByName(mContext, "id", "tv_real_name"));
        tv_real_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the real-name verification dialog
                IdentifyDialog identifyDialog = new IdentifyDialog(mContext);
                // The listener gets both dialogs so that a successful verification closes this
                // dialog as well as the identify dialog.
                identifyDialog.setClicklistener(new IdentifyClickListener(OutTimeDialog.this, identifyDialog));
                identifyDialog.show();
            }
        });


        Button btnQuit = (Button) view.findViewById(MResource.getIdByName(mContext, "id", "dialog_btn_quit"));
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the text views are only non-null after
        // this call; setting text before it would fail.
        super.show();
        // A verified user who is blocked sees a fixed message and no verification link.
        if (WancmsSDKAppService.userinfo.isRz) {
            tv_title.setText("体验模式结束");
            tv_content.setText("您还未满18周岁，您在本设备上试玩时间已长达1个半小时或者不在早8点到晚22点时间段内。");
            tv_real_name.setVisibility(View.GONE);
        } else {
            tv_title.setText("体验模式结束");
            SpannableString spannableString = new SpannableString("根据国家规定，未实名用户在同一设备上只能玩1个半小时，期间不能充值消费。认证即可领取5元首充红包。");
            // Characters from index 36 up to but not including 49 are coloured red; the indices
            // are tied to this exact string, so changing the text needs new indices.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 36, 49, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content.setText(spannableString);
            tv_real_name.setVisibility(View.VISIBLE);

        }

    }
}
