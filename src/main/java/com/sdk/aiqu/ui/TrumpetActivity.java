/*
 * Lists the logged-in user's sub-accounts for the current game, lets the user add one, and on a
 * tap logs in as the chosen sub-account and hands it back to the calling activity. getTrumpet
 * fills mDatas, which TrumpetAdapter shares, from the server; addTrumpet reloads it after a
 * successful add. A tap goes through onItemClick, which applies the server's emulator switch, then
 * checkIsRealName. That either opens the identity dialog through realName or, for a verified
 * adult, calls backToLoginActivity. That last step writes sign, timestamp, sub-account name and
 * uid into the shared WancmsSDKAppService.userinfo, saves the nickname and finishes with
 * TRUMPET_RESULT.
 */
package com.sdk.aiqu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.TrumpetResult;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.Md5Util;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.ThreadPoolManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.IdentifyDialog;
import com.sdk.aiqu.view.TrumpetAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TrumpetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Result code passed to setResult when a sub-account is chosen, so the calling activity can
     * tell this outcome apart from a plain close.
     */
    public static final int TRUMPET_RESULT = 900;

    private TextView tvUsername;

    private TextView tv_exchange;
    private ImageView iv_explain;
    /**
     * Raw list of TrumpetResult.DataBean rows; list-click positions index straight into it, and
     * each later step casts the row back to DataBean.
     */
    List mDatas;

    private Button btnAdd;
    private ListView lvTrumpet;

    TrumpetAdapter adapter;
    private ImageView iv_icon;

    /**
     * 检测是否实名认证
     * @param position
     */
    final void checkIsRealName(int position){
        // The isRz flag read here is the one onCreate set from the intent's isRz extra, or the one
        // realName sets after a successful check. An unverified user gets the identity dialog,
        // whose success path checks age on its own.
        if (!WancmsSDKAppService.userinfo.isRz) {
            realName(position);
            WancmsSDKAppService.userinfo.isRz = false;
        } else {
            WancmsSDKAppService.userinfo.isRz = true;
            // age must be a numeric string, or parseInt throws. The "-1" stored by realName when
            // the server sends no age fails the check, so that user gets the minor toast instead
            // of logging in.
            int age = Integer.parseInt(WancmsSDKAppService.userinfo.age);
            if (age>=18){
                backToLoginActivity(position);
            }else {
                Toast.makeText(mContext,"未成年人禁止游戏",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 完成操作回到登录界面
     * @param position
     */
    final void backToLoginActivity(int position){
        // Everything below reads the row at position from mDatas, so the list must not have been
        // reloaded in a way that shifts that position since the tap.
        WancmsSDKAppService.isLogin=true;
        SaveUserInfoManager.getInstance(mContext).save("last_login_small_account",((TrumpetResult.DataBean)mDatas.get(position)).getNickname());
        String loginTime = String.valueOf(System.currentTimeMillis());
        // Turns the millisecond clock into seconds by dropping the last three digits, for example
        // "1700000000123" becomes "1700000000".
        loginTime = loginTime.substring(0,loginTime.length()-3);
        // MD5 of username, appKey and logintime joined as a query string in that order; sign and
        // timeStamp are stored together so they stay matched.
        String sign = Md5Util.md5("username="+WancmsSDKAppService.userinfo.username+"&appkey="+WancmsSDKAppService.appKey+"&logintime="+loginTime);
        WancmsSDKAppService.userinfo.sign=sign;
        WancmsSDKAppService.userinfo.timeStamp=loginTime;
        WancmsSDKAppService.userinfo.trumpetusername = ((TrumpetResult.DataBean) mDatas.get(position)).getUsername();
        WancmsSDKAppService.userinfo.uid = ((TrumpetResult.DataBean) mDatas.get(position)).getUid();
        // The returned extras carry the sub-account's own login_time and sign from the server, not
        // the values just computed; login_time must parse as a long or parseLong throws.
        Intent intent = new Intent();
        intent.putExtra("username", ((TrumpetResult.DataBean) mDatas.get(position)).getUsername());
        intent.putExtra("logintime", Long.parseLong(((TrumpetResult.DataBean) mDatas.get(position)).getLogin_time()));
        intent.putExtra("sign", ((TrumpetResult.DataBean) mDatas.get(position)).getSign());
        // The result must be set before finish so it reaches the caller with the TRUMPET_RESULT
        // code.
        setResult(TRUMPET_RESULT, intent);
        finish();
    }
    /**
     * Fetches the game's hint text by gid. Any reply code other than 1 yields an empty string, so
     * onPostExecute has a single empty case to test and never sees a null.
     */
    private void getNoticeBoard() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String data = "";
                JSONObject obj = new JSONObject();
                try {
                    obj.put("gid", WancmsSDKAppService.gameid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ResultCode result = GetDataImpl.getInstance(TrumpetActivity.this).getTrumpetHint(obj.toString());
                if (result.code == 1) {
                    data = result.data;
                }
                return data;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!result.isEmpty()) { // without a hint the welcome text stays
                    tvUsername.setText(result);
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "wancms_activity_trumpet"));
        mDatas = new ArrayList();
        // An isRz extra of "1" sets the shared flag to false; any other value, a missing extra
        // included, sets it to true. checkIsRealName later reads this flag.
        if ("1".equals(getIntent().getStringExtra("isRz"))) {
            WancmsSDKAppService.userinfo.isRz = false;
        } else {
            WancmsSDKAppService.userinfo.isRz = true;
        }
        // Views and the adapter must exist before either load starts, because both replies write
        // into them.
        initView();
        getTrumpet();
        getNoticeBoard();
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    private void initView() {
        tvUsername = (TextView) findViewById(MResource.getIdByName(this, "id", "trumpet_username"));
        tv_exchange = findViewById(MResource.getIdByName(this, "id", "tv_exchange"));
        // Closes with the zoomin/zoomout animations in place of the default transition; no result
        // is set on this path.
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(MResource.getIdByName(TrumpetActivity.this, "anim", "zoomin"),
                        MResource.getIdByName(TrumpetActivity.this, "anim", "zoomout"));
            }
        });
        iv_explain = findViewById(MResource.getIdByName(this, "id", "tv_explain"));
        iv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Info dialog that can't be cancelled by back or outside touch; only its confirm
                // button closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(TrumpetActivity.this);
                builder.setTitle("您的小号绑定的是“游戏币”平台。");
                builder.setMessage("平台下的小号一经绑定无法更换货币平台。");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
        // Default welcome line; getNoticeBoard replaces it only when the server returns a
        // non-empty hint.
        tvUsername.setText("欢迎" + WancmsSDKAppService.userinfo.username);
        iv_icon = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "iv_user"));
        btnAdd = (Button) findViewById(MResource.getIdByName(this, "id", "trumpet_add"));
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(TrumpetActivity.this);

                EditText et = new EditText(TrumpetActivity.this);
                et.setText("");
                et.setHint("小号最大长度不能超过8位");
                normalDialog.setTitle("添加小号");
                normalDialog.setView(et);

                normalDialog.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The trimmed name must be non-empty, and only names shorter than
                                // 8 characters reach addTrumpet: "abcdefg" (7) is sent, while
                                // "abcdefgh" (8) only shows a toast.
                                String nickname = et.getText().toString().trim();
                                if (nickname.equals("")) {
                                    Toast.makeText(TrumpetActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (nickname.length() < 8) {
                                    addTrumpet(nickname);
                                } else {
                                    Toast.makeText(TrumpetActivity.this, "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                normalDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                normalDialog.setCancelable(false);
                // 显示
                normalDialog.show();
            }
        });
        // Shows aiqu_placeholder while the avatar loads and aiqu_user_icon if it fails, both
        // cropped to a circle.
        ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_user_icon"))
                .setCircular(true)
                .build();
        x.image().bind(iv_icon, WancmsSDKAppService.userinfo.img_url, imageOptions);
        lvTrumpet = (ListView) findViewById(MResource.getIdByName(this, "id", "trumpet_listview"));
        // The adapter shares mDatas, so getTrumpet only needs to change the list and notify it.
        adapter = new TrumpetAdapter(this, mDatas);
        lvTrumpet.setAdapter(adapter);
        lvTrumpet.setOnItemClickListener(this);
    }

    /**
     * Opens the identity dialog for the row at position. The dialog can't be dismissed by back or
     * outside touch, and the success path below closes it.
     */
    private void realName(final int  position) {
        final IdentifyDialog dialog = new IdentifyDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard attach to the dialog's text
        // fields.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText et = new EditText(this);
        dialog.setView(et);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
            @Override
            public void doBind(String name, final String idCard) {
                // Both fields are checked before any request; an empty one shows a toast and
                // leaves the dialog open.
                if (name.equals("")) {
                    Toast.makeText(TrumpetActivity.this, "请填写真实姓名", Toast.LENGTH_LONG).show();
                    return;
                }
                if (idCard.equals("")) {
                    Toast.makeText(TrumpetActivity.this, "请填写身份证号", Toast.LENGTH_LONG).show();
                    return;
                }
                new AsyncTask<Void, Void, ResultCode>() {
                    @Override
                    protected ResultCode doInBackground(Void... params) {
                        // The game id is sent twice, as gameid and as gid, along with the chosen
                        // sub-account's username as xiaohao and the entered name and ID card.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("username", WancmsSDKAppService.userinfo.username);
                            obj.put("idcard", idCard);
                            obj.put("gameid", WancmsSDKAppService.gameid);
                            obj.put("deviceType", "an");
                            obj.put("xiaohao", ((TrumpetResult.DataBean) mDatas.get(position)).getUsername());
                            obj.put("gid", WancmsSDKAppService.gameid);
                            obj.put("realname", name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return GetDataImpl.getInstance(TrumpetActivity.this).identify(obj.toString());
                    }

                    @Override
                    protected void onPostExecute(ResultCode result) {
                        super.onPostExecute(result);
                        // On success the dialog is closed and isRz set before the age check, so an
                        // under-18 result leaves the user verified but only shown the minor toast.
                        // A failure code keeps the dialog open and shows the server message.
                        if (result.code == 1) {
                            if (!TextUtils.isEmpty(result.age)) {
                                WancmsSDKAppService.userinfo.age = result.age;
                            } else {
                                WancmsSDKAppService.userinfo.age = "-1";
                            }
                            WancmsSDKAppService.userinfo.isRz = true;
                            dialog.dismiss();
                            int age = Integer.parseInt(WancmsSDKAppService.userinfo.age);

                            if (age >= 18) {
                                Toast.makeText(TrumpetActivity.this, "实名认证成功", Toast.LENGTH_SHORT).show();
                                backToLoginActivity(position);
                            } else {
                                Toast.makeText(mContext, "未成年人禁止游戏", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(TrumpetActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }

        });
    }

    /**
     * Sends the nickname under the key jiaohao. When AppUtil reports the GZH mode, gzhCode is
     * "wancmsH5" and platform "wanyi" is added; otherwise gzhCode is empty and platform is absent.
     */
    public void addTrumpet(final String nickname) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("username", WancmsSDKAppService.userinfo.username);
                    obj.put("jiaohao", nickname);
                    obj.put("gid", WancmsSDKAppService.gameid);
                    obj.put("deviceType", "an");

                    obj.put("gzhCode", AppUtil.getGZHCodeIsGZH(TrumpetActivity.this) ? "wancmsH5" : "");

                    if (AppUtil.getGZHCodeIsGZH(TrumpetActivity.this)){
                        obj.put("platform", "wanyi");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(TrumpetActivity.this).addTrumpet(obj.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // A successful add reloads the whole list through getTrumpet rather than inserting
                // one row.
                if (result.code == 1) {
                    Toast.makeText(TrumpetActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    getTrumpet();
                } else {
                    Toast.makeText(TrumpetActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();
    }

    /**
     * Asks for this user's sub-accounts in the current game; a reply code other than 1 leaves
     * mDatas and the screen as they were.
     */
    public void getTrumpet() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("username", WancmsSDKAppService.userinfo.username);
                    obj.put("gid", WancmsSDKAppService.gameid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(TrumpetActivity.this).getTrumpet(obj.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result.code == 1) {

                    try {
                        //解析result.data ...
                        JSONArray trumpetArray = new JSONArray(result.data);
                        mDatas.clear(); // a reload (after addTrumpet) lists each row once
                        for (int i = 0; i < trumpetArray.length(); i++) {
                            JSONObject jsonObject = trumpetArray.getJSONObject(i);
                            TrumpetResult.DataBean trumpetResult = new TrumpetResult.DataBean();
                            trumpetResult.setId(jsonObject.getString("id"));
                            trumpetResult.setUsername(jsonObject.getString("username"));
                            trumpetResult.setUid(jsonObject.getString("uid"));
                            trumpetResult.setBalance(jsonObject.getString("balance"));
                            trumpetResult.setToken(jsonObject.getString("token"));
                            trumpetResult.setLogin_time(jsonObject.getString("login_time"));
                            trumpetResult.setSign(jsonObject.getString("sign"));
                            trumpetResult.setNickname(jsonObject.getString("nickname"));
                            trumpetResult.setRuid(jsonObject.getString("ruid"));
                            trumpetResult.setGid(jsonObject.getString("gid"));
                            mDatas.add(trumpetResult);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Asks the server for the emulator switch for this user, game and sub-account before the
     * real-name gate. position is final so the background task and the callbacks can read it.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {

                JSONObject obj = new JSONObject();
                try {
                    obj.put("username", WancmsSDKAppService.userinfo.username);
                    obj.put("gid", WancmsSDKAppService.gameid);
                    obj.put("xiaohao", ((TrumpetResult.DataBean) mDatas.get(position)).getUsername());
                    obj.put("deviceType", "an");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(TrumpetActivity.this).simulatorSwitch(obj.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // Code 1 with data "1" skips the emulator check. Code 1 with any other data checks
                // for an emulator and stops if one is found. -101 shows the message and stops.
                // Every other code, failures included, goes on to checkIsRealName.
                if (result.code == 1) {
                    if (!result.data.equals("1")){
                        // Only the boolean result decides here; the callback body is empty.
                        if (AppUtil.checkIsRunningInEmulator(TrumpetActivity.this, new AppUtil.EmulatorCheckCallback() {
                            @Override
                            public void findEmulator() {

                            }
                        })) {
                            //禁止模拟器登录
                            Toast.makeText(TrumpetActivity.this,"禁止从模拟器登录",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }else if (result.code == -101){
                    Toast.makeText(TrumpetActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkIsRealName(position);
            }
        }.execute();

    }
}
