/*
 * Handles the cancel, bind/next and get-code buttons of a BindDialog by reading and changing the
 * dialog's package-visible fields directly. The bind button checks the form according to
 * dialog.type. It then sends either a binding request or an unbind request on an AsyncTask and
 * shows the server's message in a toast. A successful unbind switches the same dialog to bind
 * mode, so the next press of that button takes the bind path. The get-code button checks the phone
 * field and passes the request and countdown to BindDialog.getYzm.
 */
package com.sdk.aiqu.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

/**
 * BindDialog.onCreate creates one instance per button, and each keeps no state beyond the dialog
 * reference.
 */
class BindDialog$ClickListener implements View.OnClickListener {

        final BindDialog dialog;

        BindDialog$ClickListener(BindDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
           // IDs are looked up by name through MResource on every click, and the three checks are
           // separate ifs. doCancel goes to the callback given to setClicklistener, which must be
           // set before cancel is pressed; the listener does not dismiss the dialog itself.
           if (v.getId() == MResource.getIdByName(dialog.context,"id","btn_cancel")) {
                dialog.clickListenerInterface.doCancel();
            }
            if(v.getId()==MResource.getIdByName(dialog.context,"id","btn_bind")){
                // All three fields are read and trimmed first. In unbind mode the password field
                // is hidden and its value is ignored, and only et_yzm is sent.
                final String phone = dialog.et_username.getText().toString().trim();
                final String yzm = dialog.et_yzm.getText().toString().trim();
                final String pwd = dialog.etPwd.getText().toString().trim();
               if(dialog.type==BindDialog.BIND_PHONE) {
                   //绑定用户
                   if (TextUtils.isEmpty(phone)) {
                       Toast.makeText(dialog.context,"请输入手机号", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   if (TextUtils.isEmpty(yzm)) {
                       Toast.makeText(dialog.context,"请输入验证码", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   // Checks run in order and stop at the first failure, so only one toast appears.
                   // For example, a 10-character phone with a 6-character code stops here.
                   if (phone.length() != 11) {
                       Toast.makeText(dialog.context,"手机号只能由11位数字组成", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   if (yzm.length() != 6) {
                       Toast.makeText(dialog.context,"验证码只能由6位数字组成", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   if (TextUtils.isEmpty(pwd)) {
                       Toast.makeText(dialog.context,"请输入密码", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   // A password passes only with 6 to 12 characters and no character matched by
                   // dialog.pat. For example, "abc12" (5 characters) fails and "abc123" passes.
                   if (pwd.length() < 6 || pwd.length() > 12 || dialog.pat.matcher(pwd).find()){
                       Toast.makeText(dialog.context,"密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   // The request runs off the UI thread, and onPostExecute shows the server's
                   // message back on it. A code of 1 finishes the host, so dialog.context must be
                   // an Activity for that cast.
                   new AsyncTask<Void, Void, ResultCode>() {
                       @Override
                       protected ResultCode doInBackground(Void... params) {
                           // Sends the phone, password, code and the logged-in user's uid
                           // together, so WancmsSDKAppService.userinfo must already be set.
                           return GetDataImpl.getInstance(dialog.context).getBindingUrl(phone, pwd, WancmsSDKAppService.userinfo.uid, yzm);
                       }

                       @Override
                       protected void onPostExecute(ResultCode resultCode) {
                           super.onPostExecute(resultCode);
                           Toast.makeText(dialog.context,resultCode.msg, Toast.LENGTH_SHORT).show();
                           if(resultCode.code==1){
                               ((Activity)dialog.context).finish();
                           }
                       }
                   }.execute();
                   return; // the unbind request below is for the unbind form only
               }else{
                   //解除绑定
                   if (TextUtils.isEmpty(phone)) {
                       Toast.makeText(dialog.context,"请输入旧密码", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   if (TextUtils.isEmpty(yzm)) {
                       Toast.makeText(dialog.context,"请输入新密码", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   // In unbind mode the first field holds the bound phone that onCreate filled in,
                   // and it is checked with the 6-to-12 account rule, so an 11-digit number
                   // passes.
                   if (phone.length() < 6||phone.length()>12 || dialog.pat.matcher(phone).find()) {
                       Toast.makeText(dialog.context,"账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   // Here the code field is held to the same 6-to-12, no-ideograph rule as a
                   // password.
                   if (yzm.length() < 6  || yzm.length() > 12 || dialog.pat.matcher(yzm).find()) {
                       Toast.makeText(dialog.context,"密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                       return;
                   }
               }
               new AsyncTask<Void, Void, ResultCode>() {

                   @Override
                   protected ResultCode doInBackground(Void... params) {
                       // Only the code, the uid and the device IMEI from WancmsSDKAppService.dm
                       // are sent, and the phone field is not part of this request.
                       return GetDataImpl.getInstance(dialog.context).getCancelBindingUrl(yzm,WancmsSDKAppService.userinfo.uid,WancmsSDKAppService.dm.imei);
                   }
                   @Override
                   protected void onPostExecute(ResultCode resultCode) {
                       super.onPostExecute(resultCode);
                       Toast.makeText(dialog.context,resultCode.msg, Toast.LENGTH_SHORT).show();
                       // On success the dialog turns into the bind form. type becomes BIND_PHONE,
                       // the password field reappears, and the phone field is cleared, enabled and
                       // focused, so the user can enter a new number.
                       if(resultCode.code==1){
                           dialog.type=BindDialog.BIND_PHONE;
                           dialog.tv_title.setText("绑定新手机");
                           dialog.etPwd.setVisibility(View.VISIBLE);
                           dialog.et_username.setText("");
                           dialog.et_username.setHint("请输入手机号码");
                           dialog.et_username.setEnabled(true);
                           dialog.et_username.requestFocus();
                           dialog.et_yzm.setHint("请输入验证码");
                           dialog.et_yzm.setText("");
                           dialog.dialog_bind.setText("确定");
                       }
                   }
               }.execute();
            }
            // Only the phone is checked before a code request. The code type follows the dialog's
            // current type, so after a successful unbind a bind-type code is requested.
            if(v.getId()==MResource.getIdByName(dialog.context,"id","btn_get_identifycode")){
                String phone = dialog.et_username.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(dialog.context,"请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length() != 11) {
                    Toast.makeText(dialog.context,"手机号只能由11位数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.getYzm(dialog.et_username.getText().toString(),dialog.type==BindDialog.BIND_PHONE?"1":"7");
            }

        }
    }
