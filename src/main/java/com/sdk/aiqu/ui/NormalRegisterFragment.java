/*
 * Registration screen that pre-fills a generated username and checks the entered username,
 * password and agreement flag when the game-in button is tapped. A valid entry is written into the
 * shared WancmsSDKAppService.userinfo, a progress dialog opens, and RegisterAsyTask sends the
 * request, closes the dialog and handles the reply. The same click handler also flips the
 * agreement checkbox, switches the password between hidden and plain text, and passes taps on the
 * agreement text to the listener given through setOnAgreementClickListener. initView must have run
 * before onClick, since the handler reads the view fields it sets.
 */
package com.sdk.aiqu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.Random;
import java.util.regex.Pattern;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 普通注册
 */
public class NormalRegisterFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_username;
    private EditText et_pwd;
    private TextView tv_user_aggrement;
    private ImageView iv_agree, iv_pwdisshow, iv_logo;
    private Button btn_game_in;
    private boolean is_pwdshow = false;//是否显示密码 默认false
    /**
     * Starts true, so registering works without touching the checkbox; each iv_agree tap flips it
     * and swaps the checkbox image.
     */
    private boolean isAgree = true;//是否同意协议
    /**
     * Stays null until setOnAgreementClickListener is called; until then, taps on the agreement
     * text do nothing.
     */
    private OnAgreementClickListener onAgreementClickListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setContentView() {
        return "wancms_register";
    }

    /**
     * Builds a default username from two random lowercase letters followed by a number of 4 to 8
     * digits, so the result is 6 to 10 characters and passes the username rule in onClick.
     */
    private String getUserNo() {
        Random rand = new Random();
        // nextInt gives 0 to 99999998, the modulo brings that to 0 to 89999999, and adding 1000
        // gives 1000 to 90000999; for example, 95000000 % 90000000 + 1000 = 5001000, giving a name
        // like "ab5001000".
        String code = rand.nextInt(99999999) % 90000000 + 1000 + "";

        String chars = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder userno = new StringBuilder();
        // Math.random() is below 1, so the index is always 0 to 25, a valid position in the
        // 26-letter string.
        userno.append(chars.charAt((int) (Math.random() * 26)));
        userno.append(chars.charAt((int) (Math.random() * 26)));
        userno.append(code);
        return userno.toString();
    }

    @Override
    protected void initView() {
        // Every id is looked up by name through MResource at run time, not through generated R
        // constants.
        et_username = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_username"));
        et_pwd = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_pwd"));
        tv_user_aggrement = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_user_aggrement"));
        iv_agree = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_agree"));
        iv_pwdisshow = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_pwdishow"));
        btn_game_in = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_game_in"));
        btn_game_in.setOnClickListener(this);
        tv_user_aggrement.setOnClickListener(this);
        iv_logo = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_logo"));
        // Shows the placeholder drawable while the channel logo from the shared userinfo loads,
        // and the fallback logo if loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_logo"))
                .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                .build();
        x.image().bind(iv_logo, WancmsSDKAppService.userinfo.channel_img_url, imageOptions);
        // Pre-filled so the user can register without typing a name; the user can still edit it.
        et_username.setText(getUserNo());
        iv_agree.setOnClickListener(this);
        iv_pwdisshow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This block and the three below are separate ifs, each comparing the tapped view's id
        // with an id looked up by name.
        if (v.getId() == MResource.getIdByName(mContext, "id", "btn_game_in")) {
            String username = et_username.getText().toString().trim();
            String password = et_pwd.getText().toString().trim();
            // 不能包含中文
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            } else if (username.length() < 6 || username.length() > 12 || pattern.matcher(username).find() || !username.matches("[A-Za-z][A-Za-z0-9]*")) {
                Toast.makeText(mContext, "账号只能由6到12位英文或数字组成，且开头为字母", Toast.LENGTH_SHORT).show();
                return;
            } else if (password.length() < 6 || password.length() > 12 || pattern.matcher(password).find()) {
                Toast.makeText(mContext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                return;
            } else if (!isAgree) {
                Toast.makeText(mContext, "您还没有同意用户协议!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The values go into the shared userinfo because RegisterAsyTask builds the request
            // JSON from that object, not from these views.
            WancmsSDKAppService.userinfo.username = username;
            WancmsSDKAppService.userinfo.password = password;
            // RegisterAsyTask.onPostExecute dismisses this dialog when the request finishes.
            DialogUtil.showDialog(mContext, "正在注册帐号...");
            new RegisterAsyTask(this).execute();
        }
        if (iv_agree != null && iv_agree.getId() == v.getId()) {
            if (isAgree) {
                isAgree = false;
                iv_agree.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_corner_square"));
            } else {
                isAgree = true;
                iv_agree.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout"));
            }
        }
        if (iv_pwdisshow != null && v.getId() == iv_pwdisshow.getId()) {
            if (is_pwdshow) {
                is_pwdshow = false;
                iv_pwdisshow.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_eye_close"));
                //隐藏密码
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                iv_pwdisshow.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_eye_open"));
                is_pwdshow = true;
                // Shows the password as plain text; the other branch restores the masked password
                // type.
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }

            // After the input type changes, this puts the cursor back after the last character so
            // typing continues at the end.
            Editable editable = et_pwd.getText();
            Selection.setSelection(editable, editable.length());
        }

        if (v.getId() == MResource.getIdByName(mContext, "id", "tv_user_aggrement")) {
            // The listener receives an empty string as its argument.
            if (onAgreementClickListener != null) {
                onAgreementClickListener.onClick("");
            }
        }
    }

    public void setOnAgreementClickListener(OnAgreementClickListener onAgreementClickListener) {
        this.onAgreementClickListener = onAgreementClickListener;
    }
}
