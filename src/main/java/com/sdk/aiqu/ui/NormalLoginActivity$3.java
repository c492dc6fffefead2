/*
 * Handles the answer to the runtime permission request from permission(). It stores device data in
 * WancmsSDKAppService.dm with a type code that reflects which permissions were refused. It then
 * either continues to requestOverLayPermission or closes the activity when storage access is
 * refused.
 */
package com.sdk.aiqu.ui;

import android.Manifest;
import android.widget.Toast;

import com.sdk.aiqu.domain.PermissionListener;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.List;

class NormalLoginActivity$3 implements PermissionListener {
    final NormalLoginActivity activity;

    NormalLoginActivity$3(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        WancmsSDKAppService.dm = AppUtil.getDeviceData(activity, 1);
        activity.requestOverLayPermission();
    }

    @Override
    public void onDenied(List<String> deniedPermission) {
        // Type 1 means neither counted permission was refused. count tallies how often
        // READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE appear in the list, so it ranges from 0 to
        // 2.
        int type = 1;
        int count = 0;
        for (String permission : deniedPermission) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                count++;
            }
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                count++;
            }
        }

        // 3、4 表示存储权限被拒绝
        if (count == 2) {
            type = 3;
        } else if (count == 1) {
            // With one counted refusal, the first list entry decides the type. For
            // [READ_PHONE_STATE] it is 2 and setup goes on; when the first entry is anything else,
            // such as in [WRITE_EXTERNAL_STORAGE], it is 4 and the activity ends.
            if (!deniedPermission.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
                type = 4;
            } else {
                type = 2;
            }
        }


        WancmsSDKAppService.dm = AppUtil.getDeviceData(activity, type);
        if (type == 3 || type == 4) {
            Toast.makeText(activity, "您必须同意读取存储权限，否则无法进入游戏！", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            activity.requestOverLayPermission();
        }


    }
}
