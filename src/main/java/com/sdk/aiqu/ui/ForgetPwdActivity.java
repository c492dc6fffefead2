/*
 * Runs the password-reset screen: onCreate inflates the layout and looks up its views by resource
 * name through MResource, and onClick dispatches on the tapped view. The code button starts
 * GetIdentifyCodeTask, the confirm button validates the form and starts ForgetPwdAsyTask, the back
 * view closes with an animation, and the web button opens an installed box app or a web page. The
 * two tasks read et_username, et_pwd2, et_yzm and btn_get_identifycode directly from this
 * activity, which is why those fields are package-visible.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

/**
 * 忘记密码
 *
 */

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;
    private Button btn_game_in;
    private Button btn_offical_web;
    EditText et_username;
    private EditText et_pwd;
    EditText et_pwd2;
    EditText et_yzm;
    Button btn_get_identifycode;

    @Override
    public void onClick(View view) {
        // Views are matched by comparing ids in an if-chain, because ids looked up at runtime by
        // name are not constants a switch could use.
        if (view.getId() == tvBack.getId()) {
            finish();
            // The transition is set right after finish so the closing uses the zoomin and zoomout
            // animations instead of the default.
            overridePendingTransition(MResource.getIdByName(this, "anim", "zoomin"), MResource.getIdByName(this, "anim", "zoomout"));

        } else if (view.getId() == btn_game_in.getId()) {
            // Checks run in order and stop at the first failure, so only one toast shows: empty
            // phone, empty password, phone length not 11, empty code, then mismatched passwords.
            // Only the character count is tested, so for example "1234567890a" passes the 11-digit
            // check.
            if (TextUtils.isEmpty(et_username.getText().toString())) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (et_username.getText().toString().length() != 11) {
                Toast.makeText(this, "手机号为11位数字", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }

            if(!et_pwd.getText().toString().equals(et_pwd2.getText().toString())){
                Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                return;
            }

            new ForgetPwdActivity$ForgetPwdAsyTask(this).execute();

        } else if (btn_get_identifycode != null && view.getId() == btn_get_identifycode.getId()) {
            // Only the phone length is checked here, so a code can be requested before the
            // password fields are filled in.
            if (et_username.getText()!=null&&et_username.getText().toString().length() == 11) {
                new ForgetPwdActivity$GetIdentifyCodeTask(this).execute();
            } else {
                Toast.makeText(this, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == MResource.getIdByName(this, "id", "btn_offical_web")) {
            BDGameSDK sdk = BDGameSDK.getInstance(mContext);
            // In a cloud-phone environment switching to another app is refused with a toast.
            if (sdk.isCloudPhoneEnvironment()) {
                Toast.makeText(mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
                return;
            }
            // Opens the box app directly when its package is installed; otherwise opens a web page
            // with WancmsSDKAppService.agentid appended as the channel query value.
            boolean aiquBox = AppUtil.isAppInstalled(this, UConstants.getAiquBoxPackageName());
            if (aiquBox) {
                AppUtil.openOtherApp(this, UConstants.getAiquBoxPackageName());
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                intent.setData(uri);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "aiqu_activity_forget_pwd"));
        et_username = (EditText) findViewById(MResource.getIdByName(this, "id", "et_username"));
        et_pwd = (EditText) findViewById(MResource.getIdByName(this, "id", "et_pwd"));
        et_pwd2 = (EditText) findViewById(MResource.getIdByName(this, "id", "et_pwd2"));
        et_yzm = (EditText) findViewById(MResource.getIdByName(this, "id", "et_yzm"));
        tvBack = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_back"));
        tvBack.setOnClickListener(this);
        btn_game_in = (Button) findViewById(MResource.getIdByName(this, "id", "btn_game_in"));
        btn_game_in.setOnClickListener(this);
        btn_get_identifycode = (Button) findViewById(MResource.getIdByName(this, "id", "btn_get_identifycode"));
        btn_get_identifycode.setOnClickListener(this);
        btn_offical_web = (Button) findViewById(MResource.getIdByName(this, "id", "btn_offical_web"));
        Drawable drawable = getResources().getDrawable(MResource.getIdByName(this, "drawable", "aiqu_offical_web"));
        // The icon is scaled to 80% of its minimum size; for example a 40x30 drawable gets bounds
        // of 32x24, truncated by the int casts.
        double scaleSize = 0.8;
        /** 这一步必须要做,否则不会显示. */
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scaleSize), (int) (drawable.getMinimumHeight() * scaleSize));
        btn_offical_web.setCompoundDrawables(drawable, null, null, null);
        btn_offical_web.setOnClickListener(this);
    }

}
