/*
 * Common base for the SDK's activities. It reports resume and pause to AppLog, sets mContext and a
 * fresh WancmsUserInfo in onCreate, and keeps a stack of content views plus runtime-permission
 * helpers. pushView2Stack and popViewFromStack swap the displayed view, and popping the last view
 * finishes the activity. requestRunPermission stores a listener and either calls onGranted at once
 * or asks for the missing permissions with code 100. onRequestPermissionsResult then calls
 * onGranted, or onDenied with the refused ones.
 */
package com.sdk.aiqu.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.sdk.aiqu.domain.PermissionListener;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 上报Activity页面的结束
		AppLog.onPause(this);
	}

	private static final int PERMISSION_REQUESTCODE = 100;

	private PermissionListener mListener;

	protected Context mContext;
	/**
	 * Raw stack of View; its top is the view currently set as content.
	 */
	protected Stack mStackView = new Stack();
	protected WancmsUserInfo userInfo;

	protected boolean checkPermission(String permission) {
		// Below API 23 permissions are granted at install time, so this returns true without
		// checking.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True when the stack holds one view or none, which is when popViewFromStack would finish the
	 * activity.
	 */
	public Boolean isTop() {
		if (mStackView.size() > 1) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		userInfo = new WancmsUserInfo();
	}



	protected void pushView2Stack(View v) {
		if (mStackView.size() > 0) {
			// Focus is cleared on the old top before the new view replaces it as content.
			View top = (View) mStackView.peek();
			top.clearFocus();
		}
		mStackView.push(v);
		setContentView(v);
		v.requestFocus();
	}

	protected void popViewFromStack() {
		// At least one view stays; e.g. with A then B pushed, popping removes B and shows A again,
		// and a second pop finishes the activity.
		if (mStackView.size() > 1) {
			View top = (View) mStackView.pop();
			top.clearFocus();
			View newTop = (View) mStackView.peek();
			setContentView(newTop);
			newTop.requestFocus();
		} else {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUESTCODE) {
			// Empty results, which Android sends when the request is cancelled, call neither
			// callback.
			if (grantResults.length > 0) {
				List<String> deniedPermissions = new ArrayList<>();
				// permissions and grantResults are matched by index, so each refused entry is
				// paired with its own name.
				for (int i = 0; i < grantResults.length; i++) {
					int grantResult = grantResults[i];
					String permission = permissions[i];
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						deniedPermissions.add(permission);
					}
				}
				if (deniedPermissions.isEmpty()) {
					mListener.onGranted();
				} else {
					mListener.onDenied(deniedPermissions);
				}
			}
		}
	}

	public int requestRunPermission(String[] permissions, PermissionListener listener) {
		this.mListener = listener;
		List permissionList = new ArrayList();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < permissions.length; ++i) {
				String permission = permissions[i];
				if (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(permission);
					Logger.msg(permission);
				}
			}

			if (!permissionList.isEmpty()) {
				ActivityCompat.requestPermissions(this, (String[]) permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUESTCODE);
			} else {
				Logger.msg("check全部允许");
				this.mListener.onGranted();
			}

			// Returns 1 when the check ran on API 23 or higher; below that it returns 0 and the
			// listener is never called.
			return 1;
		} else {
			return 0;
		}
	}
}
