/*
 * Tries an automatic login from saved data and then handles the server's answer the same way the
 * cloud login task does. In quick login mode ("login_type" of "0" or "1"), it sends the last saved
 * username with an empty password to insertLogin, but only while "authorized_login_success" is not
 * "0". Outside that mode, it sends the saved username and password to login. When there is nothing
 * to send, it returns null and onPostExecute does nothing, which leaves the login view for manual
 * entry.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;

public class NormalLoginActivity$UserLoginAsyTask
		extends AsyncTask<Void, Void, ResultCode>
{
	final NormalLoginActivity activity;
	
	public NormalLoginActivity$UserLoginAsyTask(NormalLoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected ResultCode doInBackground(Void... params)
	{
		WancmsUserInfo user;
		JSONObject json;
		if (("0".equals(SaveUserInfoManager.getInstance(activity.mContext).get("login_type"))) ||
				("1".equals(SaveUserInfoManager.getInstance(activity.mContext).get("login_type"))))
		{
			// 快速登录 已授权时用保存的账号登录
			if (!"0".equals(SaveUserInfoManager.getInstance(activity.mContext).get("authorized_login_success")))
			{
				// The returned user is dereferenced directly, so the DAO must return an object
				// even when no login has been saved.
				user = UserLoginInfoDao.getInstance(activity.mContext).getLastLoginUser();
				WancmsSDKAppService.userinfo.username = user.username;
				// The shared user info is reused across logins, so any password left from an
				// earlier login is cleared before buildJson reads it.
				WancmsSDKAppService.userinfo.password = "";
				json = WancmsSDKAppService.userinfo.buildJson(activity.mContext);
				return GetDataImpl.getInstance(activity.mContext).insertLogin(json.toString());
			}
			return null;
		}
		user = UserLoginInfoDao.getInstance(activity.mContext).getLastLoginUser();
		// Both saved fields must be non-empty. doLogin shows its loading dialog under the same
		// check, so the dialog and the request go together.
		if ((!TextUtils.isEmpty(user.username)) && (!TextUtils.isEmpty(user.password)))
		{
			WancmsSDKAppService.userinfo.username = user.username;
			WancmsSDKAppService.userinfo.password = user.password;
			json = WancmsSDKAppService.userinfo.buildJson(activity.mContext);
			return GetDataImpl.getInstance(activity.mContext).login(json.toString());
		}

		return null;

	}
	
	@Override
	protected void onPostExecute(ResultCode result)
	{
		super.onPostExecute(result);
		if (DialogUtil.isShowing()) {
			try
			{
				DialogUtil.dismissDialog();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Null means no request was made; the dialog was already dismissed above and nothing else
		// happens.
		if (result == null) {
			return;
		}
		if (result.code == 1)
		{
			// An empty age from the server is stored as "-1", the same as in the cloud login task.
			if (!TextUtils.isEmpty(result.age))
			{
				WancmsSDKAppService.userinfo.age = result.age;
			}
			else
			{
				WancmsSDKAppService.userinfo.age = "-1";
			}
			SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "1");
			WancmsSDKAppService.userinfo.img_url = result.image_url;
			Intent intent = new Intent(activity.mContext, TrumpetActivity.class);
			intent.putExtra("isRz", result.rz);
			// The result returns through onActivityResult.
			activity.startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
			activity.overridePendingTransition(MResource.getIdByName(activity.mContext, "anim", "zoomin"), MResource.getIdByName(activity.mContext, "anim", "zoomout"));
			return;
		}
		if (result.code == -4)
		{
			// Code -4 clears both the quick and the login success flags, whether it opens the box
			// app or its download page.
			SaveUserInfoManager.getInstance(activity.mContext).save("authorized_quick_success", "0");
			// 已安装盒子则跳转盒子登录，否则打开盒子下载页
			if (AppUtil.isAppInstalled(activity.mContext, UConstants.getAiquBoxPackageName()))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String boxLoginUrl = "aiqu_box://" + UConstants.getAiquBoxPackageName() + ":8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(activity.mContext);
				intent.setData(Uri.parse(boxLoginUrl));
				intent.setPackage(UConstants.getAiquBoxPackageName());
				activity.startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri downloadUri = Uri.parse("https://www.app-box.example/app?channel=" + WancmsSDKAppService.agentid);
				intent.setData(downloadUri);
				activity.startActivity(intent);
			}
			SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
		} else {
			if (result.code == -77) {
				SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
				DialogUtil.popLoginErrorDialog(activity.mContext, new NormalLoginActivity$UserLoginAsyTask$1(this));

			}
			else
			{
				SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
				// Any other code shows the server's msg, and the activity stays open.
				Toast.makeText(activity.mContext, result.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
