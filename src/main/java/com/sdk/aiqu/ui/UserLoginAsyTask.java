/*
 * Posts the shared user info as a login request in the background and acts on the server's reply
 * on the UI thread. It first closes any progress dialog. On success it marks both authorization
 * flags "1", stores the account locally, copies age and avatar into the shared user info and opens
 * TrumpetActivity. On failure it sets both flags to "0", which sends QuickLoginFragment's next
 * click to the box app or its download page. Depending on the code, it then reopens the box login,
 * offers an update or shows the server message.
 */
package com.sdk.aiqu.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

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
import org.xutils.common.util.LogUtil;

public class UserLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
    final QuickLoginFragment fragment;

    public UserLoginAsyTask(QuickLoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        // The request body is built from the shared user info when the task runs, so callers set
        // username and password before execute().
        JSONObject json = WancmsSDKAppService.userinfo.buildJson(this.fragment.mContext);
        return GetDataImpl.getInstance(this.fragment.mContext).insertLogin(json.toString());
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        // The dialog is dismissed only if it is showing; a failure while dismissing is printed and
        // ignored.
        if (DialogUtil.isShowing()) {
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The login type is saved as "0" whatever the outcome.
        SaveUserInfoManager.getInstance(this.fragment.mContext).save("login_type", "0");
        LogUtil.e("insertLogin : " + resultCode.code);
        if (null != resultCode && resultCode.code == 1) {
            GameReportHelper.onEventRegister("quick", true);
            SaveUserInfoManager.getInstance(this.fragment.mContext)
                    .save("authorized_quick_success", "1");
            SaveUserInfoManager.getInstance(this.fragment.mContext)
                    .save("authorized_login_success", "1");
            // An existing entry for this username is deleted before the save, so the save below
            // writes a fresh record.
            if (UserLoginInfoDao.getInstance(this.fragment.mContext).exists(resultCode.username)) {
                UserLoginInfoDao.getInstance(this.fragment.mContext).delete(resultCode.username);
            }
            UserLoginInfoDao.getInstance(this.fragment.mContext).save(resultCode.username, resultCode.password);
            // An empty age from the server is stored as "-1".
            WancmsSDKAppService.userinfo.age = TextUtils.isEmpty(resultCode.age) ? "-1" : resultCode.age;
            WancmsSDKAppService.userinfo.img_url = resultCode.image_url;
            // TrumpetActivity is started from the host activity, so mContext has to be an
            // Activity, and the result goes to that activity rather than to the fragment.
            Intent intent = new Intent(this.fragment.mContext, TrumpetActivity.class);
            intent.putExtra("isRz", resultCode.rz);
            ((Activity) this.fragment.mContext).startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
            ((Activity) this.fragment.mContext).overridePendingTransition(MResource.getIdByName(this.fragment.mContext, "anim", "zoomin"),
                    MResource.getIdByName(this.fragment.mContext, "anim", "zoomout"));
        } else {
            // Code -4 clears the quick flag and sends the user to the box login, or to the
            // download page when the box is missing.
            if (resultCode.code == -4) {
                SaveUserInfoManager.getInstance(this.fragment.mContext)
                        .save("authorized_quick_success", "0");
                if (AppUtil.isAppInstalled(this.fragment.mContext, UConstants.getAiquBoxPackageName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = "aiqu_box://" + UConstants.getAiquBoxPackageName() +
                            ":8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(this.fragment.mContext);
                    intent.setData(Uri.parse(url));
                    this.fragment.startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
                } else {
                    Intent downloadIntent = new Intent();
                    downloadIntent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri
                            .parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                    downloadIntent.setData(content_url);
                    this.fragment.startActivity(downloadIntent);
                }
                SaveUserInfoManager.getInstance(this.fragment.mContext)
                        .save("authorized_login_success", "0");
            } else if (resultCode.code == -77) {
                // Code -77 clears both flags and shows an error dialog whose confirm button starts
                // AppUpdateService.
                SaveUserInfoManager.getInstance(this.fragment.mContext)
                        .save("authorized_quick_success", "0");
                SaveUserInfoManager.getInstance(this.fragment.mContext)
                        .save("authorized_login_success", "0");
                DialogUtil.popLoginErrorDialog(this.fragment.mContext, new DialogUtil.PopClick() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent(fragment.mContext, AppUpdateService.class);
                        fragment.mContext.startService(intent);
                    }
                });
            } else {
                // Any other failure code clears both flags and shows the server's message as a
                // toast.
                SaveUserInfoManager.getInstance(this.fragment.mContext)
                        .save("authorized_quick_success", "0");
                SaveUserInfoManager.getInstance(this.fragment.mContext)
                        .save("authorized_login_success", "0");
                Toast.makeText(this.fragment.mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
