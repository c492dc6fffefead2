/*
 * Shows a dialog for binding a phone number to the logged-in account or unbinding the current one,
 * with the layout and view IDs looked up by name through MResource. The constructor's type picks
 * the starting form. onCreate inflates the layout, relabels it for unbind mode and attaches
 * BindDialog$ClickListener instances, which read and change this class's package-visible fields.
 * Code requests go through getYzm. If its GetYzm task succeeds, it starts a 60-second TimeCount
 * that disables the get-code button and shows the seconds left.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.regex.Pattern;

public class BindDialog extends AlertDialog {

    public static final int BIND_PHONE=1;//绑定
    public static final int UNBIND_PHONE=2;//解除绑定

    Context context;
    EditText et_username,et_yzm,etPwd;
    /**
     * Any value other than BIND_PHONE is treated as unbind, both by onCreate and by the listener.
     */
    int type;//类型
    Button dialog_bind;
    TextView tv_title;
    Button btn_get_identifycode;
    /**
     * Matches a single character in the CJK unified ideograph range. Callers use find(), so one
     * such character anywhere rejects the input.
     */
    Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * The theme goes to AlertDialog. The view fields stay null until onCreate runs when the dialog
     * is first shown.
     */
    public BindDialog(Context context,int type, int theme) {
        super(context, theme);
        this.context = context;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the dialog's findViewById can locate the text
        // fields, while the buttons are looked up on the inflated view directly.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","aiqu_bind_dialog"), null);
        this.setContentView(view);
        et_username = (EditText) findViewById(MResource.getIdByName(context,"id","et_username"));
        et_yzm = (EditText) findViewById(MResource.getIdByName(context,"id","et_yzm"));
        etPwd = (EditText) findViewById(MResource.getIdByName(context,"id","et_pwd"));
        tv_title = (TextView) findViewById(MResource.getIdByName(context,"id","tv_title"));
        Button dialog_cancel = (Button) view.findViewById(MResource.getIdByName(context,"id","btn_cancel"));
        dialog_bind = (Button) view.findViewById(MResource.getIdByName(context,"id","btn_bind"));
        btn_get_identifycode = (Button) view.findViewById(MResource.getIdByName(context,"id","btn_get_identifycode"));
        btn_get_identifycode.setOnClickListener(new BindDialog$ClickListener(this));
        // Unbind mode hides the password field, fills in the bound phone from userinfo and labels
        // the action button as a next step. Bind mode keeps the layout's defaults.
        if(type!=BIND_PHONE){
            tv_title.setText("解绑手机");
            etPwd.setVisibility(View.GONE);
            et_username.setText(WancmsSDKAppService.userinfo.phone);
            et_yzm.setHint("请输入验证码");
            dialog_bind.setText("下一步");
        }
        dialog_cancel.setOnClickListener(new BindDialog$ClickListener(this));
        dialog_bind.setOnClickListener(new BindDialog$ClickListener(this));
    }

    /**
     * Must be set before the cancel button is pressed, because BindDialog$ClickListener calls
     * doCancel on it.
     */
    ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        public void doCancel();

        public void doBind(String phone, String code);

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public int getType() {
        return type;
    }

    /***
     * 获取验证码
     * @param phone 手机号
     * @param code_type 验证码类型，绑定时为1，解绑时为7
     */
    final void getYzm(String phone, String code_type){
        // Each call builds a new task, because an AsyncTask instance can be executed only once.
        new GetYzm(phone, code_type).execute();
    }
    class GetYzm extends AsyncTask<Void,Integer,ResultCode> {
        private String phone;
        private String code_type;
        public GetYzm(String phone, String code_type) {
             this.phone = phone;
             this.code_type=code_type;
        }
        @Override
        protected ResultCode doInBackground(Void... params) {
            return GetDataImpl.getInstance(context).getyzm(phone, code_type);
        }

        @Override
        protected void onPostExecute(ResultCode resultcode) {
            super.onPostExecute(resultcode);
            // Only a server code of 1 starts the countdown, and the message toast is shown either
            // way.
            if (resultcode.code== 1) {
                new TimeCount(60000, 1000).start();
            }
            Toast.makeText(context,resultcode.msg, Toast.LENGTH_SHORT).show();
        }
    }

    //计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Runs after the full 60 seconds, re-enabling the button and relabelling it for a
            // retry.
            btn_get_identifycode.setEnabled(true);
            btn_get_identifycode.setText("重新验证");

        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Disabling on every tick keeps the button blocked for the whole countdown. Integer
            // division truncates, so 59400 ms remaining shows 59.
            btn_get_identifycode.setEnabled(false);
            btn_get_identifycode.setText(millisUntilFinished /1000+"秒");
        }
    }

    //显示软键盘
    public void showKeyboard(){
        // et_username is null until onCreate has run, so before the dialog is shown the call does
        // nothing.
        if(et_username!=null){
            et_username.setFocusable(true);
            et_username.setFocusableInTouchMode(true);
            et_username.requestFocus();
            InputMethodManager manager = (InputMethodManager) et_username.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(et_username, 0);
        }
    }
}
