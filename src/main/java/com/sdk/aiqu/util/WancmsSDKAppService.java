package com.sdk.aiqu.util;

import android.content.Context;

import com.sdk.aiqu.domain.DeviceMsg;
import com.sdk.aiqu.domain.GameRoleInfo;
import com.sdk.aiqu.domain.WancmsUserInfo;

/**
 * The SDK's shared state. WancmsSDKManager.getInstance fills the settings; the screens fill the rest.
 */
public class WancmsSDKAppService {
    public static String appid;
    public static String gameid;
    public static String agentid;
    public static String appKey;
    public static String serverUrl;
    public static String boxPackage;
    /** Application context, for toasts without a Context. */
    public static Context context;

    public static boolean isLogin;
    public static DeviceMsg dm;
    public static WancmsUserInfo userinfo = new WancmsUserInfo();
    /** Role last reported by the game through setRoleDate. */
    public static GameRoleInfo roleInfo;

    /** Platform coins, vouchers and rebate coins; -1 when the balance request failed. */
    public static double ttb;
    public static double djq;
    public static double flb;
}
