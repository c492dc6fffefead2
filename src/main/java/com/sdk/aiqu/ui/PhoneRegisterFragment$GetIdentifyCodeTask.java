/*
 * Requests a verification code in the background for the phone number the fragment copied into the
 * shared user info, then works on the UI thread. When the server answers code 1, it starts a
 * countdown on the fragment's get-code button and shows a success toast; any other code shows a
 * toast with the server text. The task reads the fragment's context and button, so the fragment's
 * views must already be initialized when it runs.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.CountDownTimerUtils;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;

// 获取验证码网络请求
class PhoneRegisterFragment$GetIdentifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
    final PhoneRegisterFragment fragment;

    PhoneRegisterFragment$GetIdentifyCodeTask(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    protected ResultCode doInBackground(Void[] params) {
        // Sends the checked number that was copied into userinfo before execute.
        JSONObject jsonObject = WancmsSDKAppService.userinfo.buildIdentifyJson(WancmsSDKAppService.userinfo.username, "14");
        return GetDataImpl.getInstance(fragment.mContext).getIdentifyCode(jsonObject.toString());
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        Toast toast;
        if(result.code == 1) {
            // The timer is bound to the get-code button and given 60000 and 1000 as its total and
            // step.
            CountDownTimerUtils timer = new CountDownTimerUtils(fragment.mContext, fragment.btn_get_identifycode, 60000, 1000);
            timer.start();
            toast = Toast.makeText(fragment.mContext, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f,\u8bf7\u67e5\u770b\u624b\u673a!", Toast.LENGTH_SHORT);
        }
        else {
            // On failure, the message shown is the text the server put in the password field, or a
            // fixed message when that field is null.
            toast = Toast.makeText(fragment.mContext, (result.password != null) ? result.password : "\u53c2\u6570\u9519\u8bef", Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
