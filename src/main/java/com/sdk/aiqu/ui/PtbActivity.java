/*
 * Runs a screen for buying platform coins. It shows the account name, avatar and coin balance, six
 * preset amounts plus a typed amount, and a list of payment channels loaded from the server. Taps
 * on presets or the custom field set the shared money field and which amount view is selected, and
 * a row tap moves the check mark and selectedPosition. The charge button combines the two,
 * requests a prepaid order on a background task through the call that matches the chosen channel
 * id, and opens AiLeHuaWebPayActivity with the returned URL or form. The balance is re-read on
 * create and on every resume, and it updates the shared user info in WancmsSDKAppService.
 */
package com.sdk.aiqu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.UserInfo;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.ChannelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One onClick serves every clickable view registered in initView and tests the view id against
 * each field in turn, so those fields must be assigned before any click can arrive.
 */
public class PtbActivity extends BaseActivity implements View.OnClickListener {

    EditText et_money;
    ListView lv_pay;
    private Button btn_charge;
    ImageView ivUser;
    private TextView navigation_title;
    private ImageView ivBack;
    private ImageView iv_right;
    private TextView tv_count_content;

    /**
     * The six preset views are kept mutually exclusive in their selected state, and ptb_ll_4 marks
     * the typed-amount option.
     */
    private LinearLayout ll_10, ll_30, ll_50, ll_100, ll_500, ll_1000, ptb_ll_4;
    TextView tv_ptb_content;

    ChannelAdapter payAdapter;
    /**
     * Channels shown in lv_pay, in row order, so a row position doubles as an index into this
     * list; getPayType fills it once.
     */
    List charge_channels = new ArrayList();
    LinearLayout lv_money;
    /**
     * Amount passed to the charge calls, which multiply it by 10 to count coins. It starts at 100
     * to match ll_100, which initView preselects. Presets assign it directly, and typed text is
     * divided by 10 only at charge time.
     */
    double money = 100;
    /**
     * Row of the checked channel; starts at 0 so the first row is the default.
     */
    int selectedPosition = 0;

    /**
     * What code payTask puts on its message; handleMessage matches the literal 1000, so the two
     * must stay equal.
     */
    int SDK_PAY_FLAG = 1000;
    private List payWayList = new ArrayList();

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * on the UI thread and can show toasts and start getUserInfo after a payment finishes on a
     * worker thread.
     */
    Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    // The map comes from payV2 in payTask; only its resultStatus decides the
                    // outcome here.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String result = map.get("result");
                    String resultStatus = map.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PtbActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Reloads the balance so the new coins show up after a successful payment.
                        getUserInfo();
                    } else {
                        Toast.makeText(PtbActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Builds an order number from "yx", the current millisecond time and a four-digit random
     * suffix, e.g. yx followed by the millis and then 4321.
     */
    final String getOutTradeNo() {
        Random random = new Random();
        int randomNum = random.nextInt(9999);
        // nextInt(9999) gives 0..9998, and the remainder by 9000 is 0..8999, so adding 1000 gives
        // 1000..9999, always four digits; 9998 becomes 998 and then 1998.
        randomNum = randomNum % 9000 + 1000;


        return "yx" + System.currentTimeMillis() + randomNum;
    }


    /**
     * Fetches the agent's coin channels off the UI thread, then fills charge_channels, attaches
     * the adapter and sizes the list to fit all its rows.
     */
    private void getPayType() {
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... voids) {
                return GetDataImpl.getInstance(mContext).getPtbChannel(WancmsSDKAppService.agentid);
            }

            @Override
            protected void onPostExecute(List result) {
                super.onPostExecute(result);

                for (int i = 0; i < result.size(); i++) {

                    // Channel id 9 is never offered on this screen; every other channel is kept in
                    // server order.
                    if (((ChannelMessage) result.get(i)).channelId != 9)
                    {
                        charge_channels.add(result.get(i));

                    }

                }
                payAdapter = new ChannelAdapter(mContext, charge_channels);
                lv_pay.setAdapter(payAdapter);
                // Must run after setAdapter, since the sizing reads the adapter from the list.
                setListViewHeightBasedOnChildren(lv_pay);
            }
        }.execute();
    }

    /**
     * Reloads the profile with the stored username and password and copies coins, money and mycard
     * into the shared user info, then shows the coin count.
     */
    final void getUserInfo() {
        new AsyncTask<Void, Void, ResultCode<UserInfo>>() {
            @Override
            protected ResultCode<UserInfo> doInBackground(Void... voids) {

                // Starts as an empty ResultCode, so a failed request still hands onPostExecute a
                // non-null object instead of crashing on the code check.
                ResultCode<UserInfo> result = new ResultCode();
                try {
                    result = GetDataImpl.getInstance(PtbActivity.this).getUserInfo(WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.password);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(ResultCode<UserInfo> resultCode) {
                super.onPostExecute(resultCode);

                // Only code 1 updates anything; any other result leaves the old balance on screen.
                if (resultCode.code == 1) {
                    UserInfo data = new com.google.gson.Gson().fromJson(resultCode.data, UserInfo.class); // data is the profile JSON text
                    // Writes into the static userinfo so other screens that read
                    // WancmsSDKAppService see the refreshed balances.
                    WancmsSDKAppService.userinfo.ptb = data.ptb;
                    WancmsSDKAppService.userinfo.money = data.money;
                    WancmsSDKAppService.userinfo.mycard = data.mycard;
                    tv_ptb_content.setText(data.ptb + "");

                }
            }
        }.execute();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Called before tv_ptb_content is looked up. This works because onPostExecute is posted to
        // the main thread and can only run after initView returns and the field is set.
        getUserInfo();
        ivUser = findViewById(MResource.getIdByName(mContext, "id", "iv_count"));
        // Circular avatar, with one placeholder while loading and another drawable if the image
        // fails to load.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_user_icon"))
                .setCircular(true)
                .build();
        // Loads img_url from the shared user info asynchronously into the header avatar.
        x.image().bind(ivUser, WancmsSDKAppService.userinfo.img_url, imageOptions);
        lv_money = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "lv_money"));
        lv_pay = (ListView) findViewById(MResource.getIdByName(mContext, "id", "lv_pay"));

        tv_count_content = findViewById(MResource.getIdByName(mContext, "id", "tv_count_content"));
        tv_count_content.setText(WancmsSDKAppService.userinfo.username);

        tv_ptb_content = findViewById(MResource.getIdByName(mContext, "id", "tv_ptb_content"));

        ptb_ll_4 = findViewById(MResource.getIdByName(mContext, "id", "ptb_ll_4"));
        ptb_ll_4.setOnClickListener(this);
        et_money = (EditText) findViewById(MResource.getIdByName(mContext, "id", "ptb_et"));
        et_money.setOnClickListener(this);
        btn_charge = findViewById(MResource.getIdByName(mContext, "id", "ptb_btn_charge"));
        btn_charge.setOnClickListener(this);
        navigation_title = findViewById(MResource.getIdByName(mContext, "id", "tv_title"));
        navigation_title.setText("平台币充值");
        // 用代码添加返回键的监听事件。
        ivBack = findViewById(MResource.getIdByName(mContext, "id", "iv_back"));
        ivBack.setOnClickListener(this);
        iv_right = findViewById(MResource.getIdByName(mContext, "id", "iv_right"));
        iv_right.setVisibility(View.INVISIBLE);

        ll_10 = findViewById(MResource.getIdByName(mContext, "id", "ll_10"));
        ll_10.setOnClickListener(this);
        ll_50 = findViewById(MResource.getIdByName(mContext, "id", "ll_50"));
        ll_50.setOnClickListener(this);
        ll_30 = findViewById(MResource.getIdByName(mContext, "id", "ll_30"));
        ll_30.setOnClickListener(this);
        ll_100 = findViewById(MResource.getIdByName(mContext, "id", "ll_100"));
        // Preselected to match the initial money value of 100.
        ll_100.setSelected(true);
        ll_100.setOnClickListener(this);
        ll_500 = findViewById(MResource.getIdByName(mContext, "id", "ll_500"));
        ll_500.setOnClickListener(this);
        ll_1000 = findViewById(MResource.getIdByName(mContext, "id", "ll_1000"));
        ll_1000.setOnClickListener(this);

        // Fires on every tap, including the first one that only gives the field focus and does not
        // reach onClick. Returning false lets the EditText still handle the touch for focus and
        // cursor.
        et_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_10.setSelected(false);
                ll_30.setSelected(false);
                ll_50.setSelected(false);
                ll_100.setSelected(false);
                ll_500.setSelected(false);
                ll_1000.setSelected(false);
                ptb_ll_4.setSelected(true);
                return false;
            }
        });


        // Looks up the same list again with the activity as context before attaching the row click
        // handler.
        lv_pay = (ListView) findViewById(MResource.getIdByName(this, "id", "lv_pay"));
        lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt counts from the first visible row. It matches selectedPosition
                // because the list is sized to show every row, so the first visible row is row 0.
                ImageView previousSelect = parent.getChildAt(selectedPosition).findViewById(MResource.getIdByName(parent.getContext(), "id", "select"));
                previousSelect.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout1"));
                ImageView currentSelect = view.findViewById(MResource.getIdByName(parent.getContext(), "id", "select"));
                currentSelect.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout2"));
                // Charging reads this index into charge_channels.
                selectedPosition = position;
            }
        });
        // Runs last, once lv_pay and its click handler are set up.
        getPayType();
    }

    /**
     * payV2 blocks until the payment UI finishes, so it runs on its own thread, and the result map
     * goes back to mHandler under SDK_PAY_FLAG.
     */
    final void payTask(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PtbActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Measures each row with unspecified size, sums the heights, adds one divider between each
     * pair of rows and sets that as the list height. Any exception leaves the height unchanged.
     */
    final void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        try {
            ChannelAdapter listAdapter = (ChannelAdapter) listView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            // Example: three rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px.
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
            //params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        } catch (Exception e) {

        }

    }

    /**
     * Hides the soft keyboard using the window token of the given view; it does nothing when the
     * input method is not active.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }


    @Override
    public void onClick(View v) {

        // Only switches the selection to the typed amount. money is not touched here, because the
        // typed value is read when charging.
        if (v.getId() == ptb_ll_4.getId() || v.getId() == et_money.getId()) {
            ptb_ll_4.setSelected(true);
            et_money.setCursorVisible(true);// 光标
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);

        }

        // Each branch shares money and selectedPosition. Every later check in onClick is a
        // separate if, so one click can match only its own view id.
        if (v.getId() == btn_charge.getId()) {
            if (BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()) {
                Toast.makeText(mContext, "当前是云游环境，不支持购买平台币，请在盒子内购买", Toast.LENGTH_SHORT).show();
                return;
            }
            // selectedPosition starts at 0, so the first listed channel is used until the user
            // picks another. With no channel listed (yet) there is nothing to charge with.
            if (charge_channels.isEmpty()) {
                return;
            }
            // selectedPosition is an index into charge_channels, which matches the list row order.
            int channelId = ((ChannelMessage) charge_channels.get(selectedPosition)).channelId;
            // Non-empty typed text overrides the preset. Typing 125 gives money 12.5. Preset taps
            // clear the field, so it holds text only if the user typed after the last preset.
            if (!TextUtils.isEmpty(et_money.getText().toString())) {
                money = Double.valueOf(et_money.getText().toString()) / 10.0;
            }
            // Shown before branching; each branch's onPostExecute dismisses it.
            DialogUtil.showDialog(mContext, "加载中...");
            // The channel id picks which server call creates the order and which extras the pay
            // page gets.
            if (channelId == 2) {
                new AsyncTask<Void, Void, ResultCode<String>>() {
                    @Override
                    protected ResultCode<String> doInBackground(Void... voids) {

                        ResultCode<String> res = null;
                        try {
                            // The coin text is money × 10 concatenated as a double, e.g. 12.5
                            // gives "125.0平台币", and the same text is passed twice.
                            res = GetDataImpl.getInstance(PtbActivity.this).chargePtbWithAileHua("zfb", money, WancmsSDKAppService.userinfo.username,
                                    WancmsSDKAppService.gameid, getOutTradeNo(), SaveUserInfoManager.getInstance(mContext).get("imei"),
                                    WancmsSDKAppService.appid, WancmsSDKAppService.agentid, money * 10 + "平台币", money * 10 + "平台币", "", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return res;
                    }

                    @Override
                    protected void onPostExecute(ResultCode<String> resultCode) {
                        super.onPostExecute(resultCode);
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A null result means the request threw; any other code but 1 shows the
                        // server's own message.
                        if (resultCode == null || resultCode.code != 1) {
                            String msg = resultCode == null ? "本地服务器错误,生成预支付订单失败" : resultCode.msg;
                            Toast.makeText(PtbActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The pay page loads data as a URL, with pay_type telling it which flow
                        // this is.
                        Intent intent = new Intent(PtbActivity.this, AiLeHuaWebPayActivity.class);
                        intent.putExtra("pay_url", resultCode.data);
                        intent.putExtra("title", "平台币充值");
                        intent.putExtra("pay_type", "jz_zfb");
                        startActivity(intent);

                    }


                }.execute();
            } else if (channelId == 7) {
                // This channel sends whole-unit amounts and can answer with either a URL or an
                // inline form.
                new AsyncTask<Void, Void, ResultCode<String>>() {
                    @Override
                    protected ResultCode<String> doInBackground(Void... voids) {

                        ResultCode<String> res = null;
                        try {
                            // Only whole yuan are paid: (int) money below sends 12.5 as 12, so the
                            // coins are counted from that, 120, not from the typed 125.
                            int coins = (int) money * 10;
                            {
                                res = GetDataImpl.getInstance(PtbActivity.this).chargeWithCenpay(WancmsSDKAppService.agentid, coins, "百度消费币", (int) money, "alipayh5", getOutTradeNo());
                                if (res == null) {
                                    return null;
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return res;
                    }

                    @Override
                    public void onPostExecute(ResultCode<String> resultCode) {
                        super.onPostExecute(resultCode);
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Code 1 and DATA_ERROR both continue: DATA_ERROR carries the form as JSON
                        // in msg rather than as a failure.
                        if (resultCode == null || (resultCode.code != 1 && resultCode.code != ResultCode.DATA_ERROR)) {
                            String msg = resultCode == null ? "请求服务器错误，生成预支付订单失败" : resultCode.msg;
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent intent = new Intent(PtbActivity.this, AiLeHuaWebPayActivity.class);
                        if (resultCode.code == ResultCode.DATA_ERROR) {
                            // Parses msg and takes its "data" object, which holds the form fields.
                            JSONObject dataJson = JSONObject.parseObject(resultCode.msg);
                            JSONObject data = dataJson.getJSONObject("data");

                            // Turns the data object back into text, unescapes "\/" to "/", deletes
                            // any "data:" text and cuts the first and last characters. For
                            // example, {"a":"x"} becomes "a":"x".
                            String payForm = data.toJSONString();
                            payForm = payForm.replace("\\/", "/");
                            payForm = payForm.replace("data:", "");
                            payForm = payForm.substring(1);
                            payForm = payForm.substring(0, payForm.length() - 1);

                            // The form goes under cenpaystr instead of pay_url, so the pay page
                            // gets no pay_type in this case.
                            intent.putExtra("cenpaystr", payForm);
                        } else {
                            intent.putExtra("pay_url", resultCode.data);
                            intent.putExtra("pay_type", "cenpay");
                        }
                        intent.putExtra("title", "平台币充值");

                        startActivity(intent);
                    }
                }.execute();
            } else if (channelId == 6) {
                // Coins come from (int)(money * 10), so typing 125 gives money 12.5 and 125 coins.
                // The description strings carry the money value itself, 12.5.
                new AsyncTask<Void, Void, ResultCode<String>>() {
                    @Override
                    protected ResultCode<String> doInBackground(Void... voids) {

                        ResultCode<String> res = null;
                        try {

                            int coins = (int) (money * 10);
                            res = GetDataImpl.getInstance(PtbActivity.this).chargePtbWithMoYuanWeiXin("wxpay", WancmsSDKAppService.userinfo.username, WancmsSDKAppService.agentid, WancmsSDKAppService.gameid,
                                    coins, money + "百度消费币", money + "百度消费币", getOutTradeNo());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return res;
                    }

                    @Override
                    public void onPostExecute(ResultCode<String> resultCode) {
                        super.onPostExecute(resultCode);
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resultCode == null || resultCode.code != 1) {
                            String msg = resultCode == null ? "网络错误，生成预支付订单失败" : resultCode.msg;
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent intent = new Intent(PtbActivity.this, AiLeHuaWebPayActivity.class);
                        intent.putExtra("pay_url", resultCode.data);
                        intent.putExtra("title", "平台币充值");
                        intent.putExtra("pay_type", "moyuan_wx");

                        startActivity(intent);

                    }
                }.execute();
            } else if (channelId == 10 || channelId == 5) {


                // Ids 10 and 5 share one task and differ only in the server call, with the same
                // arguments: coins as (int)(money * 10), a new order number and description text.
                new AsyncTask<Void, Void, ResultCode>() {
                    @Override
                    protected ResultCode doInBackground(Void... voids) {

                        ResultCode<String> res = null;
                        try {
                            // channelId is an effectively final local, so the background thread
                            // reads the id chosen at click time.
                            if (channelId == 10) {
                                res = GetDataImpl.getInstance(PtbActivity.this).chargePtbWithRongQie("alipay", WancmsSDKAppService.userinfo.username, WancmsSDKAppService.agentid,
                                        WancmsSDKAppService.gameid, (int) (money * 10), getOutTradeNo(), money + "百度消费币", money + "百度消费币");
                            } else {
                                res = GetDataImpl.getInstance(PtbActivity.this).chargePtbWithJFPY("alipay", WancmsSDKAppService.userinfo.username, WancmsSDKAppService.agentid,
                                        WancmsSDKAppService.gameid, (int) (money * 10), getOutTradeNo(), money + "百度消费币", money + "百度消费币");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return res;
                    }

                    @Override
                    protected void onPostExecute(ResultCode resultCode) {
                        super.onPostExecute(resultCode);
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resultCode == null || resultCode.code != 1) {
                            String msg = resultCode == null ? "本地服务器错误,生成预支付订单失败" : resultCode.msg;
                            Toast.makeText(PtbActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Same extras as channel 2, including pay_type jz_zfb.
                        Intent intent = new Intent(PtbActivity.this, AiLeHuaWebPayActivity.class);
                        intent.putExtra("pay_url", resultCode.data);
                        intent.putExtra("title", "平台币充值");
                        intent.putExtra("pay_type", "jz_zfb");
                        startActivity(intent);

                    }


                }.execute();
            }
        }
        if (v.getId() == ivBack.getId()) {
            // 在返回的时候关闭当前的Activity。
            finish();
        }
        // Each preset clears the typed text so it no longer overrides money, then stores its
        // amount as is, without the division by 10 used for typed input, and selects only its own
        // view.
        if (v.getId() == ll_10.getId()) {
            et_money.setText("");
            money = 10;
            ll_10.setSelected(true);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);

        }
        if (v.getId() == ll_30.getId()) {
            et_money.setText("");
            money = 30;
            ll_10.setSelected(false);
            ll_30.setSelected(true);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);

        }
        if (v.getId() == ll_50.getId()) {
            et_money.setText("");
            money = 50;
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(true);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);

        }
        if (v.getId() == ll_100.getId()) {
            et_money.setText("");
            money = 100;
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(true);
            ll_500.setSelected(false);
            ll_1000.setSelected(false);

        }
        if (v.getId() == ll_500.getId()) {
            et_money.setText("");
            money = 500;
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(true);
            ll_1000.setSelected(false);

        }
        if (v.getId() == ll_1000.getId()) {
            et_money.setText("");
            money = 1000;
            ll_10.setSelected(false);
            ll_30.setSelected(false);
            ll_50.setSelected(false);
            ll_100.setSelected(false);
            ll_500.setSelected(false);
            ll_1000.setSelected(true);

        }



    }

    /**
     * The layout is resolved by name and must be set before initView looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "aiqu_activity_ptb"));
        initView();
    }


    /**
     * Reloads the balance on return from the pay page; on first launch this follows the call
     * inside initView, so two requests go out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();

    }
}
