/*
 * Shows a gift code in a dialog with close and copy buttons and a line of usage text. onCreate
 * inflates the layout, fills in the code and the usage text, and wires up both buttons. Copy puts
 * the code on the system clipboard and then shows a toast.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.util.MResource;

public class CopyDialog extends AlertDialog {

    private TextView btnClose;
    private TextView code;
    Context context;
    String giftCode;
    private TextView btnCopy;
    private String useage;

    /**
     * Leaves giftCode and useage null. onCreate then shows an empty code, and the usage line ends
     * in the word null.
     */
    protected CopyDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * themeResId goes to AlertDialog. The code text is set once in onCreate, but the copy button
     * reads giftCode again at each click.
     */
    public CopyDialog(Context context, int themeResId, String giftCode, String useage) {
        super(context, themeResId);
        this.context = context;
        this.giftCode = giftCode;
        this.useage = useage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and becomes the whole content of the dialog.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","wancms_dialog_gift_code"), null);
        setContentView(view);
        code = (TextView) findViewById(MResource.getIdByName(context,"id","dialog_code_code"));
        code.setText(giftCode);
        btnClose = (TextView) findViewById(MResource.getIdByName(context,"id","dialog_gift_close"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CopyDialog.this.dismiss();
            }
        });
        btnCopy = (TextView) findViewById(MResource.getIdByName(context,"id","dialog_code_copy"));
        btnCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // API levels above Honeycomb use the ClipData clipboard. Honeycomb itself and
                // older levels take the legacy android.text interface, which stores plain text
                // through setText.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // "simple text" is only the clip's label. The copied value is giftCode.
                    cmb.setPrimaryClip(ClipData.newPlainText("simple text", giftCode));
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(giftCode);
                }
                // The toast follows either branch, and its text says the code was copied and
                // should be used soon.
                Toast.makeText(context,"复制成功，请尽快使用",Toast.LENGTH_LONG).show();
            }
        });

        // The usage text is shown after a fixed prefix, a Chinese label meaning usage method.
        TextView tv_userage = (TextView) findViewById(MResource.getIdByName(context, "id", "tv_userage"));
        tv_userage.setText("使用方法：" + useage);
    }

}
