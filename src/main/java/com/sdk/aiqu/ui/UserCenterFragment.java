/*
 * Runs the signed-in player's account center: profile, balances, real-name and phone-binding
 * status, the quick-login and floating-view switches, and a panel of sub-accounts that can be
 * added and renamed. initView looks up every view by name through MResource and wires the clicks,
 * and onClick sends each click by view id to a dialog, another activity or a server call. Each
 * server call is an AsyncTask that builds a JSON body from the static WancmsSDKAppService session
 * in the background and updates views in onPostExecute on the main thread. getUserInfo runs on
 * each onResume and after a real-name or phone change, and writes phone, uid and weidu back into
 * that shared session, which the phone dialog and the box-app intent read later. The sub-account
 * list lives in mDatas and adapter: getTrumpet replaces both, addTrumpet reloads through
 * getTrumpet, and a rename edits one entry in place.
 */
package com.sdk.aiqu.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.google.gson.Gson;
import com.sdk.aiqu.WancmsSDKManager;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.TrumpetResult;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.BindDialog;
import com.sdk.aiqu.view.ChangePwdDialog;
import com.sdk.aiqu.view.IdentifyDialog;
import com.sdk.aiqu.view.TipDialog;
import com.sdk.aiqu.view.TrumpetManageAdapter;
import com.sdk.aiqu.view.WancmsDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvService;
    private TextView tvCharge;
    TextView tv_message;
    private TextView tv_snatch;
    // 账号管理
    private RelativeLayout rl_small_account_view;
    private ImageView iv_back;
    //修改昵称
    TextView tv_nick;
    private ImageView iv_change_nick;
    //小号管理
    private RelativeLayout rl_small_account;
    //修改密码
    private RelativeLayout rl_change_pwd;
    //实名认证
    RelativeLayout rl_real_name;
    TextView tv_real_name;
    //手机绑定
    RelativeLayout rl_phone_binding;
    private ImageView iv_login_switch;
    ImageView iv_icon;
    //游戏渠道
    private TextView tv_channel;
    private RelativeLayout rl_channel;
    private TextView tv_channel_flag;
    //账号，T币，代金券,返利币
    TextView tv_account;
    TextView tvPtb;//T币
    TextView tv_phone_bind;
    TextView tvDjq;
    TextView tv_rebate;
    ImageView iv_float_switch;
    /**
     * Passed to SeviceActivity as "show_tel". It stays "1" until the first getUserInfo reply
     * overwrites it with the server's show_tel value.
     */
    String isShowTel = "1";
    /**
     * Flipped each time the five-tap gesture in onDisplaySettingButton completes. Both branches
     * there write the same labels, so this value changes no output.
     */
    private boolean mShow=true;
    /**
     * Timestamps of the last five taps on the channel row, oldest first. It is null until the
     * first tap and reset to null after each completed gesture.
     */
    long[] mHits = null;
    private Button btnAdd;
    private ListView lvTrumpet;
    /**
     * Raw List that holds TrumpetResult.DataBean items. getTrumpet replaces it with the server
     * list, and the rename handler reads it by row position.
     */
    List mDatas;
    /**
     * Always rebuilt together with mDatas in getTrumpet, so notifyDataSetChanged in the rename
     * handler acts on the adapter that wraps the current list.
     */
    TrumpetManageAdapter adapter;
    LinearLayout ll_rebate;
    private TextView tv_ptb_flag;
    private TextView tv_flb_flag;
    private TextView tv_deduction_flag;
    private LinearLayout ll_ptb;

    @Override
    protected void initView() {

        // Each id is resolved from its resource name through MResource rather than from a
        // generated R class. A renamed or missing layout id therefore fails only at runtime, when
        // findViewById returns null and the next call on that view throws.
        rl_small_account_view=(RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext,"id","rl_small_account_view"));
        tv_nick =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_nick"));
        tvPtb =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_ptb"));
        tvDjq =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_djq"));
        tv_rebate =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_rebate"));
        iv_icon =(ImageView) contentView.findViewById(MResource.getIdByName(mContext,"id","iv_icon"));
        tvService=(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_service"));
        tvService.setOnClickListener(this);
        // setCompoundDrawables draws a Drawable at its own bounds, so the bounds must be set first
        // or the icon has zero size. Here bounds (5,0,120,110) give a 115 by 110 pixel icon
        // shifted 5 pixels right.
        Drawable drawable = getResources().getDrawable(MResource.getIdByName(mContext,"drawable","aiqu_service"));
        drawable.setBounds(5,0,120,110);
        tvService.setCompoundDrawables(null,drawable,null,null);

        tv_message=(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_message"));
        tv_message.setOnClickListener(this);
        Drawable drawableMessage = getResources().getDrawable(MResource.getIdByName(mContext,"drawable","aiqu_system_message"));
        drawableMessage.setBounds(0,0,110,110);
        tv_message.setCompoundDrawables(null,drawableMessage,null,null);

        tvCharge=(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_charge"));
        tvCharge.setOnClickListener(this);
        Drawable drawableCharge =getResources().getDrawable(MResource.getIdByName(mContext,"drawable","aiqu_qianbao"));
        drawableCharge.setBounds(0,0,110,110);
        tvCharge.setCompoundDrawables(null,drawableCharge,null,null);

        tv_snatch=(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_snatch"));
        tv_snatch.setOnClickListener(this);
        Drawable drawableSnatch = getResources().getDrawable(MResource.getIdByName(mContext,"drawable","aiqu_mouth"));
        drawableSnatch.setBounds(5,0,120,110);
        tv_snatch.setCompoundDrawables(null,drawableSnatch,null,null);

        // The three balance labels below get left-side icons of fixed pixel sizes (60x60, 60x60
        // and 70x50), set the same way as the icons above.
        tv_channel_flag=(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_channel_flag"));
        tv_ptb_flag =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_ptb_flag"));
        Drawable ptb = getResources().getDrawable(MResource.getIdByName(mContext,"drawable","aiqu_user_ptb"));
        ptb.setBounds(0,0,60,60);
        tv_ptb_flag.setCompoundDrawables(ptb,null,null,null);

        tv_flb_flag =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_flb_flag"));
        Drawable flb = getResources().getDrawable(MResource.getIdByName(mContext,"drawable","aiqu_rebate"));
        flb.setBounds(0,0,60,60);
        tv_flb_flag.setCompoundDrawables(flb,null,null,null);

        tv_deduction_flag =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_deduction_flag"));
        Drawable djq = getResources().getDrawable(MResource.getIdByName(mContext,"drawable","aiqu_daijinquan"));
        djq.setBounds(0,0,70,50);
        tv_deduction_flag.setCompoundDrawables(djq,null,null,null);

        iv_change_nick =(ImageView) contentView.findViewById(MResource.getIdByName(mContext,"id","iv_change_nick"));
        iv_change_nick.setOnClickListener(this);
        // 小号管理
        rl_small_account =(RelativeLayout)contentView.findViewById(MResource.getIdByName(mContext,"id","rl_small_account"));
        rl_small_account.setOnClickListener(this);
        //修改密码
        rl_change_pwd =(RelativeLayout)contentView.findViewById(MResource.getIdByName(mContext,"id","rl_change_pwd"));
        rl_change_pwd.setOnClickListener(this);
        //实名认证
        rl_real_name=(RelativeLayout)contentView.findViewById(MResource.getIdByName(mContext,"id","rl_real_name"));
        rl_real_name.setOnClickListener(this);
        tv_channel =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_channel"));
        //手机绑定
        rl_phone_binding=(RelativeLayout)contentView.findViewById(MResource.getIdByName(mContext,"id","rl_phone_binding"));
        rl_phone_binding.setOnClickListener(this);
        iv_login_switch=(ImageView)contentView.findViewById(MResource.getIdByName(mContext,"id","iv_login_switch"));
        iv_login_switch.setOnClickListener(this);
        iv_float_switch=(ImageView)contentView.findViewById(MResource.getIdByName(mContext,"id","iv_float_switch"));
        iv_float_switch.setOnClickListener(this);
        //游戏渠道
        rl_channel =(RelativeLayout)contentView.findViewById(MResource.getIdByName(mContext,"id","rl_channel"));
        // This row uses its own listener rather than onClick, so every tap goes to the five-tap
        // counter in onDisplaySettingButton.
        rl_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisplaySettingButton();
            }
        });
        tv_real_name =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_real_name"));
        tv_account =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_account"));
        tv_phone_bind =(TextView) contentView.findViewById(MResource.getIdByName(mContext,"id","tv_phone_bind"));
        ll_ptb=(LinearLayout)contentView.findViewById(MResource.getIdByName(mContext,"id","ll_ptb"));
        ll_ptb.setOnClickListener(this);
        ll_rebate=(LinearLayout)contentView.findViewById(MResource.getIdByName(mContext,"id","ll_rebate"));
        //判断登录状态开关
        if(TextUtils.isEmpty(SaveUserInfoManager.getInstance(mContext).get("is_quick_login"))){
            SaveUserInfoManager.getInstance(mContext).save("is_quick_login","1");
            iv_login_switch.setImageResource(MResource.getIdByName(mContext,"drawable","aiqu_switch_open"));
        }else{
            if(!SaveUserInfoManager.getInstance(mContext).get("is_quick_login").equals("1")){
                iv_login_switch.setImageResource(MResource.getIdByName(mContext,"drawable","aiqu_switch_close"));
            }else{
                iv_login_switch.setImageResource(MResource.getIdByName(mContext,"drawable","aiqu_switch_open"));
            }
        }
        // The list starts empty so the adapter created below has something to wrap before the
        // server reply arrives.
        mDatas = new ArrayList<TrumpetResult.DataBean>();
        // The reply is delivered by onPostExecute on the main thread, which cannot run until
        // initView returns. By then lvTrumpet below is assigned, so getTrumpet can set its adapter
        // even though it starts before the ListView lookup.
        getTrumpet();
        iv_back=(ImageView) contentView.findViewById(MResource.getIdByName(mContext,"id","iv_back"));
        iv_back.setOnClickListener(this);
        btnAdd = (Button) contentView.findViewById(MResource.getIdByName(mContext,"id",
                        "trumpet_add"));
        // The add dialog is created with type 1. Its confirm callback hands the typed nickname to
        // addTrumpet once the nickname passes the length check.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WancmsDialog addDialog = new WancmsDialog(mContext, MResource.getIdByName(
                        mContext, "style", "MyDialogStyle"),1);
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text input work with the soft
                // keyboard. The bare EditText passed to setView serves the same purpose.
                addDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                EditText editText = new EditText(mContext);
                addDialog.setView(editText);
                addDialog.setCanceledOnTouchOutside(false);
                addDialog.show();
                addDialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                    @Override
                    public void doBind(String nickname) {
                        // Only 1 to 7 characters get through. An empty string and "abcdefgh" (8
                        // characters) each show a toast and are not sent.
                        if (nickname.equals("")){
                            Toast.makeText(mContext,"昵称不能为空",Toast.LENGTH_SHORT).show();
                        }else if(nickname.length() >= 8){
                            Toast.makeText(mContext,"昵称长度不能超过8位",Toast.LENGTH_SHORT).show();
                        }else {
                            addTrumpet(nickname);
                        }
                        // The dialog closes on every outcome, including a rejected nickname, so
                        // the player must reopen it to try again.
                        addDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        addDialog.dismiss();
                    }
                });
            }
        });
        lvTrumpet = (ListView) contentView.findViewById(MResource.getIdByName(mContext,"id","trumpet_listview"));
        adapter = new TrumpetManageAdapter(mContext, mDatas);
        // Tapping a row opens a type 2 dialog to rename that sub-account, with the same 1-to-7
        // character rule.
        lvTrumpet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WancmsDialog renameDialog = new WancmsDialog(mContext, MResource.getIdByName(
                        mContext, "style", "MyDialogStyle"),2);
                renameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                EditText editText = new EditText(mContext);
                renameDialog.setView(editText);
                renameDialog.setCanceledOnTouchOutside(false);
                renameDialog.show();
                renameDialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                    @Override
                    public void doBind(String nickname) {
                        if (nickname.equals("")){
                            Toast.makeText(mContext,"昵称不能为空",Toast.LENGTH_SHORT).show();
                        }else if(nickname.length() >= 8){
                            Toast.makeText(mContext,"昵称长度不能超过8位",Toast.LENGTH_SHORT).show();
                        }else {
                            // The request runs off the main thread. Only onPostExecute touches
                            // mDatas' entries after success and the adapter.
                            new AsyncTask<Void, Void, ResultCode>() {
                                @Override
                                protected ResultCode doInBackground(Void... voids) {
                                    JSONObject object=new JSONObject();
                                    try {
                                        // The keys "z", "c", "e" and "f" carry the session
                                        // username, gameid, agentid and appid. The same key set is
                                        // repeated in the real-name and phone requests below.
                                        object.put("z", WancmsSDKAppService.userinfo.username);
                                        object.put("c",WancmsSDKAppService.gameid);
                                        object.put("e",WancmsSDKAppService.agentid);
                                        object.put("f",WancmsSDKAppService.appid);
                                        // position is the tapped row index, used here to look up
                                        // the sub-account's username in mDatas at the time the
                                        // task runs.
                                        object.put("xiaohao",((TrumpetResult.DataBean) mDatas.get(position)).getUsername());
                                        object.put("x",nickname);
                                        // The server gets a 1-based index, so the first row
                                        // (position 0) is sent as "1".
                                        object.put("index",String.valueOf(position+1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return GetDataImpl.getInstance(mContext).changeTrumptNick(object.toString());
                                }

                                @Override
                                protected void onPostExecute(ResultCode resultCode) {
                                    super.onPostExecute(resultCode);
                                    // On success the nickname stored in the row comes from
                                    // resultCode.data, the server's value, not from the typed
                                    // text. Then notifyDataSetChanged redraws the list.
                                    if(resultCode.code==1){
                                        ((TrumpetResult.DataBean)mDatas.get(position)).setNickname(resultCode.data);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The server message is shown for both success and failure.
                                    Toast.makeText(mContext,resultCode.msg,Toast.LENGTH_SHORT).show();
                                }
                            }.execute();
                        }
                        renameDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        renameDialog.dismiss();
                    }
                });
            }
        });
        // Installs the initial empty adapter. A getTrumpet reply later swaps in a new one.
        lvTrumpet.setAdapter(adapter);
    }

    @Override
    protected String setContentView() {
        return "aiqu_fragment_user_center";
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if(v.getId()==tvService.getId()){
            intent=new Intent(mContext,SeviceActivity.class);
            intent.putExtra("show_tel",isShowTel);
            startActivity(intent);
        }
        if(v.getId()== rl_change_pwd.getId()){
            // The password dialog is shown and left to handle its own input. No result comes back
            // to this fragment.
            ChangePwdDialog changePwdDialog = new ChangePwdDialog(mContext, MResource.getIdByName(mContext,"style","MyDialogStyle"));
            changePwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText editText = new EditText(mContext);
            changePwdDialog.setView(editText);
            changePwdDialog.show();
        }
        if(v.getId()== rl_real_name.getId()){
            // The real-name dialog cannot be cancelled, so it closes only through a successful
            // submission in onPostExecute below.
            final IdentifyDialog identifyDialog = new IdentifyDialog(mContext, MResource.getIdByName(
                    mContext, "style", "MyDialogStyle"));
            identifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText editText = new EditText(mContext);
            identifyDialog.setView(editText);
            identifyDialog.setCancelable(false);
            identifyDialog.show();
            identifyDialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
                @Override
                public void doBind(String realname, String identification_card) {
                    // Blank fields show a toast and send nothing, leaving the dialog open for
                    // correction.
                    if(realname.equals("")){
                        Toast.makeText(mContext, "请填写真实姓名", Toast.LENGTH_LONG).show();
                    }else if(identification_card.equals("")){
                        Toast.makeText(mContext, "请填写身份证号", Toast.LENGTH_LONG).show();
                    }else {
                        new AsyncTask<Void, Void, ResultCode>() {
                            @Override
                            protected ResultCode doInBackground(Void... voids) {
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("z", WancmsSDKAppService.userinfo.username);
                                    object.put("c",WancmsSDKAppService.gameid);
                                    object.put("e",WancmsSDKAppService.agentid);
                                    object.put("f",WancmsSDKAppService.appid);
                                    object.put("idcard",identification_card);
                                    object.put("realname",realname);
                                    // Unlike the sub-account calls, this request also carries the
                                    // session token and login time.
                                    object.put("token", WancmsSDKAppService.userinfo.token);
                                    object.put("logintime",WancmsSDKAppService.userinfo.timeStamp);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return GetDataImpl.getInstance(mContext).goRealName(object.toString());
                            }

                            @Override
                            protected void onPostExecute(ResultCode resultCode) {
                                super.onPostExecute(resultCode);
                                // Success closes the dialog and reloads the profile, which marks
                                // the row "已认证" and disables it. A failure keeps the dialog open
                                // with the server message.
                                if (resultCode.code == 1) {
                                    Toast.makeText(mContext,resultCode.msg,Toast.LENGTH_SHORT).show();
                                    identifyDialog.dismiss();
                                    getUserInfo();
                                }else{
                                    Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        }.execute();
                    }

                }
            });
        }
        if(v.getId()==rl_phone_binding.getId()){
            final BindDialog bindDialog;
            // The dialog type follows the phone number cached in the session. getUserInfo sets it
            // to "" or to the server's bind_phone, so the choice between BIND_PHONE and
            // UNBIND_PHONE matches the last profile reply.
            if(TextUtils.isEmpty(WancmsSDKAppService.userinfo.phone)){
                 bindDialog= new BindDialog(mContext, BindDialog.BIND_PHONE, MResource.getIdByName(
                        mContext, "style", "corner_dialog_style"));
            }else{
                 bindDialog= new BindDialog(mContext, BindDialog.UNBIND_PHONE, MResource.getIdByName(
                        mContext, "style", "corner_dialog_style"));
            }
            EditText editText = new EditText(mContext);
            bindDialog.setView(editText);
            bindDialog.setCanceledOnTouchOutside(false);
            bindDialog.show();
            bindDialog.setClicklistener(new BindDialog.ClickListenerInterface() {

                @Override
                public void doBind(String phone, String code) {
                    // Each empty field returns early with a toast, leaving the dialog open so the
                    // player can fill it in.
                    if(phone.equals("")){
                        Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(code.equals("")){
                        Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    new AsyncTask<Void, Void, ResultCode>() {
                        @Override
                        protected ResultCode doInBackground(Void... voids) {
                            JSONObject object=new JSONObject();
                            try {
                                object.put("z", WancmsSDKAppService.userinfo.username);
                                object.put("c",WancmsSDKAppService.gameid);
                                object.put("e",WancmsSDKAppService.agentid);
                                object.put("f",WancmsSDKAppService.appid);
                                object.put("bind_phone",phone);
                                object.put("verify",code);
                                object.put("class_id","4");
                                object.put("local","1");
                                object.put("ac","yz_code");
                                // A first binding sends is_bind = 1. Changing the number sends
                                // is_rebind = 2 and repeats the entered phone as bind_phone_new.
                                if(bindDialog.getType()==BindDialog.BIND_PHONE){
                                    object.put("is_bind",1);
                                }else{
                                    object.put("is_rebind",2);
                                    object.put("bind_phone_new",phone);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return GetDataImpl.getInstance(mContext).bindPhone(object.toString());
                        }

                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            // On success the dialog closes and getUserInfo refreshes the masked
                            // number and the cached phone. The toast wording depends on which
                            // dialog type was shown.
                            if (resultCode.code == 1) {
                                bindDialog.dismiss();
                                getUserInfo();
                                if(bindDialog.getType()==BindDialog.BIND_PHONE){
                                    Toast.makeText(mContext, "绑定成功", Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(mContext, "更换成功", Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                }

                @Override
                public void doCancel() {
                    bindDialog.dismiss();
                }
            });
        }
        // The nickname dialog has type 0. Unlike the sub-account dialogs, the name is sent without
        // any length or empty check.
        if(v.getId()==iv_change_nick.getId()){
            WancmsDialog nicknameDialog = new WancmsDialog(mContext, MResource.getIdByName(
                    mContext, "style", "MyDialogStyle"),0);
            nicknameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText editText = new EditText(mContext);
            nicknameDialog.setView(editText);
            nicknameDialog.setCanceledOnTouchOutside(false);
            nicknameDialog.show();
            nicknameDialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                @Override
                public void doBind(String name) {
                    // The dialog is dismissed right after this task starts, so the result is
                    // reported only through a toast and tv_nick.
                    new AsyncTask<Void, Void, ResultCode>() {
                        @Override
                        protected ResultCode doInBackground(Void... voids) {
                            return GetDataImpl.getInstance(mContext)
                                    .getChangeNameUrl(WancmsSDKAppService.userinfo.username,name);
                        }

                        @Override
                        protected void onPostExecute(final ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            // On success the label shows the text the player typed. An empty
                            // server message on failure falls back to "修改失败".
                            if (resultCode.code == 1) {
                                tv_nick.setText(name);
                                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!TextUtils.isEmpty(resultCode.msg)) {
                                    Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }.execute();
                    nicknameDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    nicknameDialog.dismiss();
                }
            });

        }
        // The icon switches to "closed" before the player answers. Only cancel puts it back to
        // "open", and nothing about this switch is saved to SaveUserInfoManager.
        if(v.getId()==iv_float_switch.getId()){
            iv_float_switch.setImageResource(MResource.getIdByName(mContext,"drawable","aiqu_switch_close"));
                final TipDialog tipDialog=new TipDialog(mContext, MResource.getIdByName(mContext,"style",
                        "MyDialogStyle"));
                tipDialog.setOnClickListener(new TipDialog.onClickListener() {
                    @Override
                    public void confirm() {
                        // Removed, not hidden, so the game's onResume cannot show it again.
                        WancmsSDKManager.getInstance(mContext.getApplicationContext()).removeFloatView();
                    }

                    @Override
                    public void cancel() {
                        iv_float_switch.setImageResource(MResource.getIdByName(mContext,"drawable","aiqu_switch_open"));
                    }
                });
                tipDialog.show();
        }
        if(v.getId()== iv_login_switch.getId()){
            // An empty stored value is treated like "1", so the first tap on a fresh install turns
            // quick login off by saving "0".
            if(TextUtils.isEmpty(SaveUserInfoManager.getInstance(mContext).get("is_quick_login"))||
                    SaveUserInfoManager.getInstance(mContext).get("is_quick_login").equals("1")){
                SaveUserInfoManager.getInstance(mContext).save("is_quick_login","0");
                iv_login_switch.setImageResource(MResource.getIdByName(mContext,"drawable","aiqu_switch_close"));
            }else{
                SaveUserInfoManager.getInstance(mContext).save("is_quick_login","1");
                iv_login_switch.setImageResource(MResource.getIdByName(mContext,"drawable","aiqu_switch_open"));
            }
        }

        // The sub-account panel is a view inside this layout that is shown and hidden in place. No
        // new screen opens.
        if(v.getId()== rl_small_account.getId()){
            rl_small_account_view.setVisibility(View.VISIBLE);
        }
        if(v.getId()==iv_back.getId()){
            rl_small_account_view.setVisibility(View.GONE);
        }
        // Opens the top-up screen. onResume then refreshes the balances when the player comes
        // back.
        if(v.getId()==tvCharge.getId()){
            intent=new Intent(mContext,PtbActivity.class);
            startActivity(intent);
        }
        if(v.getId()==tv_message.getId()){
            intent=new Intent(mContext,SystemMessageActivity.class);
            startActivity(intent);
        }
        if(v.getId()==tv_snatch.getId()){
            // Checked first: in a cloud-phone environment reported by BDGameSDK, only a toast
            // appears and neither the box app nor the browser is opened.
            if(BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()){
                Toast.makeText(mContext,"当前是云游环境，不支持跳转盒子",Toast.LENGTH_SHORT).show();
                return;
            }
           // If the box app is installed, its month-card activity is opened by explicit component,
           // with the class name built from the box package name. Otherwise a browser page is
           // opened with agentid as its channel parameter.
           if(AppUtil.isAppInstalled(mContext,UConstants.getAiquBoxPackageName())){
               Intent boxIntent = new Intent();
               ComponentName componentName = new ComponentName(UConstants.getAiquBoxPackageName(),UConstants.getAiquBoxPackageName()+".activity.function.mouthcard.MouthCardActivity");
               boxIntent.setComponent(componentName);
               // uid is the value getUserInfo last stored in the session. Before the first
               // successful profile reply it holds whatever the session was created with.
               boxIntent.putExtra("uid",WancmsSDKAppService.userinfo.uid);
               boxIntent.setAction(Intent.ACTION_VIEW);
               // Request code 800 is the only code this class uses. No result handler appears
               // here, so the returned result is not read.
               startActivityForResult(boxIntent,800);
           } else{
               Intent browserIntent = new Intent();
               browserIntent.setAction(Intent.ACTION_VIEW);
               Uri uri = Uri.parse("https://www.gamebox.example/app?channel="+WancmsSDKAppService.agentid);//调用浏览器
               browserIntent.setData(uri);
               startActivity(browserIntent);
           }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps balances, real-name and phone status, and the unread
        // badge current after returning from top-up, messages or the box app.
        getUserInfo();
    }

    /**
     * Posts the session credentials and fills the profile views from the reply. It also writes
     * phone, uid and weidu into the shared WancmsSDKAppService.userinfo for the phone dialog and
     * the box intent.
     */
    final void getUserInfo() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject object=new JSONObject();
                try {
                    object.put("cpsname", WancmsSDKAppService.agentid);
                    object.put("username", WancmsSDKAppService.userinfo.username);
                    object.put("sign", WancmsSDKAppService.userinfo.sign);
                    object.put("gameid",WancmsSDKAppService.gameid);
                    object.put("logintime",WancmsSDKAppService.userinfo.timeStamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This call takes its context from getActivity(), while the other requests in this
                // class use mContext.
                return GetDataImpl.getInstance(getActivity()).getUserInfo(
                        object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode.code == 1) {
                    try {
                        // getString and getInt throw JSONException for a missing key. Any field
                        // after a missing one is left unchanged, because the catch below skips the
                        // rest.
                        JSONObject object = new JSONObject(resultCode.data);
                        // An empty "user_nicename" shows the prompt "请设置昵称" instead of a blank
                        // label.
                        tv_nick.setText(!TextUtils.isEmpty(object.getString("user_nicename"))?
                                object.getString("user_nicename"):"请设置昵称");
                        tv_account.setText("账号："+object.getString("username"));
                        tvPtb.setText(object.getString("ttb"));
                        tvDjq.setText(object.getString("djq"));
                        tv_rebate.setText(object.getString("flb"));
                        // The rebate balance is parsed as a float and the row is hidden at zero or
                        // below. For example, "0.00" hides it and "12.5" shows it.
                        if(Float.valueOf(object.getString("flb"))<=0){
                            ll_rebate.setVisibility(View.GONE);
                        }else {
                            ll_rebate.setVisibility(View.VISIBLE);
                        }
                        // Only "1" counts as verified. Disabling the row stops it from reopening
                        // the real-name dialog.
                        if(object.getString("is_real").equals("1")){
                            rl_real_name.setEnabled(false);
                            tv_real_name.setText("已认证");
                        }else {
                            rl_real_name.setEnabled(true);
                            tv_real_name.setText("未认证");
                        }
                        if(TextUtils.isEmpty(object.getString("bind_phone"))){
                            rl_phone_binding.setEnabled(true);
                            tv_phone_bind.setText("点击绑定");
                            // Clearing the cached phone makes the next tap open a BIND_PHONE
                            // dialog.
                            WancmsSDKAppService.userinfo.phone="";
                        }else{
                            WancmsSDKAppService.userinfo.phone=object.getString("bind_phone");
                            // Masks the middle of the number with the first three and last four
                            // digits. For example, "13812345678" is shown as "138****5678".
                            tv_phone_bind.setText(WancmsSDKAppService.userinfo.phone.substring(0, 3) + "****"
                                    + WancmsSDKAppService.userinfo.phone.substring(WancmsSDKAppService.userinfo.phone.length() - 4,
                                    WancmsSDKAppService.userinfo.phone.length()));
                        }
                        // Stored for the next tap on the service entry, which forwards it to
                        // SeviceActivity.
                        isShowTel=object.getString("show_tel");
                        // The avatar loads as a circle through xUtils. The placeholder shows while
                        // loading, and the default user icon shows if loading fails.
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setLoadingDrawableId(MResource.getIdByName(mContext,"drawable","aiqu_placeholder"))
                                .setFailureDrawableId(MResource.getIdByName(mContext,"drawable","aiqu_user_icon"))
                                .setCircular(true).build();
                        x.image().bind(iv_icon,object.getString("avatar"),imageOptions);
                        WancmsSDKAppService.userinfo.uid=object.getString("uid");
                        // Only a positive unread count changes the icon, to the dotted version at
                        // 130x130. A zero count leaves whichever icon is already shown.
                        if(object.getInt("weidu")>0){
                            Drawable drawableMessage = getResources().getDrawable(MResource.getIdByName(mContext,"drawable","aiqu_system_message_point"));
                            drawableMessage.setBounds(0,0,130,130);
                            tv_message.setCompoundDrawables(null,drawableMessage,null,null);
                        }
                        WancmsSDKAppService.userinfo.weidu=object.getInt("weidu");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The server message is shown for a failed profile request. The views keep
                    // their previous values.
                    Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.e("UserCenterFragment","onDestroy");
    }
    public void  onDisplaySettingButton (){
        // Created lazily with five slots of zero. Because uptime is far past 1000 ms, the zero
        // entries keep the check below from passing until five real taps are stored.
        if (mHits == null) {
            mHits = new long[5];
        }
        // Shifts the window one slot left, dropping the oldest tap, so the newest time always
        // lands in the last slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Passes when five taps fall within one second. For example, taps at 100, 300, 500, 700
        // and 900 ms give 900 - 100 = 800 ≤ 1000.
        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
            // Resetting to null means the next trigger needs five new taps, not just one more.
            mHits = null;
            if(mShow){
                tv_channel_flag.setText("游戏渠道");
                tv_channel.setText(WancmsSDKAppService.agentid);
                mShow=false;
            }else{
                tv_channel_flag.setText("游戏渠道");
                tv_channel.setText(WancmsSDKAppService.agentid);
                mShow=true;
            }
        }
    }
    /**
     * Loads the sub-account list and replaces both mDatas and adapter on success. addTrumpet calls
     * this again after a creation, and initView calls it once on startup.
     */
    public void getTrumpet() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject json = new JSONObject();
                try {
                    // The list request is authenticated with the session timestamp and sign rather
                    // than the gameid and agentid keys the other sub-account calls send.
                    json.put("z", WancmsSDKAppService.userinfo.username);
                    json.put("timeStamp", WancmsSDKAppService.userinfo.timeStamp);
                    json.put("sign",WancmsSDKAppService.userinfo.sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(mContext)
                        .getTrumpet(json.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result.code == 1) {
                    Gson gson = new Gson();
                    // data is the array of sub-accounts (as TrumpetActivity reads it)
                    TrumpetResult trumpetResult = gson.fromJson("{\"data\":" + result.data + "}", TrumpetResult.class);
                    // Replaces the list object rather than filling the old one. The rename handler
                    // reads the field at click time, so it indexes into this new list.
                    mDatas = trumpetResult.getData();
                    // A new adapter is built over the new list and installed, so the adapter field
                    // and mDatas always refer to the same data.
                    adapter = new TrumpetManageAdapter(mContext, mDatas);
                    lvTrumpet.setAdapter(adapter);
                } else {
                    Toast.makeText(mContext,result.msg,Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
    /**
     * Creates a sub-account with the given nickname. On success the whole list is reloaded from
     * the server instead of being appended locally.
     */
    public void addTrumpet(final String nickname) {
        // The request identifies the game by "gid" and the channel by "cpsname", unlike the rename
        // call's single-letter keys.
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject object=new JSONObject();
                try {
                    object.put("username",WancmsSDKAppService.userinfo.username);
                    object.put("nickname",nickname);
                    object.put("gid",WancmsSDKAppService.gameid);
                    object.put("cpsname",WancmsSDKAppService.agentid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(mContext).addTrumpet(object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // Success triggers a full reload through getTrumpet. The server message is shown
                // whether creation succeeded or failed.
                if (result.code == 1) {
                    getTrumpet();
                }
                Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }
}
