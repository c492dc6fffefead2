/*
 * Registers a phone account from the shared user info, which is built into JSON in the background.
 * On the UI thread it first dismisses the progress dialog the fragment opened before starting the
 * task. On code 1 it records the event, stores the typed phone and the login type, replaces the
 * shared username with the server's, refreshes the saved-account entry and launches the next
 * activity. Code -77 opens a dialog handled by the $1 callback, and any other code shows the
 * server message.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;

// 手机账号注册接口
class PhoneRegisterFragment$MobileRegisterAsyTask extends AsyncTask<Void, Void, ResultCode> {

    final PhoneRegisterFragment fragment;

    PhoneRegisterFragment$MobileRegisterAsyTask(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    protected ResultCode doInBackground(Void[] params) {
        // The request body comes from the shared userinfo, so the fragment sets username and yzm
        // on it before starting this task.
        JSONObject jsonObject = WancmsSDKAppService.userinfo.buildJson(fragment.mContext);
        return GetDataImpl.getInstance(fragment.mContext).mobileRegister(jsonObject.toString());
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            // Dismissal is wrapped so that an exception there is only printed and the result is
            // still handled.
            DialogUtil.dismissDialog();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        if(result != null) {
            if(result.code == 1) {
                GameReportHelper.onEventRegister("mobile", true);
                // This is saved before username is overwritten with the server account name below,
                // so the stored phone is the number the user typed; the fragment later prefills
                // it.
                SaveUserInfoManager.getInstance(fragment.mContext).save("phone", WancmsSDKAppService.userinfo.username);
                SaveUserInfoManager.getInstance(fragment.mContext).save("login_type", "1");
                WancmsSDKAppService.userinfo.username = result.username;
                WancmsSDKAppService.userinfo.img_url = result.image_url;
                // The saved-account store uses the server username: delete runs when exists reports
                // it present, then save stores it with the returned password.
                if(UserLoginInfoDao.getInstance(fragment.mContext).exists(result.username)) {
                    UserLoginInfoDao.getInstance(fragment.mContext).delete(result.username);
                }

                UserLoginInfoDao.getInstance(fragment.mContext).save(result.username, result.password);
                SaveUserInfoManager.getInstance(fragment.mContext).save("authorized_login_success", "1");
                // An empty or null age from the server is stored as "-1".
                WancmsSDKAppService.userinfo.age = TextUtils.isEmpty(result.age) ? "-1" : result.age;
                WancmsSDKAppService.userinfo.img_url = result.image_url;
                Intent intent = new Intent(fragment.mContext, TrumpetActivity.class);
                intent.putExtra("isRz", result.rz);
                // The host activity gets the outcome under REQUEST_LOGIN, and isRz passes on
                // result.rz.
                fragment.getActivity().startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
                // The zoom animation resources are looked up by name at run time, like the view
                // ids.
                fragment.getActivity().overridePendingTransition(MResource.getIdByName(fragment.mContext, "anim", "zoomin"), MResource.getIdByName(fragment.mContext, "anim", "zoomout"));
                return;
            }

            // Code -77 does not navigate; it offers the dialog whose confirm button leads to the
            // box app or its download page.
            if(result.code == -77) {
                DialogUtil.popLoginErrorDialog(fragment.mContext, new PhoneRegisterFragment$MobileRegisterAsyTask$1(this));
                return;
            }

            // Any other non-null result shows the server's msg field as a short toast.
            Toast.makeText(fragment.mContext, result.msg, Toast.LENGTH_SHORT).show();
            return;
        }

        String message = result != null ? result.msg : "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef\uff0c\u8bf7\u60a8\u8054\u7cfb\u5ba2\u670d";
        Toast.makeText(fragment.mContext, message, Toast.LENGTH_SHORT).show();
    }
}
