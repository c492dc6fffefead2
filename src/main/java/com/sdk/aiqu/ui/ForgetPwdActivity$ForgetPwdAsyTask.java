/*
 * Sends the password reset request off the main thread. doInBackground copies the phone, new
 * password and verification code from the activity's fields into a JSON body and posts it through
 * GetDataImpl.forgetPwd. onPostExecute then runs on the UI thread and either closes the activity
 * on success or shows the server's message.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwdActivity$ForgetPwdAsyTask extends AsyncTask<Void, Void, ResultCode> {
    final ForgetPwdActivity activity;

    ForgetPwdActivity$ForgetPwdAsyTask(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    protected ResultCode doInBackground(Void... voids) {
        // Stays null if building the JSON fails, and onPostExecute reports that as a server error.
        ResultCode resultCode = null;


        try {
            JSONObject params = new JSONObject();
            // Both password keys take et_pwd2; onClick only starts this task after et_pwd matched
            // et_pwd2, so either field gives the same text.
            params.put("repassword", activity.et_pwd2.getText().toString());
            params.put("password", activity.et_pwd2.getText().toString());
            params.put("phone", activity.et_username.getText().toString());
            params.put("yzm", activity.et_yzm.getText().toString());

            resultCode = GetDataImpl.getInstance(activity).forgetPwd(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result != null) {
            // Code 1 is the only outcome treated as success; any other code falls through to show
            // result.msg.
            if (result.code == 1) {
                Toast.makeText(activity, "修改密码成功", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
        }

        String message;

        if (result == null) {
            message = "服务器内部错误，请您联系客服";
        } else {
            message = result.msg;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
