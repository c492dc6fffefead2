/*
 * Creates a pay order through the server for a cloud phone environment and hands the resulting pay
 * URL to the cloud client instead of opening a payment app on this device. doInBackground builds
 * the order from the activity's fields. onPostExecute either forwards the URL and shows a confirm
 * dialog, or reports an error through ChargeActivity.paymentListener. The caller must set
 * activity.payType before execute, because getOutTradeNo reads it while the background call runs.
 */
package com.sdk.aiqu.ui;

import android.app.Dialog;
import android.os.AsyncTask;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.HashMap;
import java.util.Map;

class ChargeActivity$CloudPay extends AsyncTask<Void, Void, ResultCode> {

    final ChargeActivity activity;

    ChargeActivity$CloudPay(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {

        // The channel at selectedPayPosition supplies channelId, and getOutTradeNo also writes
        // activity.orderId as a side effect. The imei sent is the saved "imei" value, or the
        // device imei when the saved one is empty.
        return GetDataImpl.getInstance(activity).cloudPay(((ChannelMessage) activity.charge_channels.get(activity.selectedPayPosition)).channelId, activity.charge_money, WancmsSDKAppService.userinfo.username, activity.roleid, activity.serverid, WancmsSDKAppService.gameid, activity.getOutTradeNo(),
                SaveUserInfoManager.getInstance(activity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(activity).get("imei"), WancmsSDKAppService.appid,
                WancmsSDKAppService.agentid, activity.productname, activity.productdesc, activity.attach, String.valueOf(activity.discount), String.valueOf(activity.originalPrice), activity.cid);
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result becomes error -100 with originalPrice as the amount, not the discounted
        // charge_money used by the other pay paths.
        if (resultCode == null) {
            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
            paymentErrorMsg.code = -100;
            paymentErrorMsg.msg = "服务器返回错误，请稍后再试";
            paymentErrorMsg.money = activity.originalPrice;
            ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
            activity.finish();
            return;
        }
        if (resultCode.code == 1 || resultCode.code == 2) {
            Map<String, String> customData = new HashMap<>(1);
            // Codes 1 and 2 both carry a pay URL in data; code 2 also adds type "wx", so the
            // client receives either {url} or {type: wx, url}.
            if (resultCode.code == 2) {
                //微信
                customData.put("type", "wx");
            }
            customData.put("url", resultCode.data);
            BDGameSDK.getInstance(activity.mContext).sendCustomDataToClient(customData);
            // The left button only closes the dialog and leaves the activity open. The right
            // button reports error -101 (user interrupted) when a listener is set, then finishes.
            DialogUtil.popPayConfirm(activity.mContext, new DialogUtil.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                    if (ChargeActivity.paymentListener != null) {
                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                        paymentErrorMsg.code = -101;
                        paymentErrorMsg.msg = "用户中断支付";
                        paymentErrorMsg.money = activity.originalPrice;
                        ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
                    }
                    activity.finish();
                }
            });
        } else {
            // Any other code goes to the listener with the server's own code and message, then the
            // activity finishes.
            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
            paymentErrorMsg.code = resultCode.code;
            paymentErrorMsg.msg = resultCode.msg;
            paymentErrorMsg.money = activity.originalPrice;
            ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
            activity.finish();
        }
    }
}
