/*
 * Shows the charge screen for one purchase and carries it to a payment result. onCreate reads
 * price, discount and product data from the intent; getUserInfo loads the ttb, djq and flb
 * balances, while getDeductionData loads coupons and then calls getChannel to fill charge_channels
 * and the pay list. Coupon choice (onActivityResult) and the flb switch (onclick) recompute
 * charge_money and djqChargeMoney from originalPrice, deductionMoney, the flb label and discount.
 * The pay button dispatches on the selected channelId to a server order call, then to the Alipay
 * SDK, the WeChat SDK, a web pay page or a direct balance pay. Results go to paymentListener and
 * GameReportHelper before finish.
 */
package com.sdk.aiqu.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.operationsdk.BDGameSDK;
import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.NetworkImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.ChannelAdapter;
import com.sdk.aiqu.view.ChargeExplainView;
import com.sdk.aiqu.view.IdentifyDialog;
import com.sdk.aiqu.view.OrderSearchView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.sdk.aiqu.util.MResource.getIdByName;

/**
 * 充值界面
 *
 */

public class ChargeActivity extends BaseActivity {

    /**
     * Request code for the web pay page opened by channel 5. onActivityResult starts an order
     * check when that page comes back with result code 300; channel 6 opens the same page with
     * request code 200 and gets the same check.
     */
    private static final int ALIPAY_H5_PAY_CODE = 400;

    /**
     * Static, so it must be assigned before this activity starts. The success and error paths call
     * it directly, and only the cloud pay cancel button checks it for null.
     */
    public static OnPaymentListener paymentListener;
    /**
     * roleid, serverid, productname, productdesc and attach come from the launching intent in
     * onCreate and are passed unchanged to every server pay call.
     */
    String roleid;
    String serverid;
    String productname;
    String productdesc;
    String fcallbackurl;
    String attach;
    /**
     * Captured once in onCreate; the pay list click uses it to choose the soft input mode.
     */
    boolean isPortrait;
    /**
     * Switch for the flb deduction. Its tag holds "0" for off and "1" for on, and isUserFlb
     * follows the tag.
     */
    ImageView ivSwitchZhendong;
    TextView tv_flb, tv_flb_deduction;
    Button btn_pay;

    /**
     * Defaults to 1 when the intent has no "money" extra. Each recomputation starts again from
     * this value rather than from the previous charge_money.
     */
    double originalPrice;//原始的金额

    /**
     * Kept at two decimals through df. The 平台币 channel (1) shows it times ten, e.g. 13.6 as
     * "136.0平台币".
     */
    double charge_money;//用户最终要支付的金额
    TextView tvprice;//原价

    ListView lv_pay;

    /**
     * Index into charge_channels and, because the list is sized to show every row, also into the
     * list's child views. 0 selects the first channel until the user taps another.
     */
    int selectedPayPosition = 0; // 选中的支付方式

    /**
     * Multiplier applied after the coupon and flb are subtracted. For example, 0.8 is shown as
     * "(8.0折)", and 1 shows no label.
     */
    double discount = 1; //游戏折扣, 默认为1（不打折

    /**
     * Written by getOutTradeNo from inside a pay task's background call. It is then read on the
     * main thread for the purchase report and for checkOrder after a web payment.
     */
    String orderId;
    private ImageView mNavPayIv, mIvback, iv_ingame;
    ChannelAdapter payAdapter;

    /**
     * Set right before a pay task starts. getOutTradeNo picks the order prefix from it, and
     * GameReportHelper receives it as the payment type.
     */
    String payType;

    TextView mTvRealMomey, mTvDiscount;
    private TextView propname;

    /**
     * 支付回调信号
     */
    int SDK_PAY_FLAG = 1000;

    /**
     * Raw list of ChannelMessage filled by getChannel. List clicks, the pay button, the flb switch
     * and the coupon result all index it, so they depend on that load having finished.
     */
    List charge_channels;//支持的充值渠道
    /**
     * Coupons from getDeductionData. After a choice comes back from DeductionActivity, at most one
     * has its select flag set.
     */
    List mDeductionInfoList = new ArrayList();//抵扣券数据
    RelativeLayout charge_rl_deduction;
    private TextView tvDeduction;
    //预支付参数
    String cid;//抵扣券ID
    /**
     * Taken from the flb label when pay is pressed: "-12.5" becomes "12.5", and the switched-off
     * "-0.0" becomes "0.0". It is sent as text to the Alipay, WeChat and web pay calls.
     */
    String deductionFlb;//福利币金额
    /**
     * 0 when no coupon is chosen; otherwise the chosen coupon's getCoupon_money value.
     */
    double deductionMoney;// 抵扣券金额
    /**
     * Left unchanged when channel 4 is selected, so returning to another channel shows the flb
     * deduction again.
     */
    boolean isUserFlb = false;//用户是否使用福利币抵扣

    /**
     * originalPrice minus the coupon, with no discount or flb applied. Channel 4 checks it against
     * the djq balance, and channels 4 and 14 display it.
     */
    double djqChargeMoney;//代金券支付价格

    /**
     * The pattern "#0.00" keeps at least one integer digit and exactly two decimals. Wrapping the
     * text in Double.valueOf drops the trailing zero again, so 7.5 formats to "7.50" and displays
     * as 7.5.
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    private TextView charge_text_fanli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resize is the starting soft input mode; tapping a pay list item may switch it to
        // adjust-nothing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // the main view goes on the view stack, so back from the record/explain views returns to it
        pushView2Stack(getLayoutInflater().inflate(MResource.getIdByName(this, "layout", "ttw_charge"), null));

        Intent intent = getIntent();
        roleid = intent.getStringExtra("roleid");
        serverid = intent.getStringExtra("serverid");
        // Both extras default to 1, so a missing discount means full price.
        originalPrice = intent.getDoubleExtra("money", 1);
        discount = intent.getDoubleExtra("discount", 1);
        // djqChargeMoney starts undiscounted because the channel 4 price never applies the
        // discount.
        djqChargeMoney = originalPrice;
        // The initial price applies the discount only, since no coupon or flb is chosen yet.
        charge_money = originalPrice * discount;//实付金额
        // Rounds through df, e.g. 10 × 0.75 = 7.5 passes through "7.50" and stays 7.5.
        charge_money = Double.valueOf(df.format(charge_money));
        productname = intent.getStringExtra("productname");
        productdesc = intent.getStringExtra("productdesc");
        fcallbackurl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // initView must run first, because the callbacks of getUserInfo and getDeductionData write
        // to views it looks up.
        initView();
        getUserInfo();//更新服务器用户福利币信息
        // getDeductionData calls getChannel when it finishes, so coupons load before the channel
        // list appears.
        getDeductionData();//更新抵扣券信息
    }


    /**
     * 处理实名认证结果
     *
     * @param resultCode
     * @param resultMessage
     */
    final void dealRealName(int resultCode, String resultMessage) {
        // -21 opens the identity dialog and leaves the activity open. -22 shows an under-18
        // notice: its left button reports error -22 and finishes, and its right button only closes
        // the notice. Any other code shows the message as a toast and finishes without a listener
        // call.
        if (resultCode == -21) {
            //弹出认证窗口
            realName();
        } else if (resultCode == -22) {
            //弹窗说明不可支付
            DialogUtil.popupWarmPromptDialog(mContext, false, true
                    , "您还未满18周岁", "为响应国家规定,未满18周岁不能充值",
                    "我知道了", "关闭", new DialogUtil.OnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            //关闭查询订单状态
                            mHandler.removeCallbacksAndMessages(null);
                            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                            paymentErrorMsg.code = -22;
                            paymentErrorMsg.msg = "未满18周岁";
                            // This error carries no amount, unlike the other pay errors, which set
                            // money.
                            paymentListener.paymentError(paymentErrorMsg);
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(this, resultMessage, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 渠道列表
     */
    final void getChannel() {

        // Loads the pay channels for appid in the background. On the main thread it then stores
        // them, shows prices for the first channel and fills the pay list.
        new AsyncTask<Void, Void, List>() {

            @Override
            protected List doInBackground(Void... params) {
                return GetDataImpl.getInstance(ChargeActivity.this).getChannelMsg(WancmsSDKAppService.appid);
            }

            @Override
            protected void onPostExecute(List list) {
                super.onPostExecute(list);
                charge_channels = list;
                //显示默认的第一个选中的支付方式，会动态更新
                if (charge_channels.size() > 0) {
                    // The first channel decides the initial display. Channel 4 shows
                    // djqChargeMoney; channel 1 shows both prices times ten (originalPrice 6
                    // becomes "60.0平台币"); others show charge_money in 元.
                    if (((ChannelMessage) charge_channels.get(0)).channelId == 4) {
                        tvprice.setText(originalPrice + "元");
                        mTvRealMomey.setText(djqChargeMoney + "元");
                    } else if (((ChannelMessage) charge_channels.get(0)).channelId == 1) {
                        tvprice.setText((originalPrice * 10) + "平台币");
                        mTvRealMomey.setText((charge_money * 10) + "平台币");
                    } else {
                        tvprice.setText(originalPrice + "元");
                        mTvRealMomey.setText(charge_money + "元");
                    }
                }
                // getDeductionData hides this row for an empty coupon list and then calls this
                // method, so the row ends up visible either way.
                charge_rl_deduction.setVisibility(View.VISIBLE);
                payAdapter = new ChannelAdapter(ChargeActivity.this, charge_channels);
                lv_pay.setAdapter(payAdapter);
                // Gives the list its full height so every row is a live child view; the item click
                // depends on getChildAt for the previously selected row.
                setListViewHeightBasedOnChildren(lv_pay);
            }
        }.execute();
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    final void payTask(final String orderInfo) {
        // payV2 blocks until the Alipay SDK returns, so it runs on its own thread. The result map
        // goes to mHandler as message 1000 (SDK_PAY_FLAG), whose handler reports the result and
        // finishes on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ChargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The handler reads only what and obj, so a bare Message is enough.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 生成唯一订单号
     */
    final String getOutTradeNo() {
        Random random = new Random();
        int randomNum = random.nextInt(9999);
        // nextInt(9999) gives 0–9998; taking it mod 9000 and adding 1000 always lands in
        // 1000–9999, so the suffix has four digits. For example, 9500 becomes 500 and then 1500.
        int suffix = randomNum % 9000 + 1000;

        // Order ids are "yx" + payType + current milliseconds + suffix, e.g. "yxwx" followed by
        // the time and 1500. A payType that matches none of these leaves orderId as it was.
        if (payType.equals("zfb")) {
            orderId = "yxzfb" + System.currentTimeMillis() + suffix;
        } else if (payType.equals("wx")) {
            orderId = "yxwx" + System.currentTimeMillis() + suffix;
        } else if (payType.equals("djq")) {
            orderId = "yxdjq" + System.currentTimeMillis() + suffix;
        } else if (payType.equals("flb")) {
            orderId = "yxflb" + System.currentTimeMillis() + suffix;
        } else if (payType.equals("ptb")) {
            orderId = "yxptb" + System.currentTimeMillis() + suffix;
        }

        // The value is also kept in orderId, which the result handling and order checks read
        // later.
        return orderId;
    }

    /**
     * 获取用户余额
     */
    final void getUserInfo() {

        // Fetches the ttb, djq and flb balances for the current user, agent and game. A
        // JSONException while building the request makes the background step return null.
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cpsname", WancmsSDKAppService.agentid);
                    jsonObject.put("username", WancmsSDKAppService.userinfo.username);
                    jsonObject.put("gameid", WancmsSDKAppService.gameid);
                    return GetDataImpl.getInstance(mContext).getUserInfo(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // On code 1 the three balances are stored in WancmsSDKAppService and flb is shown.
                // A parse error keeps the earlier values.
                if (result.code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.data);
                        WancmsSDKAppService.ttb = jsonObject.getDouble("ttb");
                        WancmsSDKAppService.djq = jsonObject.getDouble("djq");
                        WancmsSDKAppService.flb = jsonObject.getDouble("flb");
                        tv_flb.setText(WancmsSDKAppService.flb + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure ttb and djq become -1, so the channel 1 and channel 4 balance
                    // checks reject any amount of 0 or more. flb keeps its previous value.
                    WancmsSDKAppService.ttb = -1;
                    WancmsSDKAppService.djq = -1;
                }

            }
        }.execute();

    }

    /**
     * 初始化 UI
     */
    private void initView() {
        // 给商品旧价格中间添加一条横线
        tvprice = (TextView) findViewById(getIdByName(this, "id", "price"));
        // Strike-through marks tvprice as the price before discount.
        tvprice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        mNavPayIv = (ImageView) findViewById(getIdByName(this, "id", "iv_pay"));
        mNavPayIv.setVisibility(View.VISIBLE);
        propname = (TextView) findViewById(getIdByName(this, "id", "PropName"));
        mTvRealMomey = (TextView) findViewById(getIdByName(this, "id", "tv_real_momey"));
        mTvDiscount = (TextView) findViewById(getIdByName(this, "id", "tv_discount"));
        btn_pay = (Button) findViewById(getIdByName(this, "id", "btn_pay"));
        //抵扣券
        tvDeduction = (TextView) findViewById(getIdByName(this, "id", "tv_deduction"));
        // Opens the coupon list with request code 1000; onActivityResult reads "position" and
        // "isSelect" from the reply.
        tvDeduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, DeductionActivity.class);
                intent.putExtra("deductionInfos", (ArrayList) mDeductionInfoList); // DeductionActivity reads a Serializable list of Serializable DeductionInfo
                startActivityForResult(intent, 1000);
            }
        });
        ivSwitchZhendong = (ImageView) findViewById(getIdByName(this, "id", "iv_switch_zhendong"));
        // Tag "0" is the off state that onclick tests.
        ivSwitchZhendong.setTag("0");
        ivSwitchZhendong.setOnClickListener(onclick);
        tv_flb_deduction = (TextView) findViewById(getIdByName(this, "id", "tv_flb_deduction"));
        tv_flb = (TextView) findViewById(getIdByName(this, "id", "tv_flb"));
        charge_rl_deduction = (RelativeLayout) findViewById(getIdByName(this, "id", "charge_rl_deduction"));

        propname.setText(productname);
        // Empty when there is no discount; otherwise e.g. 0.75 × 10 = 7.5 is shown as "(7.5折)".
        mTvDiscount.setText(discount * 10 == 10 ? "" : "(" + Double.valueOf(df.format(discount * 10)) + "折)");
        mIvback = (ImageView) findViewById(getIdByName(this, "id", "iv_back"));
        iv_ingame = (ImageView) findViewById(getIdByName(this, "id", "iv_ingame"));
        mIvback.setOnClickListener(onclick);
        iv_ingame.setOnClickListener(onclick);
        lv_pay = (ListView) findViewById(getIdByName(this, "id", "lv_pay"));
        // 设置监听器
        lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 给上次选中的 View 换背景
                ((ImageView) parent
                        .getChildAt(selectedPayPosition)
                        .findViewById(
                                getIdByName(parent.getContext(), "id",
                                        "select"))).setImageResource(getIdByName(
                        parent.getContext(), "drawable",
                        "wancms_crossout1"));

                // 给這次点击的 View 换背景
                ((ImageView) view
                        .findViewById(getIdByName(parent.getContext(),
                                "id", "select")))
                        .setImageResource(getIdByName(
                                parent.getContext(), "drawable",
                                "wancms_crossout2"));

                selectedPayPosition = position;//更新当前选中的支付方式
                // Channel 4 only looks like flb is off (closed switch, "-0.0"). isUserFlb and the
                // switch tag are kept, and djqChargeMoney is shown with no discount label.
                if (((ChannelMessage) charge_channels.get(position)).channelId == 4) {
                    charge_rl_deduction.setVisibility(View.VISIBLE);//选中代金券 总是显示抵扣券福利币
                    tvprice.setText(originalPrice + "元");
                    mTvRealMomey.setText(djqChargeMoney + "元");
                    mTvDiscount.setText("");
                    if (isUserFlb) {
                        ivSwitchZhendong.setImageResource(getIdByName(ChargeActivity.this, "drawable", "aiqu_switch_close"));
                        tv_flb_deduction.setText("-0.0");
                        tv_flb_deduction.setTextColor(getResources().getColor(getIdByName(ChargeActivity.this, "color", "common_text_gray_l")));
                    }
                } else if (((ChannelMessage) charge_channels.get(position)).channelId == 1) {
                    charge_rl_deduction.setVisibility(View.VISIBLE);//选中平台币 总是显示抵扣券福利币
                    if (isUserFlb) {
                        ivSwitchZhendong.setImageResource(getIdByName(ChargeActivity.this, "drawable", "aiqu_switch_open"));
                        tv_flb_deduction.setTextColor(getResources().getColor(getIdByName(ChargeActivity.this, "color", "red")));
                        // The flb deduction is capped at what is left after the coupon.
                        // originalPrice 30, coupon 5 and flb 40 show "-25.0"; with flb 8 it shows
                        // "-8.0".
                        if (WancmsSDKAppService.flb > (originalPrice - deductionMoney)) {
                            tv_flb_deduction.setText("-" + Double.valueOf(df.format(originalPrice - deductionMoney)));
                        } else {
                            tv_flb_deduction.setText("-" + WancmsSDKAppService.flb);
                        }
                    }
                    tvprice.setText((originalPrice * 10) + "平台币");
                    // Channel 1 shows amounts times ten, e.g. charge_money 13.6 as "136.0平台币".
                    mTvRealMomey.setText(Double.valueOf(df.format(charge_money * 10)) + "平台币");
                    if (discount * 10 != 10) {
                        mTvDiscount.setText("(" + df.format(discount * 10) + "折)");
                    } else {
                        mTvDiscount.setText("");
                    }
                } else {
                    charge_rl_deduction.setVisibility(View.VISIBLE);//选中其他 总是显示抵扣券福利币
                    if (isUserFlb) {
                        ivSwitchZhendong.setImageResource(getIdByName(ChargeActivity.this, "drawable", "aiqu_switch_open"));
                        tv_flb_deduction.setTextColor(getResources().getColor(getIdByName(ChargeActivity.this, "color", "red")));
                        if (WancmsSDKAppService.flb > (originalPrice - deductionMoney)) {
                            tv_flb_deduction.setText("-" + Double.valueOf(df.format(originalPrice - deductionMoney)));
                        } else {
                            tv_flb_deduction.setText("-" + WancmsSDKAppService.flb);
                        }
                    }
                    tvprice.setText(originalPrice + "元");
                    mTvRealMomey.setText(charge_money + "元");
                    if (discount * 10 != 10) {
                        mTvDiscount.setText("(" + df.format(discount * 10) + "折)");
                    } else {
                        mTvDiscount.setText("");
                    }
                }
                // A negative id stops here, after the prices are redrawn but before the soft input
                // mode changes.
                if (id < 0) {
                    return;
                }
                int itemId = (int) id;

                // In landscape only ids 5 and 0 switch to adjust-nothing, and other ids keep the
                // current mode. In portrait, id 5 gets adjust-nothing and every other id gets
                // resize.
                if (!isPortrait) {
                    if (itemId == 5 || itemId == 0) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    }
                } else {
                    getWindow().setSoftInputMode(itemId == 5 ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }

            }
        });

        charge_text_fanli = (TextView) findViewById(getIdByName(ChargeActivity.this, "id", "charge_text_fanli"));
        // In a cloud phone environment only a toast is shown. Otherwise the box app is opened if
        // installed; if not, a download page opens through ACTION_VIEW with agentid as the channel
        // parameter.
        charge_text_fanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断云手机环境
                if (BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()) {
                    Toast.makeText(mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtil.isAppInstalled(ChargeActivity.this, UConstants.getAiquBoxPackageName())) {
                        AppUtil.openOtherApp(ChargeActivity.this, UConstants.getAiquBoxPackageName());
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        //下载地址
                        Uri content_url = Uri.parse("https://www.box-download.example/app?channel=" + WancmsSDKAppService.agentid);
                        intent.setData(content_url);
                        /**
                         * 启动
                         */
                        startActivity(intent);
                    }
                }
            }
        });


        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and greyed before anything else, so a second tap cannot
                // start another order while this one runs.
                btn_pay.setEnabled(false);
                btn_pay.setBackgroundResource(getIdByName(ChargeActivity.this, "drawable", "aiqu_gray_bg5"));
                //点击充值时判断云游环境
                if (BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment() && //云手机环境 //平台币 代金券 福利币除外
                        ((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId != 1
                        && ((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId != 4
                        && ((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId != 14
                ) {
                    // In a cloud phone, every channel except 1, 4 and 14 goes through
                    // ChargeActivity$CloudPay, which returns a pay URL for the cloud client
                    // instead of opening a pay app here.
                    DialogUtil.showDialog(ChargeActivity.this, "正在努力的加载...");
                    int channelId = ((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId; // getOutTradeNo needs a payType here too
                    // Channels 3 and 5 count as "wx" and any other channel as "zfb", e.g. channel
                    // 6 gives "zfb".
                    payType = channelId == 3 || channelId == 5 ? "wx" : "zfb";
                    new ChargeActivity$CloudPay(ChargeActivity.this).execute();
                } else {

                    // Drops the first character of the label, which every setText on it writes as
                    // "-".
                    deductionFlb = tv_flb_deduction.getText().toString().trim().substring(1);
                    // Each case sets payType just before starting its task, so getOutTradeNo,
                    // called inside doInBackground, builds the matching order prefix.
                    switch (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId) {
                        case 1://平台币
                            // Compares the yuan amount charge_money, not the times-ten display,
                            // against ttb.
                            if (charge_money > WancmsSDKAppService.ttb) {
                                //退出支付界面
                                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                paymentErrorMsg.code = -1;
                                paymentErrorMsg.msg = "平台币不够！快去充值吧，骚年";
                                paymentErrorMsg.money = charge_money;
                                paymentListener.paymentError(paymentErrorMsg);
                                // The listener hears about the failure before the toast and
                                // finish, and no server order is created.
                                Toast.makeText(ChargeActivity.this, "平台币不够！快去充值吧，骚年", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            //平台币支付
                            DialogUtil.showDialog(ChargeActivity.this, "正在充值中...");
                            payType = "ptb";
                            new AsyncTask<Void, Void, ResultCode>() {

                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    // Unlike the Alipay and WeChat calls, this sends no amount and
                                    // no deductionFlb; the price is described only by discount,
                                    // originalPrice and cid.
                                    return GetDataImpl.getInstance(ChargeActivity.this).ptbPay(WancmsSDKAppService.userinfo.username, roleid
                                            , serverid, WancmsSDKAppService.gameid, getOutTradeNo(), SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei") == "" ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei")
                                            , WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc, attach, String.valueOf(discount), String.valueOf(originalPrice), cid);
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    try {
                                        DialogUtil.dismissDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A null result counts as failure, with code -1 and message
                                    // "充值失败".
                                    if (resultCode != null && resultCode.code == 1) {
                                        //退出支付界面
                                        PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                                        paymentCallbackInfo.money = charge_money;
                                        paymentCallbackInfo.msg = "充值成功";
                                        paymentCallbackInfo.userName = WancmsSDKAppService.userinfo.trumpetusername;
                                        paymentListener.paymentSuccess(paymentCallbackInfo);
                                        // Direct balance pay completes on the server, so success
                                        // is reported right here with no SDK step.
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", true, (int) charge_money);
                                        finish();
                                    } else {
                                        //退出支付界面
                                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                        if (resultCode == null) {
                                            paymentErrorMsg.code = -1;
                                            paymentErrorMsg.msg = "充值失败";
                                            paymentErrorMsg.money = charge_money;
                                        } else {
                                            //判断是否实名认证
                                            int resultCodeRealName = resultCode.code;
                                            String resultMessageRealName = resultCode.msg;
                                            // Real-name codes go to dealRealName and return
                                            // without a paymentError or purchase report.
                                            if (resultCodeRealName == -21 ||
                                                    resultCodeRealName == -22) {
                                                //进行实名认证操作
                                                dealRealName(resultCodeRealName, resultMessageRealName);
                                                return;
                                            }
                                            paymentErrorMsg.code = resultCode.code;
                                            paymentErrorMsg.msg = resultCode.msg;
                                            paymentErrorMsg.money = charge_money;
                                        }
                                        paymentListener.paymentError(paymentErrorMsg);
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                                        finish();
                                    }
                                }
                            }.execute();
                            break;
                        case 2://支付宝
                            // The 1元 minimum applies to charge_money after discount, coupon and
                            // flb. For example, 0.5 is refused and the activity finishes.
                            if (charge_money < 1) {
                                //退出支付界面
                                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                paymentErrorMsg.code = -1;
                                paymentErrorMsg.msg = "支付的金额不能小于1元";
                                paymentErrorMsg.money = charge_money;
                                paymentListener.paymentError(paymentErrorMsg);
                                Toast.makeText(ChargeActivity.this, "支付的金额不能小于1元", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            //支付宝支付
                            DialogUtil.showDialog(ChargeActivity.this, "正在充值中...");
                            payType = "zfb";
                            new AsyncTask<Void, Void, ResultCode>() {

                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    // Sends charge_money and deductionFlb; a code 1 reply carries
                                    // the Alipay order string in data.
                                    return GetDataImpl.getInstance(ChargeActivity.this).alipay(charge_money, WancmsSDKAppService.userinfo.username, roleid
                                            , serverid, WancmsSDKAppService.gameid, getOutTradeNo(), SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei") == "" ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei")
                                            , WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc, attach, String.valueOf(discount), String.valueOf(originalPrice), cid, deductionFlb);
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    try {
                                        DialogUtil.dismissDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (resultCode.code == 1) {
                                        // The activity stays open here and finishes only when
                                        // mHandler receives the SDK result.
                                        payTask(resultCode.data);
                                    } else {
                                        //判断是否实名认证
                                        int resultCodeRealName = resultCode.code;
                                        String resultMessageRealName = resultCode.msg;
                                        if (resultCodeRealName == -21 ||
                                                resultCodeRealName == -22) {
                                            //进行实名认证操作
                                            dealRealName(resultCodeRealName, resultMessageRealName);
                                            return;
                                        }
                                        //退出支付界面
                                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                        paymentErrorMsg.code = resultCode.code;
                                        paymentErrorMsg.msg = resultCode.msg;
                                        paymentErrorMsg.money = charge_money;
                                        paymentListener.paymentError(paymentErrorMsg);
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                                        finish();
                                    }
                                }
                            }.execute();
                            break;
                        case 3://微信支付
                            if (charge_money < 1) {
                                //退出支付界面
                                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                paymentErrorMsg.code = -1;
                                paymentErrorMsg.msg = "支付的金额不能小于1元";
                                paymentErrorMsg.money = charge_money;
                                paymentListener.paymentError(paymentErrorMsg);
                                Toast.makeText(ChargeActivity.this, "支付的金额不能小于1元", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            // No network, or no WeChat app (package com.tencent.mm), only shows a
                            // toast. No listener call is made and the activity stays open.
                            if (!NetworkImpl.isNetWorkConneted(ChargeActivity.this)) {
                                Toast.makeText(ChargeActivity.this, getString(getIdByName(ChargeActivity.this, "string", "net_error")), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!AppUtil.isAppInstalled(ChargeActivity.this, "com.tencent.mm")) {
                                Toast.makeText(ChargeActivity.this, "请安装微信后再进行付款！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //微信支付
                            DialogUtil.showDialog(ChargeActivity.this, "正在充值中...");
                            payType = "wx";
                            new AsyncTask<Void, Void, ResultCode>() {

                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    return GetDataImpl.getInstance(ChargeActivity.this).wechatPay(charge_money, WancmsSDKAppService.userinfo.username
                                            , roleid, serverid, WancmsSDKAppService.gameid, getOutTradeNo()
                                            , SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei") == "" ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei")
                                            , WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc, attach, String.valueOf(discount), String.valueOf(originalPrice), cid, deductionFlb);
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    try {
                                        DialogUtil.dismissDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // On code 1, data is the WeChat app id for registerApp and msg
                                    // is JSON with the pay request fields. A "retcode" key marks a
                                    // server error, shown with "retmsg".
                                    if (resultCode.code == 1) {
                                        try {
                                            IWXAPI api = WXAPIFactory.createWXAPI(ChargeActivity.this, null);
                                            api.registerApp(resultCode.data);
                                            JSONObject json = new JSONObject(resultCode.msg);
                                            if (null != json && !json.has("retcode")) {
                                                PayReq req = new PayReq();
                                                req.appId = json.getString("appid");
                                                req.partnerId = json.getString("partnerid");
                                                req.prepayId = json.getString("prepayid");
                                                req.nonceStr = json.getString("noncestr");
                                                req.timeStamp = json.getString("timestamp");
                                                req.packageValue = json.getString("package");
                                                req.sign = json.getString("sign");
                                                // finish only schedules the teardown, so sendReq
                                                // below still runs and hands the request to WeChat.
                                                ChargeActivity.this.finish();
                                                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                                api.sendReq(req);
                                            } else {
                                                Toast.makeText(ChargeActivity.this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            // Bad JSON or a missing field ends here with a toast,
                                            // and the activity stays open.
                                            Toast.makeText(ChargeActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        //判断是否实名认证
                                        int resultCodeRealName = resultCode.code;
                                        String resultMessageRealName = resultCode.msg;
                                        if (resultCodeRealName == -21 ||
                                                resultCodeRealName == -22) {
                                            //进行实名认证操作
                                            dealRealName(resultCodeRealName, resultMessageRealName);
                                            return;
                                        }
                                        //退出支付界面
                                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                        paymentErrorMsg.code = resultCode.code;
                                        paymentErrorMsg.msg = resultCode.msg;
                                        paymentErrorMsg.money = charge_money;
                                        paymentListener.paymentError(paymentErrorMsg);
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                                        finish();
                                    }
                                }
                            }.execute();
                            break;

                        case 4://代金券支付
                            // Checks djqChargeMoney, which has no discount or flb applied, while
                            // the error reports charge_money as the amount.
                            if (djqChargeMoney > WancmsSDKAppService.djq) {
                                //退出支付界面
                                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                paymentErrorMsg.code = -1;
                                paymentErrorMsg.msg = "代金券不足！快去充值吧，骚年";
                                paymentErrorMsg.money = charge_money;
                                paymentListener.paymentError(paymentErrorMsg);
                                Toast.makeText(ChargeActivity.this, "代金券不足！快去充值吧，骚年", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            //代金券支付
                            DialogUtil.showDialog(ChargeActivity.this, "正在充值中...");
                            payType = "djq";
                            new AsyncTask<Void, Void, ResultCode>() {

                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    // Like ptbPay, sends no amount and no deductionFlb.
                                    return GetDataImpl.getInstance(ChargeActivity.this).djqPay(WancmsSDKAppService.userinfo.username, roleid
                                            , serverid, WancmsSDKAppService.gameid, getOutTradeNo(), SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei") == "" ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei")
                                            , WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc, attach, String.valueOf(discount), String.valueOf(originalPrice), cid);
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    try {
                                        DialogUtil.dismissDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (resultCode != null && resultCode.code == 1) {
                                        //退出支付界面
                                        PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                                        paymentCallbackInfo.money = charge_money;
                                        paymentCallbackInfo.msg = "充值成功";
                                        paymentCallbackInfo.userName = WancmsSDKAppService.userinfo.trumpetusername;
                                        paymentListener.paymentSuccess(paymentCallbackInfo);
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", true, (int) charge_money);
                                        finish();
                                    } else {
                                        //退出支付界面
                                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                        if (resultCode == null) {
                                            paymentErrorMsg.code = -1;
                                            paymentErrorMsg.msg = "充值失败";
                                            paymentErrorMsg.money = charge_money;
                                        } else {
                                            //判断是否实名认证
                                            int resultCodeRealName = resultCode.code;
                                            String resultMessageRealName = resultCode.msg;
                                            if (resultCodeRealName == -21 ||
                                                    resultCodeRealName == -22) {
                                                //进行实名认证操作
                                                dealRealName(resultCodeRealName, resultMessageRealName);
                                                return;
                                            }
                                            paymentErrorMsg.code = resultCode.code;
                                            paymentErrorMsg.msg = resultCode.msg;
                                            paymentErrorMsg.money = charge_money;
                                        }
                                        paymentListener.paymentError(paymentErrorMsg);
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                                        finish();
                                    }
                                }
                            }.execute();
                            break;

                        case 5:
                            //聚合微信支付
                            DialogUtil.showDialog(ChargeActivity.this, "正在努力的加载...");
                            payType = "wx";
                            new AsyncTask<Void, Void, ResultCode>() {

                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    // Sends the same fields as the WeChat call; a code 1 reply
                                    // holds a pay page URL in data instead of SDK parameters.
                                    return GetDataImpl.getInstance(ChargeActivity.this).dtWxPay(charge_money, WancmsSDKAppService.userinfo.username
                                            , roleid, serverid, WancmsSDKAppService.gameid, getOutTradeNo()
                                            , SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei") == "" ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei")
                                            , WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc, attach, String.valueOf(discount), String.valueOf(originalPrice), cid, deductionFlb);
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    try {
                                        DialogUtil.dismissDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (resultCode.code == 1) {
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, AiLeHuaWebPayActivity.class);
                                        intent.putExtra("title", "充值");

                                        String text = resultCode.data;
                                        if (text == "") {
                                            DialogUtil.showToast("参数错误");
                                            return;
                                        }
                                        // A URL that contains the Alipay QR address adds the
                                        // "typezfb" extra for the web page.
                                        if (text.indexOf("https://qr.alipay.com") != -1) {
                                            intent.putExtra("typezfb", "zfb");
                                        }

                                        // Each "error" inside the URL text becomes "失败", e.g.
                                        // "…&msg=error" becomes "…&msg=失败". The page returns
                                        // through onActivityResult with ALIPAY_H5_PAY_CODE.
                                        intent.putExtra("pay_url", text.replace("error", "失败"));
                                        startActivityForResult(intent, ALIPAY_H5_PAY_CODE);

                                    } else {
                                        //判断是否实名认证
                                        int resultCodeRealName = resultCode.code;
                                        String resultMessageRealName = resultCode.msg;
                                        if (resultCodeRealName == -21 ||
                                                resultCodeRealName == -22) {
                                            //进行实名认证操作
                                            dealRealName(resultCodeRealName, resultMessageRealName);
                                            return;
                                        }
                                        //退出支付界面
                                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                        paymentErrorMsg.code = resultCode.code;
                                        paymentErrorMsg.msg = resultCode.msg;
                                        paymentErrorMsg.money = charge_money;
                                        paymentListener.paymentError(paymentErrorMsg);
                                        finish();
                                    }
                                }
                            }.execute();
                            break;

                        case 6:
                            DialogUtil.showDialog(ChargeActivity.this, "正在努力的加载...");
                            payType = "zfb";
                            new AsyncTask<Void, Void, ResultCode>() {

                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    // Same request shape as channel 5, sent to dtZfbPay.
                                    return GetDataImpl.getInstance(ChargeActivity.this).dtZfbPay(charge_money, WancmsSDKAppService.userinfo.username
                                            , roleid, serverid, WancmsSDKAppService.gameid, getOutTradeNo()
                                            , SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei") == "" ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei")
                                            , WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc, attach, String.valueOf(discount), String.valueOf(originalPrice), cid, deductionFlb);
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    try {
                                        DialogUtil.dismissDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (resultCode.code == 1) {
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                                        Intent intent = new Intent(ChargeActivity.this, AiLeHuaWebPayActivity.class);
                                        intent.putExtra("title", "充值");
                                        String text = resultCode.data;

                                        if (text == "") {
                                            DialogUtil.showToast("参数错误");
                                            return;
                                        }
                                        // Appends "&isApp=app" unless the URL contains the jumpapp
                                        // scheme text, e.g. "…?id=7" becomes "…?id=7&isApp=app".
                                        if (text.indexOf("gamebox://jumpapp") <= -1) {
                                            intent.putExtra("pay_url", text + "&isApp=app");
                                        } else {
                                            intent.putExtra("pay_url", text);
                                        }
                                        // Request code 200 gets the same order check as
                                        // ALIPAY_H5_PAY_CODE when the page returns result 300.
                                        startActivityForResult(intent, 200);
                                    } else {
                                        //判断是否实名认证
                                        int resultCodeRealName = resultCode.code;
                                        String resultMessageRealName = resultCode.msg;
                                        if (resultCodeRealName == -21 ||
                                                resultCodeRealName == -22) {
                                            //进行实名认证操作
                                            dealRealName(resultCodeRealName, resultMessageRealName);
                                            return;
                                        }
                                        //退出支付界面
                                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                        paymentErrorMsg.code = resultCode.code;
                                        paymentErrorMsg.msg = resultCode.msg;
                                        paymentErrorMsg.money = charge_money;
                                        paymentListener.paymentError(paymentErrorMsg);
                                        finish();
                                    }
                                }
                            }.execute();


                            break;


                        case 7:
                            DialogUtil.showDialog(ChargeActivity.this, "正在努力的加载...");
                            payType = "zfb";
                            new AsyncTask<Void, Void, ResultCode>() {

                                @Override
                                protected ResultCode doInBackground(Void... params) {
                                    // Same flow as channel 2 but through hsZfbPay; a code 1 reply
                                    // goes to payTask, so the result arrives through mHandler.
                                    return GetDataImpl.getInstance(ChargeActivity.this).hsZfbPay(charge_money, WancmsSDKAppService.userinfo.username
                                            , roleid, serverid, WancmsSDKAppService.gameid, getOutTradeNo()
                                            , SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei") == "" ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(ChargeActivity.this).get("imei")
                                            , WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc, attach, String.valueOf(discount), String.valueOf(originalPrice), cid, deductionFlb);
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    try {
                                        DialogUtil.dismissDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (resultCode.code == 1) {
                                        payTask(resultCode.data);
                                    } else {
                                        //判断是否实名认证
                                        int resultCodeRealName = resultCode.code;
                                        String resultMessageRealName = resultCode.msg;
                                        if (resultCodeRealName == -21 ||
                                                resultCodeRealName == -22) {
                                            //进行实名认证操作
                                            dealRealName(resultCodeRealName, resultMessageRealName);
                                            return;
                                        }
                                        //退出支付界面
                                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                        paymentErrorMsg.code = resultCode.code;
                                        paymentErrorMsg.msg = resultCode.msg;
                                        paymentErrorMsg.money = charge_money;
                                        paymentListener.paymentError(paymentErrorMsg);
                                        GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                                        finish();
                                    }
                                }
                            }.execute();
                            break;


                    }
                }
            }
        });
    }

    /**
     * 处理实名操作
     */
    private void realName() {
        // The dialog cannot be dismissed by back or an outside touch; it closes only after the
        // server accepts the name and ID.
        IdentifyDialog dialog = new IdentifyDialog(ChargeActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM, together with setView, lets the soft keyboard appear for
        // the dialog's inputs.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setView(new EditText(ChargeActivity.this));
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
            @Override
            public void doBind(String name, String idCard) {
                // An empty name or ID only shows a toast and keeps the dialog open.
                if (name.equals("")) {
                    Toast.makeText(ChargeActivity.this, "请填写真实姓名", Toast.LENGTH_LONG).show();
                } else if (idCard.equals("")) {
                    Toast.makeText(ChargeActivity.this, "请填写身份证号", Toast.LENGTH_LONG).show();
                } else {
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return GetDataImpl.getInstance(ChargeActivity.this).realName(WancmsSDKAppService.userinfo.username, idCard, name);
                        }

                        @Override
                        protected void onPostExecute(Boolean flag) {
                            super.onPostExecute(flag);
                            // Success closes the dialog but does not start a payment. A false
                            // result keeps the dialog open for another try.
                            if (flag) {
                                Toast.makeText(ChargeActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(ChargeActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                }
            }
        });
    }

    // 动态设置支付列表的高度
    final void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        try {
            // Any exception, including a failed cast, is caught silently and leaves the list's
            // layout unchanged.
            ChannelAdapter listAdapter = (ChannelAdapter) listView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so each row reports
                // its natural height.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Height is the row total plus one divider between each pair of rows, e.g. 3 rows of
            // 120 px with a 2 px divider give 364 px.
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    /**
     * One listener serves the back arrow, the menu icon and the flb switch, telling them apart by
     * resource id. It is also handed to the record and explain views pushed from the menu.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == getIdByName(ChargeActivity.this, "id", "iv_back")) {
                // Back restores sensor orientation and then calls popViewFromStack.
                ChargeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//切屏到主界面
                popViewFromStack();
            } else if (v.getId() == getIdByName(ChargeActivity.this, "id", "iv_ingame")) {
                // Menu entries are added only on the first open; showPopupWindow matches clicks
                // against these same strings.
                if (menus.size() <= 0) {
                    menus.add("充值记录");
                    menus.add("充值说明");
                }
                showPopupWindow(v);

            } else if (v.getId() == getIdByName(ChargeActivity.this, "id", "iv_switch_zhendong")) {
                // Channel 4 never takes flb, so the switch refuses to change while it is selected.
                if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId == 4) {
                    Toast.makeText(ChargeActivity.this, "代金券不支持福利币抵扣", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ivSwitchZhendong.getTag().equals("0")) {
                    isUserFlb = true;
                    ivSwitchZhendong.setTag("1");
                    ivSwitchZhendong.setImageResource(getIdByName(ChargeActivity.this, "drawable", "aiqu_switch_open"));
                    tv_flb_deduction.setTextColor(getResources().getColor(getIdByName(ChargeActivity.this, "color", "red")));
                    // Turning on deducts flb up to what is left after the coupon, e.g.
                    // originalPrice 30 and coupon 5 allow at most 25.
                    if (WancmsSDKAppService.flb > (originalPrice - deductionMoney)) {
                        tv_flb_deduction.setText("-" + Double.valueOf(df.format(originalPrice - deductionMoney)));
                    } else {
                        tv_flb_deduction.setText("-" + WancmsSDKAppService.flb);
                    }

                    // The price is rebuilt from the label text, so the label and charge_money stay
                    // in step: (30 − 5 − 8) × 0.8 = 13.6. A negative total is clamped to 0.
                    double deductionBalance = Double.valueOf(tv_flb_deduction.getText().toString().trim().substring(1));
                    charge_money = (originalPrice - deductionMoney - deductionBalance) * discount;//金额抵扣代码
                    charge_money = charge_money < 0 ? 0 : Double.valueOf(df.format(charge_money));
                    if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId != 1) {
                        mTvRealMomey.setText(charge_money + "元");
                    } else {
                        mTvRealMomey.setText(Double.valueOf(df.format(charge_money * 10)) + "平台币");
                    }
                } else {
                    isUserFlb = false;
                    ivSwitchZhendong.setTag("0");
                    ivSwitchZhendong.setImageResource(getIdByName(ChargeActivity.this, "drawable", "aiqu_switch_close"));
                    tv_flb_deduction.setText("-0.0");
                    tv_flb_deduction.setTextColor(getResources().getColor(getIdByName(ChargeActivity.this, "color", "common_text_gray_l")));
                    // Turning off removes only the flb part: (30 − 5) × 0.8 = 20.0.
                    charge_money = (originalPrice - deductionMoney) * discount;//金额抵扣代码
                    charge_money = charge_money < 0 ? 0 : Double.valueOf(df.format(charge_money));
                    if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId != 1) {
                        mTvRealMomey.setText(charge_money + "元");
                    } else {
                        mTvRealMomey.setText(Double.valueOf(df.format(charge_money * 10)) + "平台币");
                    }

                }
            }
        }
    };
    /**
     * Created on the main thread when the activity is constructed, so Alipay results posted by
     * payTask and the delayed order checks from onActivityResult run on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String content = map.get("result");
                    boolean isSuccess = false;
                    String resultStatus = map.get("resultStatus");
                    // Only resultStatus "9000" counts as success. Any other status becomes the
                    // error code through Integer.valueOf, with memo as the message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isSuccess = true;
                        //退出支付界面
                        PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                        paymentCallbackInfo.money = charge_money;
                        paymentCallbackInfo.msg = map.get("memo");
                        paymentCallbackInfo.userName = WancmsSDKAppService.userinfo.trumpetusername;
                        paymentListener.paymentSuccess(paymentCallbackInfo);
                    } else {
                        //退出支付界面
                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                        paymentErrorMsg.code = Integer.valueOf(resultStatus);
                        paymentErrorMsg.msg = map.get("memo");
                        paymentErrorMsg.money = charge_money;
                        paymentListener.paymentError(paymentErrorMsg);
                    }
                    // The purchase report and finish run for both outcomes.
                    GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", isSuccess, (int) charge_money);
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    };
    private ChargeMenuSelectAdapter adapter;
    List menus = new ArrayList();
    PopupWindow popupWindow;

    // 显示下拉菜单
    final void showPopupWindow(View v) {
        // The adapter is created once and reused; it reads menus directly, so it shows the entries
        // onclick added.
        if (adapter == null) {
            adapter = new ChargeMenuSelectAdapter(ChargeActivity.this);
        }

        View view = getLayoutInflater().inflate(
                getIdByName(this, "layout", "ttw_menu_list"), null);
        ListView lv_menu = (ListView) view.findViewById(getIdByName(this, "id",
                "lv_menu"));
        // The window is 100 dp wide, focusable and outside-touchable; setting a background
        // drawable lets an outside touch dismiss it.
        popupWindow = new PopupWindow(view, DimensionUtil.dip2px(this, 100),
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shifts the window left so its right edge ends 10 dp past the anchor's left edge. For
        // example, 200 px wide at density 2 gives xoff −180.
        int xoff = -popupWindow.getWidth() + DimensionUtil.dip2px(this, 10);
        popupWindow.showAsDropDown(v, xoff, 0);
        lv_menu.setCacheColorHint(Color.TRANSPARENT);
        lv_menu.setAdapter(adapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // getItem returns null, so the label is read from menus by position.
                String menu = (String) menus.get(position);
                popupWindow.dismiss();

                if ("充值记录".equals(menu)) {
                    //跳转记录界面
                    OrderSearchView orderSearchView = new OrderSearchView(ChargeActivity.this);
                    // The pushed view receives onclick as its back listener.
                    ChargeActivity.this.pushView2Stack(orderSearchView.getContentView());
                    orderSearchView.setBackOnlist(onclick);
                } else if ("充值说明".equals(menu)) {
                    ChargeExplainView ceView = new ChargeExplainView(ChargeActivity.this);
                    ChargeActivity.this.pushView2Stack(ceView.getContentView());
                    ceView.setBackOnclik(onclick);
                }

            }
        });
    }

    /**
     * Lists the strings in menus for the popup. getItem returns null, and getView inflates a fresh
     * row on every call without reusing convertView.
     */
    class ChargeMenuSelectAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ChargeMenuSelectAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup group) {

            convertView = mInflater.inflate(getIdByName(ChargeActivity.this, "layout", "ttw_menu_list_item"),
                    null);

            TextView title = (TextView) convertView.findViewById(getIdByName(ChargeActivity.this, "id", "tv_title"));

            title.setText(menus.get(position).toString());
            return convertView;
        }
    }

    //获取服务器抵扣券
    public void getDeductionData() {
        // Asks the server for coupons usable at originalPrice. A JSONException leaves only the
        // fields put so far, and the request is still sent.
        new AsyncTask<Void, Void, List>() {

            @Override
            protected List doInBackground(Void... params) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", WancmsSDKAppService.userinfo.username);//用户名
                    jsonObject.put("e", WancmsSDKAppService.gameid);//游戏ID
                    jsonObject.put("f", WancmsSDKAppService.agentid);//渠道
                    jsonObject.put("b", WancmsSDKAppService.appid);//应用ID
                    jsonObject.put("mm", originalPrice);//金额
                    jsonObject.put("xiaohao", WancmsSDKAppService.userinfo.trumpetusername);//小号
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return GetDataImpl.getInstance(ChargeActivity.this).checkDeduction(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(List list) {
                super.onPostExecute(list);
                // The list is cleared first, so a reload replaces the coupons rather than
                // appending to them.
                mDeductionInfoList.clear();
                if (list == null || list.size() == 0) {
                    charge_rl_deduction.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        //每次打开界面默认抵扣券不选中
                        DeductionInfo info = (DeductionInfo) list.get(i);
                        // Each coupon starts unselected to match cid and deductionMoney, which
                        // hold no choice when this runs from onCreate.
                        info.setSelect(false);
                        mDeductionInfoList.add(list.get(i));
                    }
                }
                // getChannel runs only after the coupon reply, on both the empty and non-empty
                // paths.
                getChannel();
            }
        }.execute();

    }

    //选择使用抵扣券web页的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three pairs start the same delayed order check: request 400 (ALIPAY_H5_PAY_CODE) or 200
        // with result 300, and request 600 with result 600. Coupon results use request and result
        // 1000.
        super.onActivityResult(requestCode, resultCode, data);

        //H5支付返回
        if (requestCode == ALIPAY_H5_PAY_CODE && resultCode == 300) { // AiLeHuaWebPayActivity returns 300
            DialogUtil.showDialog(mContext, "支付结果查询中...");
            // mHandler waits 2000 ms before the query, which reads the orderId set when the order
            // was created; the loading dialog stays up meanwhile.
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    //此时服务器会收到回调，查询服务器是否处理中、支付成功、支付失败
                    new AsyncTask<Void, Void, ResultCode>() {

                        @Override
                        protected ResultCode doInBackground(Void... params) {
                            return GetDataImpl.getInstance(mContext).checkOrder(orderId);
                        }

                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            try {
                                DialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only code 1 is success; anything else becomes error -1. The activity
                            // finishes either way.
                            if (resultCode.code == 1) {
                                //退出支付界面
                                PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                                paymentCallbackInfo.money = charge_money;
                                paymentCallbackInfo.msg = "充值成功";
                                paymentCallbackInfo.userName = WancmsSDKAppService.userinfo.trumpetusername;
                                paymentListener.paymentSuccess(paymentCallbackInfo);
                                GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", true, (int) charge_money);
                            } else {
                                //退出支付界面
                                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                paymentErrorMsg.code = -1;
                                paymentErrorMsg.msg = "充值失败";
                                paymentErrorMsg.money = charge_money;
                                paymentListener.paymentError(paymentErrorMsg);
                                GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                            }

                            //退出支付界面
                            finish();
                        }
                    }.execute();
                }
            },2000);
        }

        // The same check for the channel 6 page, opened with request code 200.
        if (requestCode == 200 && resultCode == 300) {
            DialogUtil.showDialog(mContext, "支付结果查询中...");
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    //此时服务器会收到回调，查询服务器是否处理中、支付成功、支付失败
                    new AsyncTask<Void, Void, ResultCode>() {

                        @Override
                        protected ResultCode doInBackground(Void... params) {
                            return GetDataImpl.getInstance(mContext).checkOrder(orderId);
                        }

                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            try {
                                DialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (resultCode.code == 1) {
                                //退出支付界面
                                PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                                paymentCallbackInfo.money = charge_money;
                                paymentCallbackInfo.msg = "充值成功";
                                paymentCallbackInfo.userName = WancmsSDKAppService.userinfo.trumpetusername;
                                paymentListener.paymentSuccess(paymentCallbackInfo);
                                GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", true, (int) charge_money);
                            } else {
                                //退出支付界面
                                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                paymentErrorMsg.code = -1;
                                paymentErrorMsg.msg = "充值失败";
                                paymentErrorMsg.money = charge_money;
                                paymentListener.paymentError(paymentErrorMsg);
                                GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                            }

                            //退出支付界面
                            finish();
                        }
                    }.execute();
                }
            },2000);
        }

        // The same check for request and result code 600.
        if (requestCode == 600 && resultCode == 600) {
            DialogUtil.showDialog(mContext, "支付结果查询中...");
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    //此时服务器会收到回调，查询服务器是否处理中、支付成功、支付失败
                    new AsyncTask<Void, Void, ResultCode>() {

                        @Override
                        protected ResultCode doInBackground(Void... params) {
                            return GetDataImpl.getInstance(mContext).checkOrder(orderId);
                        }

                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            try {
                                DialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (resultCode.code == 1) {
                                //退出支付界面
                                PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                                paymentCallbackInfo.money = charge_money;
                                paymentCallbackInfo.msg = "充值成功";
                                paymentCallbackInfo.userName = WancmsSDKAppService.userinfo.trumpetusername;
                                paymentListener.paymentSuccess(paymentCallbackInfo);
                                GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", true, (int) charge_money);
                            } else {
                                //退出支付界面
                                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                                paymentErrorMsg.code = -1;
                                paymentErrorMsg.msg = "充值失败";
                                paymentErrorMsg.money = charge_money;
                                paymentListener.paymentError(paymentErrorMsg);
                                GameReportHelper.onEventPurchase("prop", productname, orderId, 1, payType, "¥", false, (int) charge_money);
                            }

                            //退出支付界面
                            finish();
                        }
                    }.execute();
                }
            },2000);

        }

        if (requestCode == 1000 && resultCode == 1000) {
            //获取返回的抵用券
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                boolean isSelect = data.getBooleanExtra("isSelect", false);//标示圆圈是否选中
                // Choosing marks only this coupon, stores its cid and amount, re-caps the flb
                // deduction and recomputes both prices.
                if (isSelect) {
                    ((DeductionInfo) mDeductionInfoList.get(position)).setSelect(true);

                    for (int i = 0; i < mDeductionInfoList.size(); i++) {
                        if (position != i) {
                            ((DeductionInfo) mDeductionInfoList.get(i)).setSelect(false);
                        }
                    }

                    // cid is the coupon id sent with every later pay call, including ptbPay and
                    // djqPay.
                    cid = ((DeductionInfo) mDeductionInfoList.get(position)).getCid();//更新选中抵扣券cid
                    tvDeduction.setText("-" + ((DeductionInfo) mDeductionInfoList.get(position)).getCoupon_money() + "元");
                    deductionMoney = Double.valueOf(((DeductionInfo) mDeductionInfoList.get(position)).getCoupon_money());//更新偶选中的抵扣券金额
                    if (isUserFlb) {
                        //选择完同时福利币减一下
                        if (WancmsSDKAppService.flb > (originalPrice - deductionMoney)) {
                            tv_flb_deduction.setText("-" + Double.valueOf(df.format(originalPrice - deductionMoney)));
                        } else {
                            tv_flb_deduction.setText("-" + WancmsSDKAppService.flb);
                        }
                    }
                    //原价 - 抵扣券价格     ==>>  减去抵扣券后实际价格
                    double deductionBalance = Double.valueOf(tv_flb_deduction.getText().toString().trim().substring(1));
                    // Example: originalPrice 30, coupon "5", flb label "-8.0" and discount 0.8
                    // give (30 − 5 − 8) × 0.8 = 13.6, and djqChargeMoney = 30 − 5 = 25.0. Both
                    // clamp at 0.
                    charge_money = (originalPrice - Double.valueOf(((DeductionInfo) mDeductionInfoList.get(position)).getCoupon_money()) - deductionBalance) * discount;
                    charge_money = charge_money < 0 ? 0 : Double.valueOf(df.format(charge_money));//更新要支付的实际金额

                    djqChargeMoney = (originalPrice - Double.valueOf(((DeductionInfo) mDeductionInfoList.get(position)).getCoupon_money()));
                    djqChargeMoney = djqChargeMoney < 0 ? 0 : Double.valueOf(df.format(djqChargeMoney));
                    // The display depends on the selected channel: 4 shows djqChargeMoney in 元, 14
                    // shows it in 福利币, 1 shows charge_money times ten, and others show
                    // charge_money in 元.
                    if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId != 1) {
                        if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId == 4) {
                            //代金券不支持抵扣券福利币
                            mTvRealMomey.setText(djqChargeMoney + "元");
                        } else if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId == 14) {
                            mTvRealMomey.setText(djqChargeMoney + "福利币");
                        } else {
                            mTvRealMomey.setText(charge_money + "元");
                        }
                    } else {
                        mTvRealMomey.setText(Double.valueOf(df.format(charge_money * 10)) + "平台币");
                    }
                } else {
                    ((DeductionInfo) mDeductionInfoList.get(position)).setSelect(false);
                    for (int i = 0; i < mDeductionInfoList.size(); i++) {
                        if (position != i) {
                            ((DeductionInfo) mDeductionInfoList.get(i)).setSelect(false);
                        }
                    }
                    // Clearing the coupon sets cid to an empty string, and the flb cap goes back
                    // to the full originalPrice.
                    cid = "";//清除抵扣券cid
                    deductionMoney = 0;//没有使用抵扣券
                    tvDeduction.setText("选择抵用券");
                    if (isUserFlb) {
                        //选择完同时福利币减一下
                        if (WancmsSDKAppService.flb > (originalPrice - deductionMoney)) {
                            tv_flb_deduction.setText("-" + Double.valueOf(df.format(originalPrice - deductionMoney)));
                        } else {
                            tv_flb_deduction.setText("-" + WancmsSDKAppService.flb);
                        }
                    }
                    double deductionBalance = Double.valueOf(tv_flb_deduction.getText().toString().trim().substring(1));
                    // Without a coupon: (30 − 8) × 0.8 = 17.6. djqChargeMoney goes back to
                    // originalPrice.
                    charge_money = (originalPrice - deductionBalance) * discount;
                    charge_money = Double.valueOf(df.format(charge_money));//更新要支付的实际金额

                    djqChargeMoney = Double.valueOf(df.format(originalPrice));
                    if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId != 1) {
                        if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId == 4) {
                            //代金券不支持抵扣券福利币
                            mTvRealMomey.setText(djqChargeMoney + "元");
                        } else if (((ChannelMessage) charge_channels.get(selectedPayPosition)).channelId == 14) {
                            mTvRealMomey.setText(djqChargeMoney + "福利币");
                        } else {
                            mTvRealMomey.setText(charge_money + "元");
                        }
                    } else {
                        mTvRealMomey.setText((charge_money * 10) + "平台币");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog left by a pay task or order check so it does not outlive the
        // activity; errors here are only printed.
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
