/*
 * Hosts a web game in a WebView and connects it to the login, payment and role-reporting calls of
 * the SDK manager. After creation a login dialog opens with a delay. A successful login stores the
 * username, loads the play page and builds a signed login URL. When a page finishes loading, that
 * URL is handed to the page's checkanLogin function; the page answers through the "android"
 * bridge, which leads to a g2bLogin call back into the page. The same bridge forwards pay and
 * upload JSON to the SDK, and lifecycle callbacks show, hide and remove the SDK floating window.
 */
package com.zalvarex.btgo_an;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cqsjbt.aiqu.R;
import com.sdk.aiqu.WancmsSDKManager;
import com.sdk.aiqu.domain.LoginErrorMsg;
import com.sdk.aiqu.domain.LogincallBack;
import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;

import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MainActivity extends Activity {
    private static String TAG = "MainActivity";
    private WebView webView;
    private ImageView gameBgImageView;
    /**
     * Lets anonymous listeners and runnables pass the activity to the SDK, where this would name
     * the inner object.
     */
    private Activity activity = this;
    /**
     * Set by initGameEngine and read by onPageFinished; it stays null until a login has led to
     * initGameEngine.
     */
    private String login_url;
    private String project;
    private long exitTime = 0;
    /**
     * Filled from the SDK login result; loadGame does nothing while it is null or empty.
     */
    private String username;
    public WancmsSDKManager sdkmanager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         sdkmanager = WancmsSDKManager.getInstance(this);
         setContentView(R.layout.my_activity_main);
         initView();
         // Comes after initView so the WebView and its bridge exist before a login can reach
         // loadGame.
         sdkLogin();
    }

    private void initView(){
        gameBgImageView = (ImageView)this.findViewById(R.id.gameBg);
        webView = (WebView)findViewById(R.id.root_web_view);
        WebSettings the_webset = webView.getSettings();
        // Needed both by the game page and by the android bridge registered below.
        the_webset.setJavaScriptEnabled(true);
        configWebViewClient(webView);
        the_webset.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持本地存储
        the_webset.setDomStorageEnabled(true);
        //支持缩放控件
        the_webset.setDisplayZoomControls(true);
        //设置默认的文本编码名称,以便在解码html页面时使用
        the_webset.setDefaultTextEncodingName("UTF-8");
        //平滑过渡
        the_webset.setEnableSmoothTransition(true);
        //设置地理定位
        the_webset.setGeolocationEnabled(true);
        //加载图片
        the_webset.setLoadsImagesAutomatically(true);
        //缩小内容以适应屏幕宽度
        the_webset.setLoadWithOverviewMode(true);
        //是否需要初始焦点
        the_webset.setNeedInitialFocus(true);
        //是否支持多窗口
        the_webset.setSupportMultipleWindows(true);
        the_webset.setSupportZoom(true);
        //将图片调整到适合webview的大小
        the_webset.setUseWideViewPort(true);
        //设置缩放控件
        the_webset.setBuiltInZoomControls(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it;
        // false lets page media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            the_webset.setMediaPlaybackRequiresUserGesture(false);
        }


        // setSafeBrowsingEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            the_webset.setSafeBrowsingEnabled(true);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //JS调用接口
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pay(String value) {
                sdk_pay(value);
            }
            @JavascriptInterface
            public void upload(String value) {
                sdk_upload(value);
            }
            @JavascriptInterface
            public void logout() {
                Log.w(TAG,"logout--------------->");
            }
            @JavascriptInterface
            public void checkanLoginCallback(String json){
                Log.w(TAG,"------checkanLoginCallback--------->"+json);
                g2bLoginGame(json);
            }
        }, "android"); //android为游戏端约定的字段
    }
    private void loadGame(){
        if (TextUtils.isEmpty(username))
            return;
        String play_url = getString(R.string.zy_app_url);
        // sign() returns a fragment that already begins with "&"; this URL is not loaded itself
        // but parsed by decodeParam inside initGameEngine.
        String url = play_url+"?username="+username
                + sign();
        Log.w(TAG,"url-->"+url);
        initGameEngine(webView,url);
    }


    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there,
     * and onDestroy can drop them all at once.
     */
    private Handler handler = new Handler();

    private void sdkLogin(){
        // The SDK login dialog opens 1500 ms after this is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sdkmanager.showLogin(activity, new OnLoginListener() {
                    @Override
                    public void loginSuccess(LogincallBack result) {
                        sdkmanager.popFloatView();
                        username = result.username;
                        // loadGame touches the WebView, so it is posted to the UI thread;
                        // runOnUiThread runs it at once if the listener is already there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadGame();
                            }
                        });
                    }

                    @Override
                    public void loginError(LoginErrorMsg result) {
                        // A failed login only shows the SDK message; nothing here reopens the
                        // login dialog.
                        Toast.makeText(getApplicationContext(),result.msg,Toast.LENGTH_SHORT).show();
                    }

                });
            }
        },1500);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null); // the login delayed in sdkLogin must not show on a closed screen
        sdkmanager.removeFloatView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        sdkmanager.showFloatWindow();
    }
    @Override
    protected void onPause() {
        super.onPause();
        sdkmanager.hidFloatWindow();
    }
    /**
     * 按返回键弹出退出确认框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it opens a non-cancelable dialog whose bt1 closes it and whose
        // bt2 finishes the activity and ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder  builder = new AlertDialog.Builder(this);
            View dialogView = View.inflate(getApplication(), R.layout.activity_aler,null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.show();


            TextView bt1 = dialogView.findViewById(R.id.bt1);
            TextView bt2 = dialogView.findViewById(R.id.bt2);

            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    System.exit(0);
                }
            });

            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds the query fragment of time, device id, signature, system version and phone model. The
     * signature input is sign_key, device id and time concatenated without separators; if
     * Md5.getMD5 throws NoSuchAlgorithmException, sdk_sign stays empty.
     */
    private  String sign(){
            String device_id = "";
            String one_line = getString(R.string.oneline_time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//小写的mm表示的是分钟
            Date now = new Date();
            try {
                Date date = sdf.parse(one_line);
                // Before the oneline_time date the device id is sent empty, and from that date on
                // it is the ANDROID_ID; if the resource fails to parse, the catch leaves it empty
                // as well.
                if(now.getTime()<date.getTime()){
                    device_id = "";
                    Log.e("WZWSSnb",device_id);
                }else {
                    device_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.e("WZWSS",device_id);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Seconds, not milliseconds: 1234567890123 ms gives "1234567890".
            String time = System.currentTimeMillis() / 1000 + "";
            String sign_key = getString(R.string.sign_key);
            String sdk_sign = "";
            try {
                sdk_sign =(Md5.getMD5(sign_key+device_id+time));

            } catch (NoSuchAlgorithmException o) {
                o.printStackTrace();
            }
            String  model = SystemUtil.getSystemModel();
            // Otherwise a null model would appear in the query as the text "null".
            if(model==null){
                model = "";
            }
            System.out.println("model---"+model);
            // Values are appended without URL encoding; decodeParam encodes them when it rebuilds
            // the query.
            return "&time=" + time + "&device_id="+ device_id+"&sdk_sign=" + sdk_sign+"&system_version="+SystemUtil.getSystemVersion()+"&phone_model="+model;

    }
    private void configWebViewClient(WebView view) {
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("----加载完毕");
                // Runs for every finished page load, so checkanLogin is called again after each
                // navigation with the same login_url.
                evaluateJS("checkanLogin",login_url);

            }

        });

    }
    //按参数名排序后重新生成签名
    private String decodeParam(String mUrl) {
        // Rebuilds the query with a fresh sdk_sign. Any incoming sdk_sign pair is dropped, the
        // other pairs are sorted by name in a TreeMap and joined as name=value with no separator,
        // sign_key is appended, and the result goes through Md5.getMD5. The returned query keeps
        // the original pair order with URL-encoded values and ends with the new sdk_sign.
        String sign_key = getString(R.string.sign_key);
        // Without a "?", indexOf gives -1, so the whole string is taken.
        String params = mUrl.substring(mUrl.indexOf("?") + 1);
        String[] sps = params.split("&");
        Map<String, String> device_sort_info = new TreeMap<String, String>();
        List<String> value_list = new ArrayList<String>();

        for (int i = 0; i < sps.length; i++) {
            // Splits on every "=", so a value that itself contains "=" keeps only its first piece,
            // and a bare "key" or "key=" gives an empty value.
            String[] sps2 = sps[i].split("=");
            System.out.println(sps2);
            if (!sps2[0].equals("sdk_sign")) {
                // A repeated name keeps its last value in the map but appears twice in value_list.
                device_sort_info.put(sps2[0], sps2.length > 1 ? sps2[1] : "");
                value_list.add(sps2[0]  + "=" + URLEncoder.encode(sps2.length > 1 ? sps2[1] : ""));
                Log.e("GTA",sps2[0]);
            }
        }


        Iterator<String> it = device_sort_info.keySet().iterator();
        List<String> device_info_list = new ArrayList<String>();
        while (it.hasNext()) {
            String key = it.next();
            String val = device_sort_info.get(key);
            device_info_list.add(key + "=" + val);
        }

        // For username=bob&time=5 the source is "time=5username=bob" followed by sign_key; these
        // values are unencoded, unlike those in value_list.
        String device_info_sign_source = TextUtils.join("", device_info_list) + sign_key;
        System.out.println("device_sort_info--->"+device_info_sign_source);
        String sdk_sign_decode = "";
        try {
            sdk_sign_decode = Md5.getMD5(device_info_sign_source);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        value_list.add("sdk_sign=" + sdk_sign_decode);
        // For that example the result is "username=bob&time=5&sdk_sign=" plus the hash.
        return TextUtils.join("&", value_list);
    }

    private void initGameEngine(WebView webViewEngine, String mUrl) {
        String  play_url = getString(R.string.zy_app_url);
        // replace changes every "/play" in the URL to "/login".
        login_url = play_url.replace("/play","/login");
        Log.w("play_url",play_url);
        gameBgImageView.setVisibility(View.GONE);
        // The page loads without the signed query. onPageFinished reads login_url on the UI thread
        // after this method returns, so completing it on the next line still takes effect.
        webViewEngine.loadUrl(play_url);
        login_url = login_url + "?" + decodeParam(mUrl);
        System.out.println("login_url--->"+login_url);
    }
    private void sdk_pay(String json) {
        try {
            // Expects c and d, with d holding amount, orderId and data (ext, srvidname, cproleid,
            // subject); a missing key or a non-zero c starts no payment, and JSON errors are only
            // printed.
            JSONObject jsonObject = new JSONObject(json);
            int c = jsonObject.getInt("c");
            if(c==0){
                // The amount below uses integer division by 100, so 650 becomes 6 and 99 becomes
                // 0.
                JSONObject data = jsonObject.getJSONObject("d");
                //预计支付的金额(元)
                int amount = data.getInt("amount")/100;
                //订单号
                final String orderId = data.getString("orderId");
                JSONObject subjectInfo = data.getJSONObject("data");
                // ext must be an integer; the SDK receives it as decimal text.
                final String waresId = subjectInfo.getInt("ext") + "";
                subjectInfo.getString("srvidname");
                final String roleId = subjectInfo.getString("cproleid");
                project = subjectInfo.getString("subject");
                // subject fills two arguments of showPay and is also kept in project.
                sdkmanager.showPay(activity, roleId, amount+"",waresId, project, project, orderId, new OnPaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo result) {

                    }
                    @Override
                    public void paymentError(PaymentErrorMsg result) {
                        Toast.makeText(getApplication(), "充值失败:code:"+result.code+"  ErrorMsg:"+result.msg+"  预充值的金额"+result.money, Toast.LENGTH_LONG).show();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sdk_upload(String data) {
        Log.w(TAG,"upload-->"+data);
        try {
            // getString throws on any absent key, including ones read but not used later; the
            // catch only prints it, so setRoleDate is not reached.
            JSONObject jsonObject = new JSONObject(data);
            String  power = jsonObject.getString("power");
            String  currency = jsonObject.getString("currency");
            String  vip = jsonObject.getString("vip");
            String  action = jsonObject.getString("action");
            String  pfid = jsonObject.getString("pfid");
            action = jsonObject.getString("action");
            String  serverId = jsonObject.getString("srvid");
            String  serverName = jsonObject.getString("srvidname");
            String  roleName = jsonObject.getString("rolename");
            String  roleId = jsonObject.getString("cproleid");
            String  roleLevel = jsonObject.getString("rolelevel");
            // Role data is reported on every upload, whatever the action.
            sdkmanager.setRoleDate(activity,roleId,roleName,roleLevel,serverId,serverName,null);
            switch (action){
                case "enterGame":

                    break;
                case "create_role":

                    break;
                case "level_up":

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void g2bLoginGame(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A c of 0 leads to a g2bLogin call into the page; any other c shows the message m in
            // a dialog.
            int c = jsonObject.getInt("c");
            if(c==0){
                JSONObject data = jsonObject.getJSONObject("d");
                String openId = data.getString("openId");
                // For example, a URL ending in /play becomes the same URL with /game and
                // "?openId=42" for openId 42.
                String mGameUrl = getString(R.string.zy_app_url)
                        .replace("/play","/game") + "?openId=" + openId;
                JSONObject object = new JSONObject();
                object.put("url",mGameUrl);
                object.put("data", openId);
                object.put("platform", "wd");
                String login_info = object.toString();
                evaluateJS("g2bLogin", login_info);
            }else {
                final String m = jsonObject.getString("m");
                runOnUiThread(new Runnable() { // the page's bridge calls in on a background thread
                    @Override
                    public void run() {
                new AlertDialog.Builder(MainActivity.this).setTitle("温馨提示").setMessage(m).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from any thread; the script runs on the UI thread. JSONObject.quote turns param
     * into a JavaScript string literal, so a"b yields checkanLogin("a\"b");. Below API 19 nothing
     * is evaluated.
     */
    public void evaluateJS(final String fun, final String param) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String js_str = "javascript:" + fun + "(" + JSONObject.quote(param) + ");";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    System.out.println("js_str--->" + js_str);
                    webView.evaluateJavascript(js_str, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            System.out.println("value---" + value);
                        }
                    });
                }
            }
        });
    }
}
