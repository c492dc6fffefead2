/*
 * Validates the real-name form input, then sends a verification request off the main thread and
 * updates both dialogs with the outcome. doBind rejects an empty name or ID number with a toast
 * before any network work starts. An AsyncTask builds a JSON body from the typed values and from
 * the user and game held in WancmsSDKAppService. It passes that body to GetDataImpl.identify in
 * doInBackground and handles the ResultCode in onPostExecute on the UI thread. The OutTimeDialog
 * supplies the context for toasts and the request, and both dialogs are dismissed only when the
 * server returns code 1.
 */
package com.sdk.aiqu.view;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

class IdentifyClickListener implements IdentifyDialog.ClickListenerInterface {
    /**
     * Supplies mContext for toasts and the request, and is closed together with identifyDialog
     * after a successful verification.
     */
    final OutTimeDialog outTimeDialog;
    final IdentifyDialog identifyDialog;

    IdentifyClickListener( OutTimeDialog outTimeDialog, IdentifyDialog identifyDialog) {
        this.outTimeDialog = outTimeDialog;
        this.identifyDialog = identifyDialog;
    }

    @Override
    public void doBind(final String realName, final String idCard) {
        // Only the exact empty string is rejected here, so a name made only of spaces still goes
        // to the server.
        if (realName.equals("")) {
            Toast.makeText(this.outTimeDialog.mContext, "请填写真实姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if (idCard.equals("")) {
            Toast.makeText(this.outTimeDialog.mContext, "请填写身份证号", Toast.LENGTH_LONG).show();
            return;
        }

        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject jsonObject = new JSONObject();
                // If put throws, the exception is only printed and the request still goes out with
                // whatever keys were added before the failure.
                try {
                    jsonObject.put("username", WancmsSDKAppService.userinfo.username);
                    jsonObject.put("idcard", idCard);
                    jsonObject.put("gameid", WancmsSDKAppService.gameid);
                    jsonObject.put("deviceType", "an");
                    jsonObject.put("xiaohao", WancmsSDKAppService.userinfo.trumpetusername);
                    // The game id is sent under both gameid and gid.
                    jsonObject.put("gid", WancmsSDKAppService.gameid);
                    jsonObject.put("realname", realName);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(outTimeDialog.mContext).identify(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode.code == 1) {
                    // A missing age is stored as "-1" instead of being left empty, so later reads
                    // of age always find a value.
                    WancmsSDKAppService.userinfo.age = TextUtils.isEmpty(resultCode.age) ? "-1" : resultCode.age;
                    Toast.makeText(outTimeDialog.mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                    identifyDialog.dismiss();
                    outTimeDialog.dismiss();
                } else {
                    Toast.makeText(outTimeDialog.mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }
}
