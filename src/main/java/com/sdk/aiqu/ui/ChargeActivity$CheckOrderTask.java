/*
 * Asks the server for the state of activity.orderId off the main thread. Then, on the main thread,
 * it closes the loading dialog, reports success or failure to ChargeActivity.paymentListener and
 * the purchase log, and finishes the activity. It reads the activity's package fields directly, so
 * orderId, charge_money, productname and payType must already be set by the pay flow before
 * execute.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

class ChargeActivity$CheckOrderTask extends AsyncTask<Void, Void, ResultCode> {

    final ChargeActivity activity;

    ChargeActivity$CheckOrderTask(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        // Passes activity.mContext rather than the activity to GetDataImpl; the returned
        // ResultCode goes to onPostExecute unchanged.
        return GetDataImpl.getInstance(activity.mContext).checkOrder(activity.orderId);
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only code 1 counts as paid; every other code is reported as error -1 with charge_money
        // as the amount.
        if (resultCode.code == 1) {
            //退出支付界面
            PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
            paymentCallbackInfo.money = activity.charge_money;
            paymentCallbackInfo.msg = "充值成功";
            paymentCallbackInfo.userName = WancmsSDKAppService.userinfo.trumpetusername;
            ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo);
            GameReportHelper.onEventPurchase("prop", activity.productname, activity.orderId, 1, activity.payType, "¥", true, (int) activity.charge_money);
        } else {
            //退出支付界面
            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
            paymentErrorMsg.code = -1;
            paymentErrorMsg.msg = "充值失败";
            paymentErrorMsg.money = activity.charge_money;
            ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
            GameReportHelper.onEventPurchase("prop", activity.productname, activity.orderId, 1, activity.payType, "¥", false, (int) activity.charge_money);
        }

        //退出支付界面
        activity.finish();
    }
}
