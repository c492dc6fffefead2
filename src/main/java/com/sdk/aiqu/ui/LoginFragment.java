/*
 * Shows a login form that starts filled with the most recent locally stored account and lets the
 * user pick or delete stored accounts from a drop-down popup. On login the trimmed fields are
 * copied into the shared WancmsSDKAppService.userinfo object and checked, and a background task
 * sends that object's JSON to GetDataImpl.login. A success rewrites the account's stored record,
 * updates the shared user info and starts TrumpetActivity through the host activity. Code -77
 * opens a dialog that launches another app or a web page, and any other code shows the server
 * message. Every path writes to the shared userinfo, and the login task reads it, so the fields
 * must be copied there before the task starts.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageView iv_logo;
    /**
     * Filled from the fragment arguments in onCreate.
     */
    private String mParam1;
    private String mParam2;
    EditText et_username, et_pwd;
    ImageView iv_delete;
    private ImageView iv_userselect;
    private Button btn_forget;
    private boolean is_pwdshow = false;
    private Button btn_login;
    PopupWindow pw_select_user;
    /**
     * Backs PwAdapter and is reloaded from the database each time the popup opens; deleting a row
     * in the popup removes the entry here and from the database.
     */
    List<WancmsUserInfo> userLoginInfos;
    PwAdapter pw_adapter;
    /**
     * The account most recently picked from the popup.
     */
    WancmsUserInfo userinfo_select;

    /**
     * 获取本地记录的用户信息
     */
    private void getSqliteUser() {
        // Reads the last login off the UI thread. Any exception is printed and becomes null, so
        // the fields are then left as they were.
        new AsyncTask<Void, Void,  WancmsUserInfo>(){
            @Override
            protected  WancmsUserInfo doInBackground(Void... params) {
                try{
                    return UserLoginInfoDao.getInstance(mContext).getLastLoginUser();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(WancmsUserInfo lastUser) {
                super.onPostExecute(lastUser);
                // The fields are overwritten only when a stored user exists and both its username
                // and password are non-empty.
                if( lastUser ==null || TextUtils.isEmpty(lastUser.username) ||TextUtils.isEmpty(lastUser.password) )
                    return;
                et_username.setText( lastUser.username);
                et_pwd.setText( lastUser.password );
            }
        }.execute();
    }

    @Override
    protected String setContentView() {
        return "aiqu_fragment_login";
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Copies the current field text into the shared user info, turning empty text into null,
        // before the asynchronous reload refills the fields.
        String username = et_username.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        WancmsSDKAppService.userinfo.username = TextUtils.isEmpty(username) ? null : username;
        WancmsSDKAppService.userinfo.password = TextUtils.isEmpty(pwd) ? null : pwd;
        getSqliteUser();
    }


    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void setClickEvents() {
        btn_forget.setOnClickListener(this);
        iv_userselect.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    /**
     * Toggles the account popup: a tap while it is showing just closes it. The popup is built
     * once, and later openings only refresh the adapter.
     */
    private void userselect(View view) {
        if (pw_select_user != null && pw_select_user.isShowing()) {
            pw_select_user.dismiss();
            return;
        } else {
            if (userLoginInfos != null) {
                userLoginInfos.clear();
            }
            // A fresh query on every opening, so rows deleted earlier are not shown.
            userLoginInfos = UserLoginInfoDao.getInstance(mContext).getAllUsers();
            // A null result means no popup is shown.
            if( userLoginInfos == null){
                return;
            }
            if (pw_adapter == null) {
                pw_adapter = new PwAdapter();
            }
            // The popup is 260dp wide, converted to pixels for the current screen.
            int measuredWidth = DimensionUtil.dip2px(mContext,260);
            if (pw_select_user == null) {
                View contentView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "wancms_pw_list"), null);
                ListView lv_pw = (ListView) contentView.findViewById(MResource.getIdByName(mContext, "id", "lv_pw"));
                lv_pw.setCacheColorHint(Color.TRANSPARENT);
                lv_pw.setAdapter(pw_adapter);
                lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Picking a row fills both fields and the shared user info straight away.
                        pw_select_user.dismiss();
                        userinfo_select = userLoginInfos.get(position);
                        et_username.setText(userinfo_select.username);
                        et_pwd.setText(userinfo_select.password);
                        WancmsSDKAppService.userinfo.username = userinfo_select.username;
                        WancmsSDKAppService.userinfo.password = userinfo_select.password;
                    }
                });
                // The popup is focusable and gets a background drawable, so a touch outside it or
                // the back key closes it.
                pw_select_user = new PopupWindow(contentView, measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pw_select_user.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pw_select_user.setContentView(contentView);
            } else {
                pw_adapter.notifyDataSetChanged();
            }
            // Anchored below the view passed in, which onClick makes the username field.
            pw_select_user.showAsDropDown(view, 0, 0);
        }
    }


    @Override
    protected void initView() {
        et_username = (EditText) contentView.findViewById( MResource.getIdByName( mContext,"id","et_username"));
        // Together with the focus listener below, this shows the delete icon only while the
        // username field has focus and is not empty.
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher first runs on the setText calls further down, after iv_delete has
                // been looked up, so that lookup must stay above them.
                if(et_username.hasFocus() && !TextUtils.isEmpty(et_username.getText().toString())){
                    iv_delete.setVisibility(View.VISIBLE);
                }else{
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && !TextUtils.isEmpty(et_username.getText().toString())){
                    iv_delete.setVisibility(View.VISIBLE);
                }else{
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
        et_pwd = (EditText) contentView.findViewById( MResource.getIdByName( mContext,"id","et_pwd"));
        iv_userselect = (ImageView) contentView.findViewById( MResource.getIdByName( mContext,"id","iv_userselect"));
        iv_userselect.setTag("1");
        btn_login = (Button) contentView.findViewById( MResource.getIdByName( mContext,"id","btn_login"));
        btn_forget = (Button) contentView.findViewById( MResource.getIdByName( mContext,"id","btn_forget"));
        iv_delete = (ImageView) contentView.findViewById( MResource.getIdByName( mContext,"id","iv_delete"));
        iv_logo = (ImageView) contentView.findViewById( MResource.getIdByName( mContext, "id", "iv_logo" ));
        /** 加载logo **/
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId( MResource.getIdByName( mContext, "drawable", "aiqu_placeholder" ))
                .setFailureDrawableId( MResource.getIdByName( mContext, "drawable", "aiqu_logo" ))
                .setUseMemCache(false)
                .build();
        // The logo URL comes from the shared user info.
        x.image().bind( iv_logo, WancmsSDKAppService.userinfo.channel_img_url, options );
        // Reads the last login synchronously so the fields are filled at once; initData then
        // repeats the read in the background.
        WancmsUserInfo userinfo = UserLoginInfoDao.getInstance(mContext).getLastLoginUser();
        et_username.setText( userinfo.username );
        et_pwd.setText( userinfo.password );
        // Listeners are attached before initData copies the fields into the shared user info.
        setClickEvents();
        initData();
    }

    @Override
    public void onClick( View v ) {
        // Each branch compares the clicked view's id with one control.
        if (btn_login != null && v.getId() == btn_login.getId()) {
            String username = et_username.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();
            // The shared user info is updated before validation, so even a rejected attempt
            // changes it.
            WancmsSDKAppService.userinfo.username = TextUtils.isEmpty(username) ? null: username;
            WancmsSDKAppService.userinfo.password = !TextUtils.isEmpty(pwd) ? pwd :  null;
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Rejects any character from U+4E00 to U+9FA5 in either field; for example "ab中1"
                // is refused and "ab_1" passes.
                Pattern chinese = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher nameMatcher = chinese.matcher(username);
                if (nameMatcher.find()) {// 判断是否包含中文
                    Toast.makeText(mContext, "账号只能由英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                Matcher pwdMatcher = chinese.matcher(pwd);
                if (pwdMatcher.find()) {// 判断是否包含中文
                    Toast.makeText(mContext, "密码只能由英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress dialog is closed in UserLoginAsyTask.onPostExecute.
                DialogUtil.showDialog( mContext, "登录中...");
                //登录
                new UserLoginAsyTask().execute();
            }
        } else if (iv_userselect != null && v.getId() == iv_userselect.getId()) {
            userselect(et_username);
        } else if (btn_forget != null && v.getId() == btn_forget.getId()) {//忘记密码
            Intent intent = new Intent(mContext, ForgetPwdActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(MResource.getIdByName(mContext, "anim", "zoomin"), MResource.getIdByName(mContext, "anim", "zoomout"));
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "iv_delete")) {
            et_username.setText("");
        }
    }

    /**
     * 登录
     */
    public class UserLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... voids) {
            // Sends the shared user info, which onClick has just filled from the fields.
            JSONObject jsonObject = WancmsSDKAppService.userinfo.buildJson(mContext);
            return GetDataImpl.getInstance(mContext).login(jsonObject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            // The dialog is dismissed only if it is showing, and any exception from dismissing is
            // printed and ignored.
            if( DialogUtil.isShowing()){
                try{
                    DialogUtil.dismissDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Code 1 means success.
            if (resultCode != null && resultCode.code == 1) {
                SaveUserInfoManager.getInstance(mContext).save("login_type","2");
                // 先删除数据库 ， 再添加
                if( UserLoginInfoDao.getInstance(mContext).exists(resultCode.username) )
                    UserLoginInfoDao.getInstance(mContext).delete( resultCode.username );
                // Together with the delete above, this leaves one stored record per username,
                // holding the password returned by the server.
                UserLoginInfoDao.getInstance(mContext).save(resultCode.username,resultCode.password);

                WancmsSDKAppService.userinfo.username = resultCode.username;
                // An empty age is stored as "-1".
                WancmsSDKAppService.userinfo.age = !TextUtils.isEmpty( resultCode.age ) ? resultCode.age : "-1";
                WancmsSDKAppService.userinfo.img_url = resultCode.image_url;
                Intent trumpetIntent = new Intent(mContext, TrumpetActivity.class);
                trumpetIntent.putExtra( "isRz", resultCode.rz );
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult under REQUEST_LOGIN, not to this fragment.
                getActivity().startActivityForResult( trumpetIntent, NormalLoginActivity.REQUEST_LOGIN );
                getActivity().overridePendingTransition(MResource.getIdByName(mContext, "anim", "zoomin"),
                                                        MResource.getIdByName(mContext, "anim", "zoomout"));
            } else if(resultCode.code == -77){
                DialogUtil.popLoginErrorDialog(mContext,new DialogUtil.ICallBack() {
                    @Override
                    public void onOkClick() {
                        //跳转盒子
                        if(BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()){
                            Toast.makeText(mContext,"当前是云游环境，不支持跳转盒子",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Opens the app by package name when it is installed; otherwise a browser
                        // view is opened with the agent id as the channel parameter.
                        if (AppUtil.isAppInstalled(mContext, UConstants.getAiquBoxPackageName())) {
                            AppUtil.openOtherApp( mContext, UConstants.getAiquBoxPackageName()  );
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("https://www.sdkvendor.example/app?channel="+ WancmsSDKAppService.agentid);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                // Any other code shows the server's message.
                Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Reads the fragment's userLoginInfos field on every call, so it shows whichever list
     * userselect loaded last.
     */
    class PwAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userLoginInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return userLoginInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private ImageView iv_delete;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reused rows are rebound, so the delete listener is replaced on each bind and always
            // matches the row's current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "wancms_pw_list_item"), null);
            }
            TextView tv_username = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_username"));
            iv_delete = (ImageView) convertView.findViewById( MResource.getIdByName(mContext,"id","ib_delete") );
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The username is read before the entry is removed; the list and view are
                    // updated first, then the database row is deleted.
                    String username = userLoginInfos.get(position).username;
                    userLoginInfos.remove(position);
                    pw_adapter.notifyDataSetChanged();
                    UserLoginInfoDao.getInstance(mContext).delete(username);
                }
            });
            tv_username.setText(userLoginInfos.get(position).username);

            return convertView;
        }
    }
}
