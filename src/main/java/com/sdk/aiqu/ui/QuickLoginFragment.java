/*
 * Offers one-button login through the companion box app. A click reads the box's saved username
 * and password from its content provider into the shared user info. With credentials and no
 * earlier failed quick authorization, it opens AppAuthActivity; otherwise it opens the box's login
 * URI, or the box's download page when the box is missing. Each screen is launched with
 * REQUEST_LOGIN, and onActivityResult turns the reply into a UserLoginAsyTask that posts the
 * shared user info to the server.
 */
package com.sdk.aiqu.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.UConstants;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener {

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    private Button btnQuickLogin;
    private ImageView iv_logo;

    /**
     * 获取盒子的用户信息
     */
    private WancmsUserInfo getBoxUserInfo() {
        // Clearing the shared fields first means every early return below hands back empty
        // credentials rather than ones left from an earlier login.
        WancmsSDKAppService.userinfo.username = "";
        WancmsSDKAppService.userinfo.password = "";
        String authority = UConstants.getAiquBoxPackageName();
        ProviderInfo providerInfo = mContext.getPackageManager().resolveContentProvider(authority, 0);
        // The provider is used only if it resolves and belongs to a package whose name equals the
        // authority, that is, the box app itself.
        if (providerInfo == null || !authority.equals(providerInfo.packageName)) {
            return WancmsSDKAppService.userinfo;
        }
        String uri = "content://" + authority + "/userlogin";
        Uri userinfoUri = Uri.parse(uri);
        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            return WancmsSDKAppService.userinfo;
        }
        Cursor cursor = contentResolver.query(userinfoUri, new String[]{USERNAME, PASSWORD}, null, null, null);
        if (cursor == null) {
            return WancmsSDKAppService.userinfo;
        }
        // Only the last row is read, and an empty cursor leaves both fields empty.
        if (cursor.moveToLast()) {
            WancmsSDKAppService.userinfo.username = cursor.getString(cursor.getColumnIndex(USERNAME));
            WancmsSDKAppService.userinfo.password = cursor.getString(cursor.getColumnIndex(PASSWORD));
        }
        cursor.close();
        return WancmsSDKAppService.userinfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected String setContentView() {
        return "aiqu_fragment_quick_login";
    }

    @Override
    protected void initView() {
        btnQuickLogin = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_game_in"));
        // The button label and the logo both come from the channel fields of the shared user info,
        // so those fields need values before this fragment's view is built.
        btnQuickLogin.setText(WancmsSDKAppService.userinfo.channel_name + "快捷登录");
        btnQuickLogin.setOnClickListener(this);

        iv_logo = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_logo"));
        ImageOptions imageOptions = new ImageOptions.Builder()
                //设置加载过程中的图片
                .setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder"))
                //设置加载失败后的图片
                .setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_logo"))
                .build();
        x.image().bind(iv_logo, WancmsSDKAppService.userinfo.channel_img_url, imageOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with code 200 carries username and pwd extras, which replace the shared
        // credentials before the login task reads them.
        if (requestCode == NormalLoginActivity.REQUEST_LOGIN && resultCode == 200) {
            WancmsSDKAppService.userinfo.username = data.getStringExtra("username");
            WancmsSDKAppService.userinfo.password = data.getStringExtra("pwd");
            DialogUtil.showDialog(mContext, "登录中...");
            new UserLoginAsyTask(this).execute();
        }
        // These result checks are separate ifs, not else-if. This branch logs in with whatever
        // credentials the shared user info already holds.
        if (resultCode == NormalLoginActivity.QUICK_LOGIN_RESULT) {
            new UserLoginAsyTask(this).execute();
        }
        // Code 500 restarts box login through the same URI that onClick uses, or opens the
        // download page when the box is missing.
        if (resultCode == 500) {
            if (AppUtil.isAppInstalled(mContext, UConstants.getAiquBoxPackageName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = "aiqu_box://" + UConstants.getAiquBoxPackageName() + ":8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(mContext);
                intent.setData(Uri.parse(url));
                startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
            } else {
                Intent downloadIntent = new Intent();
                downloadIntent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri
                        .parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                downloadIntent.setData(content_url);
                startActivity(downloadIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnQuickLogin.getId()) {
            Intent intent;
            //读取盒子用户信息
            WancmsUserInfo userInfo = getBoxUserInfo();
            // An empty box username, or a stored "0" for authorized_quick_success (written by
            // UserLoginAsyTask after a failed login), sends the user to the box. Otherwise the
            // credentials go to AppAuthActivity.
            if (TextUtils.isEmpty(userInfo.username)
                    || "0".equals(SaveUserInfoManager.getInstance(mContext).get("authorized_quick_success"))) {
                if (!AppUtil.isAppInstalled(mContext, UConstants.getAiquBoxPackageName())) {
                    Intent downloadIntent = new Intent();
                    downloadIntent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri
                            .parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                    downloadIntent.setData(content_url);
                    startActivity(downloadIntent);
                    return;
                }
                intent = new Intent(Intent.ACTION_VIEW);
                // The box login URI names this app's package as game_box_name, and login_type is
                // fixed at 1000.
                String url = "aiqu_box://" + UConstants.getAiquBoxPackageName() + ":8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(mContext);
                intent.setData(Uri.parse(url));
            } else {
                intent = new Intent(mContext, AppAuthActivity.class);
                intent.putExtra("userName", WancmsSDKAppService.userinfo.username);
                intent.putExtra("pwd", WancmsSDKAppService.userinfo.password);
            }
            // Both targets report back through onActivityResult with REQUEST_LOGIN.
            startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
        }
    }
}
