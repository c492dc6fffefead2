/*
 * Authorization screen that shows a username passed in the intent and lets the user either log in
 * with it or switch accounts. onCreate binds the views and shows the bitmap from
 * AppUtil.getBitmap. It also loads the channel logo from the shared WancmsSDKAppService.userinfo
 * through xUtils image loading, then starts getUserInfo to fetch the nickname. The login and
 * change buttons both copy the shown username and the "pwd" extra into the shared userinfo and
 * finish with different result codes, so the caller decides what follows. getUserInfo also writes
 * the fetched uid into that same shared object.
 */
package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AppAuthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tv_username;
    TextView tv_nick;
    private Button btn_login;
    private Button btn_change;
    private ImageView iv_game_icon;
    private ImageView iv_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "aiqu_activity_app_auth"));
        ivBack = (ImageView) findViewById(MResource.getIdByName(this, "id", "tv_back"));
        ivBack.setOnClickListener(this);
        tv_username = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_username"));
        tv_nick = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_nick"));
        btn_login = (Button) findViewById(MResource.getIdByName(this, "id", "btn_login"));
        btn_login.setOnClickListener(this);
        btn_change = (Button) findViewById(MResource.getIdByName(this, "id", "btn_change"));
        btn_change.setOnClickListener(this);
        iv_game_icon = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_game_icon"));
        iv_game_icon.setImageBitmap(AppUtil.getBitmap(mContext));
        tv_username.setText(getIntent().getStringExtra("userName"));
        // Left blank until getUserInfo's response fills it in.
        tv_nick.setText("");

        iv_logo = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "iv_logo"));
        // Shows aiqu_placeholder while the logo loads and aiqu_logo if the load fails.
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_logo"))
                .build();

        x.image().bind(iv_logo, WancmsSDKAppService.userinfo.channel_img_url,options);
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
            // The zoomin/zoomout transition is applied right after finish so it plays when the
            // screen closes.
            overridePendingTransition(MResource.getIdByName(this, "anim", "zoomin"),
                    MResource.getIdByName(this, "anim", "zoomout"));
            return;
        }
        if (v.getId() == btn_login.getId()) {
            // Copies the shown username and the box account's password into the shared userinfo
            // before returning 1000.
            WancmsSDKAppService.userinfo.username = tv_username.getText().toString();
            WancmsSDKAppService.userinfo.password = getIntent().getStringExtra("pwd");
            setResult(NormalLoginActivity.QUICK_LOGIN_RESULT);
            finish();
            return;
        }
        if (v.getId() == btn_change.getId()) {
            WancmsSDKAppService.userinfo.username = tv_username.getText().toString();
            WancmsSDKAppService.userinfo.password = getIntent().getStringExtra("pwd");
            // Result 500 tells the caller to switch accounts, yet the same username and password
            // are still written to the shared userinfo first.
            setResult(500);
            finish();
            return;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... voids) {
                // The body carries cpsname from agentid, the username extra and gameid; a
                // JSONException is only printed and the request is still sent with whatever keys
                // were added.
                JSONObject param = new JSONObject();
                try {
                    param.put("cpsname", WancmsSDKAppService.agentid);
                    param.put("username", getIntent().getStringExtra("userName"));
                    param.put("gameid", WancmsSDKAppService.gameid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(mContext).getUserInfo(param.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result.code == 1) {
                    try {
                        JSONObject json = new JSONObject(result.data);
                        // getString throws when "user_nicename" is missing, which the catch below
                        // prints; an empty nickname shows the "请设置昵称" prompt instead.
                        if (!TextUtils.isEmpty(json.getString("user_nicename"))) {
                            tv_nick.setText(json.getString("user_nicename"));
                        } else {
                            tv_nick.setText("请设置昵称");
                        }
                        // Shares the try block with the nickname, so the uid is stored only when
                        // code is 1 and the nickname lookup did not throw.
                        WancmsSDKAppService.userinfo.uid = json.getString("uid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any code other than 1 shows the server's msg as a short toast.
                    Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
