/*
 * Shows an input dialog used to add a secondary account or to change a nickname, chosen by the
 * type passed to the constructor. onCreate inflates the layout by name, attaches a clickListener
 * to both buttons and sets the title, and for type 1 also relabels the bind button. The
 * clickListener reads the text typed into editText and reports it through the
 * ClickListenerInterface set by setClicklistener. What a click does therefore depends on the
 * button labels matching the strings it checks.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

public class WancmsDialog extends AlertDialog {
    private Context context;
    EditText editText;
    Button dialog_cancel, dialog_bind;
    ClickListenerInterface clickListenerInterface;
    /**
     * The single-argument constructor leaves this at 0, so that dialog gets the type-0 title.
     */
    private int type;

    public WancmsDialog(Context context, int theme, int type) {
        super(context,theme);
        this.context = context;
        this.type = type;
    }

    public WancmsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call stays ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        View dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "aiqu_nike_dialog"), null);
        setContentView(dialogView);
        editText = dialogView.findViewById(MResource.getIdByName(context, "id", "dialog_et"));
        dialog_cancel = dialogView.findViewById(MResource.getIdByName(context, "id", "dialog_btn_ignore"));
        dialog_bind = dialogView.findViewById(MResource.getIdByName(context, "id", "btn_change"));
        dialog_cancel.setOnClickListener(new clickListener());
        dialog_bind.setOnClickListener(new clickListener());
        TextView textView = dialogView.findViewById(MResource.getIdByName(context, "id", "tv_title"));

        // Only type 1 relabels the bind button. For 0 and other values the button keeps its label
        // from the layout, and a click reaches doBind only if that label is one of the strings
        // clickListener matches.
        if (type == 1) {
            textView.setText("添加小号");
            dialog_bind.setText("添加");
        } else if (type == 0) {
            textView.setText("修改昵称");
        } else {
            textView.setText("修改小号昵称");
        }
    }

    public interface ClickListenerInterface {
        void doBind(String text);

        void doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Dispatches on the button's text rather than its id. "取消" calls doCancel(), "添加" calls doBind
     * with the trimmed input, and "修改" calls doBind with the trimmed input. Any other label does
     * nothing. setClicklistener must be called before any click.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String buttonText = ((Button) v).getText().toString();
            // A button with empty text is ignored before any label comparison.
            if (TextUtils.isEmpty(buttonText)) {
                return;
            }
            if (buttonText.equals("取消")) {
                clickListenerInterface.doCancel();
            } else if (buttonText.equals("添加")) {
                clickListenerInterface.doBind(editText.getText().toString().trim());
            } else if (buttonText.equals("修改")) {
                clickListenerInterface.doBind(editText.getText().toString().trim());
            }
        }

    }
}
