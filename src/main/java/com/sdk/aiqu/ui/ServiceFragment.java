/*
 * Shows the customer-service screen, with buttons to chat on QQ, join a QQ group, copy a WeChat
 * id, call a complaint line and go back. newInstance stores show_tel in the arguments, onCreate
 * reads it, and initView hides the complaint row when it is "0". initView then binds the buttons
 * to the single onClick, which compares the clicked view's id with each button, and starts
 * ServiceDataTask. The qq, qqQunKey and wx fields are package-private and are never assigned in
 * this class. Until they hold values, the QQ button only shows its toast and the group button does
 * nothing.
 */
package com.sdk.aiqu.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.util.MResource;

import java.util.List;

public class ServiceFragment extends BaseFragment implements View.OnClickListener {
    private Button service_btn_qq, service_btn_group, service_btn_complaint, service_btn_wx;
    private RelativeLayout rv_complaint;
    private ImageView iv_back;
    TextView tv_wx;

    String qqQunKey;
    String qq;
    String wx;

    private static final String ARG_PARAM1 = "show_tel";
    private String show_tel;

    private void getServiceData() {
        new ServiceDataTask(this).execute();
    }

    public ServiceFragment() {
        // Required empty public constructor
    }

    /**
     * Puts show_tel into the arguments bundle so that it survives the fragment being re-created;
     * onCreate reads it back.
     */
    public static ServiceFragment newInstance(String param1) {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without CALL_PHONE granted, the call is skipped silently; no permission request is made
     * here.
     */
    public void callPhone(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
            startActivity(callIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            show_tel = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected String setContentView() {
        return "aiqu_fragment_service";
    }

    @Override
    protected void initView() {
        service_btn_qq = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "service_btn_qq"));
        service_btn_group = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "service_btn_group"));
        service_btn_qq.setOnClickListener(this);
        service_btn_group.setOnClickListener(this);

        service_btn_complaint = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "service_btn_complaint"));
        service_btn_complaint.setOnClickListener(this);

        service_btn_wx = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "wechat_btn"));
        service_btn_wx.setOnClickListener(this);

        rv_complaint = (RelativeLayout) contentView.findViewById(MResource.getIdByName(mContext, "id", "rv_complaint"));
        // INVISIBLE hides the complaint row but keeps its space in the layout.
        if (show_tel.equals("0")) {
            rv_complaint.setVisibility(View.INVISIBLE);
        }
        tv_wx = (TextView) contentView.findViewById(MResource.getIdByName(mContext, "id", "tv_wechat"));

        iv_back = (ImageView) contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_back"));
        iv_back.setOnClickListener(this);
        getServiceData();
    }

    /**
     * Scans the installed packages and returns true at the first whose name matches either QQ
     * client package, ignoring case.
     */
    public boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The group key is appended to an already percent-encoded address. If no app handles the
     * intent, startActivity throws, and the catch shows a toast and returns false.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(mContext, "未安装手机qq", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == service_btn_qq.getId()) {
            // Chat opens only when a QQ client is installed and a qq number is known; if either is
            // missing, the same "not installed" toast appears.
            if (isQQClientAvailable(mContext) && !TextUtils.isEmpty(qq)) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                Toast.makeText(mContext, "未安装手机qq", Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == service_btn_group.getId()) {
            // An empty group key ignores the click without any message.
            if (!TextUtils.isEmpty(qqQunKey)) {
                joinQQGroup(qqQunKey);
            }
        }
        if (v.getId() == service_btn_complaint.getId()) {
            callPhone("000-0000-0000");
        }
        if (v.getId() == service_btn_wx.getId()) {
            // No WeChat app is launched; the id goes to the clipboard for the user to paste into a
            // WeChat search.
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("simple text", wx));
            Toast.makeText(mContext, "复制成功，请到微信搜索联系人", Toast.LENGTH_LONG).show();
        }
        if (v.getId() == iv_back.getId()) {
            // Back finishes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }
}
