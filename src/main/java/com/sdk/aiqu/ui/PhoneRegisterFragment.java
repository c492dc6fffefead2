/*
 * Shows the phone registration form and starts the two network tasks. initView binds the views by
 * resource name, loads the channel logo and fills the phone field from the saved "phone" value.
 * The get-code button needs an 11-character number, copies it into the shared user info and starts
 * the code request. The enter button checks both fields, copies the trimmed phone and code into
 * that same shared object, opens a progress dialog and starts registration. Both tasks take their
 * input from that shared object, not from parameters.
 */
package com.sdk.aiqu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 手机号注册
 */
public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener {
    EditText et_username;
    /**
     * Package-private because the code task hands this button to its countdown timer.
     */
    Button btn_get_identifycode;
    private EditText et_yzm;
    private Button btn_game_in;
    private ImageView iv_logo;

    @Override
    protected String setContentView() {
        return "aiqu_fragment_phone_register";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        et_username = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_username"));
        btn_game_in = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_game_in"));
        btn_get_identifycode = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_get_identifycode"));
        et_yzm = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_yzm"));
        iv_logo = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_logo"));

        // The placeholder drawable shows while the image loads, and the logo drawable replaces it
        // if loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_logo"))
                .build();
        x.image().bind(iv_logo, WancmsSDKAppService.userinfo.channel_img_url, imageOptions);

        btn_game_in.setOnClickListener(this);
        btn_get_identifycode.setOnClickListener(this);

        // Prefills the number the registration task saved after an earlier successful
        // registration.
        if (!TextUtils.isEmpty(SaveUserInfoManager.getInstance(mContext).get("phone"))) {
            et_username.setText(SaveUserInfoManager.getInstance(mContext).get("phone"));
        }

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched against ids resolved by name at run time, since no generated id
        // constants are used here.
        if (v.getId() == MResource.getIdByName(mContext, "id", "btn_game_in")) {

            if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }


            if (et_yzm.getText().toString().trim().equals("")) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The code must be exactly six characters after trimming, so input like "12345" or
            // "1234567" stops here with a toast.
            if (et_yzm.getText().toString().trim().length() != 6) {
                Toast.makeText(mContext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                return;
            }

            WancmsSDKAppService.userinfo.username = et_username.getText().toString().trim();// 登录账号
            WancmsSDKAppService.userinfo.yzm = et_yzm.getText().toString().trim();// 验证码

            DialogUtil.showDialog(mContext, "正在注册帐号...");
            // The dialog opened above is dismissed in the task's onPostExecute, whatever the
            // result.
            new PhoneRegisterFragment$MobileRegisterAsyTask(this).execute();
        } else if (btn_get_identifycode != null && v.getId() == btn_get_identifycode.getId()) {

            // 获取验证码
            if (et_username.getText() != null && et_username.getText().toString().length() == 11) {
                WancmsSDKAppService.userinfo.username = et_username.getText().toString();
                new PhoneRegisterFragment$GetIdentifyCodeTask(this).execute();
            } else {
                Toast.makeText(mContext, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
