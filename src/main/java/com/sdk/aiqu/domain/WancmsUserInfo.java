/*
 * Holds a user's credentials, tokens and balances as public fields, and builds JSON bodies for
 * account requests from them plus the app, game and agent ids in WancmsSDKAppService.
 * buildCloudJson extends buildJson's body with tk, while buildIdentifyJson reads only its
 * arguments and the appid.
 */
package com.sdk.aiqu.domain;

import android.content.Context;

import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

public class WancmsUserInfo {
    public String username;
    public String password;
    public String yzm;
    public String tk;
    public String token;
    public String sign;
    public String timeStamp;
    public String age;
    public boolean isRz;
    public String uid;
    public String trumpetusername;
    public String phone;
    public String img_url;
    public String channel_img_url;
    /**
     * channel_name starts as an empty string; every other String field starts as null.
     */
    public String channel_name = "";
    public int weidu;
    public double ptb;
    public double money;
    public int mycard;

    /** Body of login, insertLogin, register and mobileRegister. */
    public JSONObject buildJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a user with no yzm yields a
            // body with no yzm key rather than a null entry.
            json.put("username", username).put("password", password).put("yzm", yzm).put("appid", WancmsSDKAppService.appid)
                    .put("gameid", WancmsSDKAppService.gameid).put("agentid", WancmsSDKAppService.agentid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Body of cloudLogin: the cloud phone's user and token. */
    public JSONObject buildCloudJson(Context context) {
        // Starts from buildJson's body and adds tk, so a null tk again leaves that key out.
        JSONObject json = buildJson(context);
        try {
            json.put("tk", tk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Body of getIdentifyCode, in the short keys ForgetPwdActivity uses: z appid, b phone, c code type. */
    public JSONObject buildIdentifyJson(String phone, String type) {
        JSONObject json = new JSONObject();
        try {
            // None of this object's fields are read; the body depends only on phone, type and the
            // appid.
            json.put("z", WancmsSDKAppService.appid).put("b", phone).put("c", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
