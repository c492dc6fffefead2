/*
 * Lets the logged-in user change the password from a dialog. The sure button checks the three
 * fields and calls changePwd, which sends the old password, the new password and the username as
 * one JSON string on an AsyncTask. When the server returns code 1, the locally stored login record
 * for that username is replaced with the new password and the dialog closes. Otherwise the
 * server's message is shown and the dialog stays open. The layout and view IDs are looked up by
 * name through MResource.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.aiqu.db.UserLoginInfoDao;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class ChangePwdDialog extends AlertDialog {

    Context context;
    EditText etOldPwd, etNewPwd, etReNewPwd;
    private Button btnCancel, btnSure;

    /**
     * Uses the default dialog theme, while the public constructor passes an explicit one.
     */
    protected ChangePwdDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ChangePwdDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 修改密码
     * @param oldPwd 原密码
     * @param newPwd 新密码
     */
    final void changePwd(final String oldPwd, final String newPwd) {
        // A new task is built on every call, because an AsyncTask instance can be executed only
        // once.
        AsyncTask<Void, Void, ResultCode> changePwdTask = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject object = new JSONObject();
                try {
                    object.put("oldpwd", oldPwd);
                    object.put("newpwd", newPwd);
                    // The username comes from WancmsSDKAppService.userinfo, which must be set
                    // before this task runs, and the server matches the old password against that
                    // name.
                    object.put("username", WancmsSDKAppService.userinfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(context).changePwd(object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Any record that exists() reports for the username is deleted first. save then
                // stores the new password whether or not a record was there, so a user with no
                // stored record also gets one.
                if (resultCode.code == 1) {
                    // 用新密码替换本地记录
                    if (UserLoginInfoDao.getInstance(context).exists(WancmsSDKAppService.userinfo.username)) {
                        UserLoginInfoDao.getInstance(context).delete(WancmsSDKAppService.userinfo.username);
                    }
                    UserLoginInfoDao.getInstance(context).save(WancmsSDKAppService.userinfo.username, newPwd);
                    Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
                    // The dialog is dismissed only on success, so a failed change leaves the
                    // entered text in place for another try.
                    ChangePwdDialog.this.dismiss();
                } else {
                    Toast.makeText(context, resultCode.msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        changePwdTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_dialog_change_pwd"), null);
        etOldPwd = (EditText) view.findViewById(MResource.getIdByName(context, "id", "et_old_pwd"));
        etNewPwd = (EditText) view.findViewById(MResource.getIdByName(context, "id", "et_new_pwd"));
        etReNewPwd = (EditText) view.findViewById(MResource.getIdByName(context, "id", "et_repwd"));
        btnCancel = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_cancel"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_sure"));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure. The old password only has to be non-empty and
                // is not checked for length or characters here.
                if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
                    Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etNewPwd.getText().toString()) || TextUtils.isEmpty(etReNewPwd.getText().toString())) {
                    Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The two entries are compared exactly, without trimming, so a trailing space in
                // only one field counts as a mismatch.
                if (!etNewPwd.getText().toString().equals(etReNewPwd.getText().toString())) {
                    Toast.makeText(context, "两次密码输入的不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same rule as in BindDialog: 6 to 12 characters and no CJK ideograph. For
                // example, "pass12" passes, while "pass1234567890" (14 characters) fails on
                // length.
                Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
                if (etNewPwd.getText().toString().length() < 6 || etNewPwd.getText().toString().length() > 12 || pat.matcher(etNewPwd.getText().toString()).find()) {
                    Toast.makeText(context, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The untrimmed field text is sent, so leading or trailing spaces become part of
                // both passwords.
                changePwd(etOldPwd.getText().toString(), etNewPwd.getText().toString());
            }
        });
        // Setting the content view after the listeners are attached works because every view here
        // was found on the inflated view, not through the dialog.
        this.setContentView(view);
    }
}
