/*
 * Holds the SDK's process-wide entry point: a lazily created singleton whose constructor copies
 * string resources into the static fields of WancmsSDKAppService, which the login, payment and
 * role calls then read. showLogin and showPay pass the game's listener to NormalLoginActivity and
 * ChargeActivity through their static fields and start those screens. showPay and setRoleDate send
 * their requests on the ThreadPoolManager pool. The float button has a fixed lifecycle:
 * popFloatView adds it once to the current activity's window, show and hid change its visibility,
 * and removeFloatView detaches it so that a later popFloatView can add it again.
 */
package com.sdk.aiqu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sdk.aiqu.domain.GameRoleInfo;
import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.floatwindow.FloatView;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.ThreadPoolManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The SDK's entry for the game: loads the settings, opens login and payment, shows the float
 * button and reports role data.
 */
public class WancmsSDKManager {
    /**
     * Created on the first getInstance call and kept for the process; later calls reuse it,
     * whatever context they pass.
     */
    private static WancmsSDKManager instance;
    /**
     * Owner window for the float button. Every getInstance call with an Activity replaces it, and
     * so does showLogin, so popFloatView uses whichever activity came last.
     */
    private Activity activity;
    private FloatView floatView;
    /**
     * Kept from popFloatView so that removeFloatView detaches the view from the same window
     * manager it was added to.
     */
    private WindowManager windowManager;

    private WancmsSDKManager(Context context) {
        // The application context is stored rather than the caller's, so the static field does not
        // hold on to an activity.
        WancmsSDKAppService.context = context.getApplicationContext();
        // Each value comes from a string resource of the host app; all six must be defined, or
        // setting throws (see below).
        WancmsSDKAppService.serverUrl = setting(context, "sdk_server_url");
        WancmsSDKAppService.appid = setting(context, "sdk_appid");
        WancmsSDKAppService.gameid = setting(context, "sdk_gameid");
        WancmsSDKAppService.agentid = setting(context, "sdk_agentid");
        WancmsSDKAppService.appKey = setting(context, "sdk_appkey");
        WancmsSDKAppService.boxPackage = setting(context, "sdk_box_package");
        // Device data is gathered once, here; NormalLoginActivity$7 later reads its imei,
        // deviceType, model and systemVersion.
        WancmsSDKAppService.dm = AppUtil.getDeviceData(context, 1);
        // Initialises the xUtils library with the Application; the cast holds because
        // getApplicationContext returns the app's Application object.
        x.Ext.init((Application) context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling first cannot build two instances and load the
     * settings twice.
     */
    public static synchronized WancmsSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new WancmsSDKManager(context);
        }
        // A non-activity context, such as the Application, leaves the stored activity unchanged.
        if (context instanceof Activity) {
            instance.activity = (Activity) context;
        }
        return instance;
    }

    /**
     * Looks up a string resource by name in the host package. getIdentifier returns 0 for a
     * missing name, and getString(0) then throws Resources.NotFoundException, so the constructor
     * fails.
     */
    private static String setting(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public void showLogin(Activity activity, OnLoginListener listener) {
        this.activity = activity;
        // The listener goes into a static field before the screen starts, so a second showLogin
        // replaces the first listener.
        NormalLoginActivity.onLoginListener = listener;
        activity.startActivity(new Intent(activity, NormalLoginActivity.class));
    }

    /** Adds the float button in a window over the game's activity. */
    public void popFloatView() {
        // A second call while the button exists does nothing; removeFloatView must run first
        // before the button can be added again.
        if (floatView != null) {
            return;
        }
        floatView = new FloatView(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE keeps key input with the game, and NOT_TOUCH_MODAL passes touches outside
        // the button to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        // Starts at the left edge, a third of the way down: on a 1920-pixel-high screen, y is 640.
        params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        floatView.setParams(params);
        windowManager = activity.getWindowManager();
        windowManager.addView(floatView, params);
        showFloatWindow();
    }

    public void showFloatWindow() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            floatView.setIsShowing(true);
        }
    }

    public void hidFloatWindow() {
        if (floatView != null) {
            // GONE leaves the view added to the window manager but takes it out of layout and
            // touch, so showFloatWindow can bring it back without re-adding it.
            floatView.setVisibility(View.GONE);
            floatView.setIsShowing(false);
        }
    }

    public void removeFloatView() {
        if (floatView != null) {
            // Uses the windowManager saved by popFloatView; clearing floatView lets the next
            // popFloatView build a fresh view.
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    /**
     * Opens the payment screen for a game order; money is in yuan, attach is the game's order
     * id. The discount is asked from the server first (1 when it gives none).
     */
    public void showPay(final Activity activity, final String roleid, final String money, final String serverid, final String productname,
                        final String productdesc, final String attach, OnPaymentListener listener) {
        // Set on the caller's thread before the task is queued, so the listener is in place before
        // ChargeActivity can start; a later showPay replaces it.
        ChargeActivity.paymentListener = listener;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    // The username comes from WancmsSDKAppService.userinfo, so a user must have
                    // logged in before showPay is called.
                    json.put("appid", WancmsSDKAppService.appid).put("gameid", WancmsSDKAppService.gameid)
                            .put("agentid", WancmsSDKAppService.agentid).put("username", WancmsSDKAppService.userinfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocking server call made on the pool thread, so the UI thread is not held while
                // the discount is fetched.
                ResultCode result = GetDataImpl.getInstance(activity).getDiscount(json.toString());
                final Intent intent = new Intent(activity, ChargeActivity.class);
                intent.putExtra("roleid", roleid);
                intent.putExtra("serverid", serverid);
                // money must be a decimal string: "6" is sent as 6.0. A value that does not parse
                // throws here on the pool thread, and the screen never opens.
                intent.putExtra("money", Double.parseDouble(money));
                // Only code 1 counts: code 1 with discount 0.8 passes 0.8, and any other code
                // passes 1.0, the full price.
                intent.putExtra("discount", result.code == 1 ? result.discount : 1.0);
                intent.putExtra("productname", productname);
                intent.putExtra("productdesc", productdesc);
                intent.putExtra("attach", attach);
                // The intent is built on the pool thread; only startActivity is posted back to the
                // activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /** Reports the game role to the server and keeps it for the gift page. */
    public void setRoleDate(final Activity activity, String roleId, String roleName, String roleLevel, String serverId, String serverName, Object extra) {
        // Replaced on every call, so it holds the last reported role; gameid is taken from the
        // settings, not from the caller.
        WancmsSDKAppService.roleInfo = new GameRoleInfo(WancmsSDKAppService.gameid, serverId, roleId);
        // Built on the caller's thread and final, so the pool task sends exactly these values;
        // username again comes from the logged-in userinfo.
        final JSONObject json = new JSONObject();
        try {
            json.put("username", WancmsSDKAppService.userinfo.username).put("gameid", WancmsSDKAppService.gameid)
                    .put("roleId", roleId).put("roleName", roleName).put("roleLevel", roleLevel)
                    .put("serverId", serverId).put("serverName", serverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // The server's answer is not kept; the call only reports the role.
                GetDataImpl.getInstance(activity).setRoleDate(json.toString());
            }
        });
    }
}
