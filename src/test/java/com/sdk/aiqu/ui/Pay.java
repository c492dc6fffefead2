package com.sdk.aiqu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cqsjbt.aiqu.R;
import com.sdk.aiqu.WancmsSDKManager;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.floatwindow.FloatWebActivity;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.zalvarex.btgo_an.MainActivity;
import com.zalvarex.btgo_an.Screens;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Payment steps: the game's pay call through the JS bridge, the pay screen, its channels; hears the game's listener. */
class Pay implements OnPaymentListener {
    static Pay heard;
    final OnPaymentListener game;
    PaymentCallbackInfo ok;
    PaymentErrorMsg err;

    Pay(OnPaymentListener game) {
        this.game = game;
    }

    public void paymentSuccess(PaymentCallbackInfo r) {
        ok = r;
        game.paymentSuccess(r);
    }

    public void paymentError(PaymentErrorMsg r) {
        err = r;
        game.paymentError(r);
    }

    /** The game calls android.pay(json) for an order of fen cents; the bridge opens the pay screen. */
    static void bridgePay(MainActivity main, int fen) throws Exception {
        Object js = shadowOf((WebView) main.findViewById(R.id.root_web_view)).getJavascriptInterface("android");
        Method pay = js.getClass().getMethod("pay", String.class);
        pay.setAccessible(true);
        pay.invoke(js, "{\"c\":0,\"d\":{\"amount\":" + fen + ",\"orderId\":\"cp1\",\"data\":{\"ext\":7,"
                + "\"srvidname\":\"s7\",\"cproleid\":\"r1\",\"subject\":\"元宝\"}}}");
        heard = new Pay(ChargeActivity.paymentListener);
        ChargeActivity.paymentListener = heard;
    }

    /** Logs in, pays an order of fen cents through the bridge and opens the pay screen with its channels. */
    static ChargeActivity open(String user, int fen) throws Exception {
        return open(Screens.login(user), fen);
    }

    static ChargeActivity open(MainActivity main, int fen) throws Exception {
        bridgePay(main, fen);
        ChargeActivity ca = Screens.open(ChargeActivity.class);
        Screens.waitUntil(() -> ca.lv_pay.getAdapter() != null);
        layout(ca.lv_pay);
        return ca;
    }

    static void layout(View v) {
        v.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.getRootView().layout(0, 0, 480, 4000);
    }

    /** Taps the pay method with this channel id. */
    static void choose(ChargeActivity ca, int channelId) {
        ListView lv = ca.lv_pay;
        for (int i = 0; i < ca.charge_channels.size(); i++) {
            if (((ChannelMessage) ca.charge_channels.get(i)).channelId == channelId) {
                lv.performItemClick(lv.getChildAt(i), i, lv.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no channel " + channelId);
    }

    /** Chooses the channel, taps pay and waits for the game's listener or the screen to finish. */
    static void pay(ChargeActivity ca, int channelId) {
        choose(ca, channelId);
        ca.btn_pay.performClick();
    }

    private static Field floatButton() throws Exception {
        Field f = WancmsSDKManager.class.getDeclaredField("floatView");
        f.setAccessible(true);
        return f;
    }

    /** Taps the float button that login put up: the user centre (FloatWebActivity) opens. */
    static FloatWebActivity centre(MainActivity main) throws Exception {
        View button = (View) floatButton().get(WancmsSDKManager.getInstance(main));
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return Screens.open(FloatWebActivity.class);
    }

    /** The texts of the rows that a list has laid out on screen, once the program has drawn its frames. */
    static String rows(ListView list) {
        Screens.idle(100);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getHeight() > 0) sb.append(Screens.texts(list.getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    /** Opens the coupon picker from the pay screen, taps list row `row` and uses it; the screen gets the result. */
    static DeductionActivity pickCoupon(ChargeActivity ca, int row) {
        Screens.view(ca.getWindow().getDecorView(), "tv_deduction").performClick();
        DeductionActivity da = Screens.open(DeductionActivity.class);
        ListView list = Screens.view(da.getWindow().getDecorView(), "fragment_deduction_listview");
        layout(list);
        list.getChildAt(row).performClick();
        Screens.view(da.getWindow().getDecorView(), "btn_use").performClick();
        Screens.returnResult(da, ca);
        return da;
    }
}
