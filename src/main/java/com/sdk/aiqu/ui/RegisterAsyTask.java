/*
 * Sends the registration request for NormalRegisterFragment in the background, using JSON built
 * from the shared userinfo that the fragment filled. On the main thread it closes the fragment's
 * progress dialog and branches on the reply code. Code 1 reports the register event, stores the
 * login type and the credentials, updates userinfo and opens TrumpetActivity for a result. Code
 * -77 shows a dialog whose confirm button opens or downloads the box app. Any other code shows the
 * server message, and a null reply shows a fixed error message.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;

/**
 * 注册异步请求
 */
class RegisterAsyTask extends AsyncTask<Void, Void, ResultCode> {

    /**
     * Supplies the context for every call and the host activity that starts the next screen.
     */
    final NormalRegisterFragment fragment;

    RegisterAsyTask(NormalRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        // userinfo already holds the username and password that NormalRegisterFragment.onClick
        // wrote before starting this task.
        JSONObject json = WancmsSDKAppService.userinfo.buildJson(fragment.mContext);
        return GetDataImpl.getInstance(fragment.mContext).register(json.toString());
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            // Closes the dialog that the fragment opened before executing this task; a failure
            // here is only logged, so the reply is still handled.
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            if (result.code == 1) {
                GameReportHelper.onEventRegister("normal", true);
                //跳转页面
                SaveUserInfoManager.getInstance(fragment.mContext).save("login_type", "3");
                // delete runs only when exists(username) returns true, and always before save.
                if (UserLoginInfoDao.getInstance(fragment.mContext).exists(result.username)) {
                    UserLoginInfoDao.getInstance(fragment.mContext).delete(result.username);
                }
                // The name and password saved here are the ones the server returned, not the ones
                // typed in.
                UserLoginInfoDao.getInstance(fragment.mContext).save(result.username, result.password);
                // An empty or missing age is stored as "-1".
                if (!TextUtils.isEmpty(result.age)) {
                    WancmsSDKAppService.userinfo.age = result.age;
                } else {
                    WancmsSDKAppService.userinfo.age = "-1";
                }
                // Replaces the typed username in userinfo with the one from the server reply.
                WancmsSDKAppService.userinfo.username = result.username;
                WancmsSDKAppService.userinfo.img_url = result.image_url;
                Intent intent = new Intent(fragment.mContext, TrumpetActivity.class);
                // Passes the rz value from the reply to TrumpetActivity as the "isRz" extra.
                intent.putExtra("isRz", result.rz);
                // The activity starts this, so REQUEST_LOGIN comes back to the activity's
                // onActivityResult, not this fragment's.
                fragment.getActivity().startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
                fragment.getActivity().overridePendingTransition(MResource.getIdByName(fragment.mContext, "anim", "zoomin"),
                        MResource.getIdByName(fragment.mContext, "anim", "zoomout"));
                return;
            } else if (result.code == -77) {
                // Cancel does nothing; only the confirm button acts.
                DialogUtil.popLoginErrorDialog(fragment.mContext, new DialogUtil.ICallBack() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOkClick() {
                        // In the cloud-phone environment, a toast is shown instead of opening or
                        // downloading the box app.
                        if (BDGameSDK.getInstance(fragment.mContext).isCloudPhoneEnvironment()) {
                            Toast.makeText(fragment.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Opens the box app if its package is installed; otherwise it opens a
                        // download page in a browser view, with WancmsSDKAppService.agentid as the
                        // channel parameter.
                        if (AppUtil.isAppInstalled(fragment.mContext, UConstants.getAiquBoxPackageName())) {
                            AppUtil.openOtherApp(fragment.mContext, UConstants.getAiquBoxPackageName());
                        } else {
                            Intent downloadIntent = new Intent();
                            downloadIntent.setAction(Intent.ACTION_VIEW);
                            downloadIntent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
                            fragment.startActivity(downloadIntent);
                        }
                    }
                });
                return;
            }
            // Reached for any code other than 1 and -77, and shows the server's own message.
            Toast.makeText(fragment.mContext, result.msg, Toast.LENGTH_SHORT).show();
        } else {
            // result is null in this branch, so the fixed message is the one always shown.
            Toast.makeText(fragment.mContext, result != null ? result.msg : "服务器内部错误，请您联系客服", Toast.LENGTH_SHORT).show();
        }
    }
}
