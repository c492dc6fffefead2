/*
 * Drives the SDK's login screen. onCreate shows the login view and then either the agreement
 * dialog or the permission request. Once permissions are settled, requestOverLayPermission checks
 * the overlay permission; after that, checkUpdate, initDouyin and uploadDeviceData start
 * background tasks, and the version check ends in doLogin. doLogin starts a cloud token task or
 * UserLoginAsyTask, and on success these open TrumpetActivity for REQUEST_LOGIN. onActivityResult
 * turns the answer into a callback on the static onLoginListener and closes the activity, while
 * back presses report error -3 to the same listener.
 */
package com.sdk.aiqu.ui;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.domain.LoginErrorMsg;
import com.sdk.aiqu.domain.LogincallBack;
import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.ThreadPoolManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.LoginView;

public class NormalLoginActivity extends BaseActivity {
    /**
     * Request code shared by the login tasks when they start TrumpetActivity or the box app login,
     * which lets onActivityResult tell those answers apart from request 101.
     */
    public final static int REQUEST_LOGIN = 800;
    public final static int QUICK_LOGIN_RESULT = 1000;
    public final static int PHONE_LOGIN_RESULT = 2000;
    public final static int PASSWORD_LOGIN_RESULT = 3000;
    public final static int QUICK_REGISTER_RESULT = 4000;

    /**
     * Static and never assigned in this class. Each use checks it for null; when it is missing, a
     * finished login only produces a toast.
     */
    public static OnLoginListener onLoginListener;

    private void pushLogin() {
        LoginView view = new LoginView(mContext);
        view.setOnAgreementClickListener(new NormalLoginActivity$5(this));
        pushView2Stack(view.getContentView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "aiqu_activity_normal_login"));
        ThreadPoolManager.getInstance().addTask(new NormalLoginActivity$1(this));

        pushLogin();

        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showAgreementView();
        } else {
            permission();
        }
    }

    /**
     * Written by the download progress listener as percentages from 0 to 100; this class does not
     * assign them.
     */
    ProgressBar mProgressBar;
    TextView downloadProgressTv;

    private void showAgreementView() {
        DialogUtil.popAgreementView(mContext, new NormalLoginActivity$2(this));
    }
    ServiceConnection conn = new NormalLoginActivity$6(this);

    /**
     * True while conn is bound. The progress listener clears it after unbinding at 100%, so
     * unbindService runs only once.
     */
    boolean isBindService;

    /**
     * 检查apk升级
     */
    private void checkUpdate() {
        //删除下载目录中的apk文件
        AppUtil.removeAllApk(getExternalFilesDir("Download").getAbsolutePath());

        new NormalLoginActivity$9(this).execute();
    }

    private void initDouyin() {
        new NormalLoginActivity$8(this).execute();
    }

    /**
     * In a cloud phone environment, a token is fetched and login runs silently. Otherwise
     * UserLoginAsyTask runs only when "is_quick_login" is empty or "1"; any other value, such as
     * "0", leaves the login view without a request.
     */
    final void doLogin() {
        if (BDGameSDK.getInstance(this).isCloudPhoneEnvironment()) {
            //是否是云游戏模式 走静默登录逻辑
            DialogUtil.showDialog(this, "登录中...");
            new NormalLoginActivity$GetCloudToken(this).execute();
        } else {
            // Both branches are identical. The loading dialog appears only when UserLoginAsyTask
            // will send a request, following the same checks as its doInBackground: a saved
            // username and password outside quick mode, or an authorization flag other than "0" in
            // quick mode.
            if (TextUtils.isEmpty(SaveUserInfoManager.getInstance(mContext).get("is_quick_login"))) {
                if (!"0".equals(SaveUserInfoManager.getInstance(mContext).get("login_type")) && !"1".equals(SaveUserInfoManager.getInstance(mContext).get("login_type"))) {//快速登录 未开通的不需要显示
                    WancmsUserInfo lastLoginUser = UserLoginInfoDao.getInstance(mContext).getLastLoginUser();
                    if (!TextUtils.isEmpty(lastLoginUser.username) && !TextUtils.isEmpty(lastLoginUser.password)) {
                        DialogUtil.showDialog(this, "登录中...");
                    }
                } else {
                    //快速登录开启 已授权的账号才显示
                    if (!"0".equals(SaveUserInfoManager.getInstance(mContext).get("authorized_login_success"))) {
                        DialogUtil.showDialog(this, "登录中...");
                    }
                }
                new NormalLoginActivity$UserLoginAsyTask(this).execute();
            } else if (SaveUserInfoManager.getInstance(mContext).get("is_quick_login").equals("1")) {
                if (!"0".equals(SaveUserInfoManager.getInstance(mContext).get("login_type")) && !"1".equals(SaveUserInfoManager.getInstance(mContext).get("login_type"))) {//快速登录 未开通的不需要显示
                    WancmsUserInfo lastLoginUser = UserLoginInfoDao.getInstance(mContext).getLastLoginUser();
                    if (!TextUtils.isEmpty(lastLoginUser.username) && !TextUtils.isEmpty(lastLoginUser.password)) {
                        DialogUtil.showDialog(this, "登录中...");
                    }
                } else {
                    //快速登录开启 已授权的账号才显示
                    if (!"0".equals(SaveUserInfoManager.getInstance(mContext).get("authorized_login_success"))) {
                        DialogUtil.showDialog(this, "登录中...");
                    }
                }
                new NormalLoginActivity$UserLoginAsyTask(this).execute();
            }
        }

    }

    final void requestOverLayPermission() {


        // Below API 23, drawing overlays needs no runtime grant, so setup continues directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            DialogUtil.popFloatShowPermissonDialog(mContext, new NormalLoginActivity$4(this));
        } else {

            checkUpdate();

            initDouyin();


            uploadDeviceData();


        }

    }

    private void uploadDeviceData() {
        new NormalLoginActivity$7(this).execute();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 101) {
            // Back from the overlay step, setup continues as when the permission is held.
            checkUpdate();
            initDouyin();
            uploadDeviceData();
        }


        // Only TrumpetActivity's TRUMPET_RESULT for REQUEST_LOGIN is handled; other results leave the activity
        // open. data must be non-null here.
        if (requestCode == REQUEST_LOGIN && resultCode == TrumpetActivity.TRUMPET_RESULT) {
            if (onLoginListener != null) {
                // An empty username means failure, and the msg extra becomes error -1. Otherwise
                // username, logintime (-1 when missing) and sign make up the success callback.
                if (TextUtils.isEmpty(data.getStringExtra("username"))) {
                    LoginErrorMsg loginErrorMsg = new LoginErrorMsg(-1, data.getStringExtra("msg"));
                    onLoginListener.loginError(loginErrorMsg);
                } else {
                    LogincallBack loginCallmsg = new LogincallBack(data.getStringExtra("username"), data.getLongExtra("logintime", -1), data.getStringExtra("sign"));
                    onLoginListener.loginSuccess(loginCallmsg);
                }
            } else {
                Toast.makeText(this, "登录回调onLoginListener为空", Toast.LENGTH_SHORT).show();
            }
            // The activity closes after either callback, or after the toast when no listener is
            // set.
            finish();
        }
    }

    final void permission() {
        int result = requestRunPermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE}, new NormalLoginActivity$3(this));

        // A return value of 0 takes the same path as onGranted in NormalLoginActivity$3; any other
        // value does nothing here.
        if (result == 0) {

            WancmsSDKAppService.dm = AppUtil.getDeviceData(this, 1);
            requestOverLayPermission();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports user-cancel error -3 before finishing, so the caller learns that login was
        // abandoned.
        if (onLoginListener != null) {
            LoginErrorMsg loginErrorMsg = new LoginErrorMsg(-3, "用户返回");
            onLoginListener.loginError(loginErrorMsg);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true and reports the same -3 error as
        // onBackPressed. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onLoginListener != null) {
                LoginErrorMsg loginErrorMsg = new LoginErrorMsg(-3, "用户返回");
                onLoginListener.loginError(loginErrorMsg);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
