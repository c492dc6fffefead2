/*
 * Performs login in cloud phone mode. It stores the given username and token in the shared
 * WancmsSDKAppService.userinfo, posts it to the cloud login endpoint off the main thread, then
 * acts on the server code. Code 1 saves the success flag and opens TrumpetActivity; -4 opens the
 * box app or its download page; -77 shows a login error dialog; other codes show the server
 * message. The loading dialog opened by doLogin is dismissed first in every case.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;

class NormalLoginActivity$CloudLogin extends AsyncTask<String, Void, ResultCode> {
    final NormalLoginActivity activity;

    NormalLoginActivity$CloudLogin(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResultCode doInBackground(String... params) {
        // Expects two parameters: the username at index 0 and the value kept in tk at index 1.
        // Both are written into the shared user info before buildCloudJson reads it.
        WancmsSDKAppService.userinfo.username = params[0];
        WancmsSDKAppService.userinfo.tk = params[1];
        JSONObject json = WancmsSDKAppService.userinfo.buildCloudJson(activity.mContext);
        return GetDataImpl.getInstance(activity.mContext).cloudLogin(json.toString());
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        if (DialogUtil.isShowing()) {
            try {
                // A failure to dismiss is only logged, so the result is still handled.
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null result returns without any message and leaves the login view on screen.
        if (resultCode == null) {
            return;
        }
        if (resultCode.code == 1) {
            // An empty or missing age from the server is stored as "-1".
            if (!TextUtils.isEmpty(resultCode.age)) {
                WancmsSDKAppService.userinfo.age = resultCode.age;
            } else {
                WancmsSDKAppService.userinfo.age = "-1";
            }
            // doLogin and UserLoginAsyTask treat any value other than "0" as authorized.
            SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "1");
            WancmsSDKAppService.userinfo.img_url = resultCode.image_url;
            Intent intent = new Intent(activity.mContext, TrumpetActivity.class);
            intent.putExtra("isRz", resultCode.rz);
            // The answer from TrumpetActivity comes back through onActivityResult.
            activity.startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
            activity.overridePendingTransition(MResource.getIdByName(activity.mContext, "anim", "zoomin"),
                    MResource.getIdByName(activity.mContext, "anim", "zoomout"));
            return;
        }
        if (resultCode.code == -4) {
            // The -4 path clears "authorized_quick_success" now and "authorized_login_success"
            // after launching. As a result, the next doLogin in quick login mode shows no loading
            // dialog and sends no request.
            SaveUserInfoManager.getInstance(activity.mContext).save("authorized_quick_success", "0");
            // 已安装盒子则跳转盒子登录，否则打开盒子下载页
            if (AppUtil.isAppInstalled(activity.mContext, UConstants.getAiquBoxPackageName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The box login also uses REQUEST_LOGIN, so its result reaches
                // onActivityResult; the download page below is started without waiting for a
                // result.
                String boxLoginUrl = "aiqu_box://" + UConstants.getAiquBoxPackageName() + ":8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(activity.mContext);
                intent.setData(Uri.parse(boxLoginUrl));
                intent.setPackage(UConstants.getAiquBoxPackageName());
                activity.startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
            }else{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri downloadUri = Uri.parse("https://www.app-box.example/app?channel=" + WancmsSDKAppService.agentid);
                intent.setData(downloadUri);
                activity.startActivity(intent);
            }
            SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
            return;
        }

        if (resultCode.code == -77) {
            SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
            // Code -77 clears the success flag and passes the login error dialog a listener built
            // on this task, instead of showing msg.
            DialogUtil.popLoginErrorDialog(activity.mContext, new NormalLoginActivity$CloudLogin$1(this));
            return;
        }

        // Every other code clears the flag and shows the server's msg as a toast; the activity
        // stays open.
        SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
        Toast.makeText(activity.mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
    }
}
