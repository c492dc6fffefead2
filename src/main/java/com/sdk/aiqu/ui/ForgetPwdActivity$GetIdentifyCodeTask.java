/*
 * Requests a verification code for the phone typed into the reset form, using
 * GetDataImpl.getIdentifyCode on a background thread. On the UI thread it either starts a
 * 60-second countdown on the request button or shows the failure text in a toast.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.CountDownTimerUtils;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwdActivity$GetIdentifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
    final ForgetPwdActivity activity;

    ForgetPwdActivity$GetIdentifyCodeTask(ForgetPwdActivity forgetPwdActivity) {
        activity = forgetPwdActivity;
    }

    protected ResultCode doInBackground(Void... voids) {
        try {
            JSONObject params = new JSONObject();
            params.put("z", WancmsSDKAppService.appid);
            params.put("b", activity.et_username.getText().toString());
            params.put("c", "5");

            return GetDataImpl.getInstance(activity).getIdentifyCode(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when the JSON body cannot be built.
        return null;
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        Toast toast;

        if (result.code == 1) {
            // 60000 ms in total with 1000 ms ticks gives sixty one-second steps on the button that
            // CountDownTimerUtils is handed.
            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(activity, activity.btn_get_identifycode, 60000L, 1000L);
            countDownTimerUtils.start();
            toast = Toast.makeText(activity, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT);
        } else {
            // On failure the text comes from result.password, with a fixed message used in its
            // place when that field is null.
            toast = Toast.makeText(activity, result.password == null ? "参数错误" :
                    result.password, Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
