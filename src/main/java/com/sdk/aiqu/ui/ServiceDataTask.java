/*
 * Builds a {gameid, agentid} body in the background and posts it with getServiceInfo. Back on the
 * main thread, code 1 stores qq, qqQunKey and wx on the fragment and shows only wx in tv_wx. Any
 * other code shows the server's msg as a toast.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the customer-service contacts (QQ, QQ group key, WeChat) into ServiceFragment.
 */
class ServiceDataTask extends AsyncTask<Void, Void, ResultCode> {
    final ServiceFragment fragment;

    ServiceDataTask(ServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        JSONObject jo = new JSONObject();
        // If a put fails, the error is printed and the body is sent with only the keys added so
        // far.
        try {
            jo.put("gameid", WancmsSDKAppService.gameid);
            jo.put("agentid", WancmsSDKAppService.agentid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetDataImpl.getInstance(this.fragment.getActivity()).getServiceInfo(jo.toString());
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        if (resultCode.code == 1) {
            try {
                JSONObject jsonObject = new JSONObject(resultCode.data);
                // getString throws on a missing key, and the fields are set in order: if wx is
                // absent, qq and qqQunKey are already set but tv_wx keeps its old text.
                this.fragment.qq = jsonObject.getString("qq");
                this.fragment.qqQunKey = jsonObject.getString("qq_qun_key");
                this.fragment.wx = jsonObject.getString("wx");
                this.fragment.tv_wx.setText(this.fragment.wx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this.fragment.mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
