/*
 * Hosts a WebView that loads the URL from the "pay_url" extra, shows the "title" extra or the
 * page's own title, and closes itself with a result code for the caller. onCreate reads the
 * extras, turns on JavaScript and DOM storage and turns off the app cache, installs both clients,
 * and loads the URL last. The WebViewClient watches URLs: links that are not http or https go to
 * an external ACTION_VIEW intent, reaching a cashier page finishes with 200, and an order-query
 * page finishing finishes with 300. Back keys and the two close controls set 300 only when the
 * title is "充值". onBackPressed and onDestroy set 300 every time.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.Logger;
import com.sdk.aiqu.util.MResource;

public class AiLeHuaWebPayActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "WebPayActivity";

	WebView wv;
	private String url;

	private TextView tv_back;
	private ImageView iv_cancel;
	private PaymentCallbackInfo payInfo = new PaymentCallbackInfo();
	private TextView tv_charge_title;
	/**
	 * Title from the intent; when it is null or empty, getWebTitle shows the page title instead.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "wancms_sdk_float_web"));
		Intent intent = getIntent();
		url = intent.getStringExtra("pay_url");
		title = intent.getStringExtra("title");
		payInfo.msg = "这不是准确回调";
		payInfo.money = 0;
		wv = (WebView) findViewById(MResource.getIdByName(getApplication(), "id", "wv_content"));
		tv_back = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_back"));
		iv_cancel = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_cancel"));

		tv_charge_title = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_charge_title"));
		// Shows the passed title before any page loads; a null extra leaves the view with no text.
		tv_charge_title.setText(title);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setLoadsImagesAutomatically(true);

		wv.getSettings().setAppCacheEnabled(false);
		wv.getSettings().setDomStorageEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A URL with any other scheme is never loaded in the WebView, because true is
				// returned even when checkAliPayInstalled is false, and then nothing happens; http
				// and https return false so the WebView loads them itself.
				if (!(url.startsWith("http:") || url.startsWith("https:"))) {
					if (AppUtil.checkAliPayInstalled(AiLeHuaWebPayActivity.this)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					// Uses wv.getUrl(), the WebView's current URL, not the url argument passed to
					// this callback.
					Logger.msg("webView地址" + wv.getUrl());

					// Reaching the cashier page at load start ends with result 200 (the order-query
					// page reports 300 when it finishes); the catch also covers a null current URL.
					if (wv.getUrl().contains("h5/cashierPay.htm")) {

						Intent intent = new Intent(AiLeHuaWebPayActivity.this, ChargeActivity.class);
						// The result is set before finish so the caller receives 200; the intent
						// carries no extras.
						AiLeHuaWebPayActivity.this.setResult(200, intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancels the load on any SSL error, so a page with a certificate error is not
				// shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger.msg("webViewfinish地址" + wv.getUrl());
				Logger.msg(String.valueOf(wv.getUrl().contains("queryordertz.asp")));
				if (wv.getUrl().contains("queryordertz.asp")) {
					Logger.msg(String.valueOf(wv.getUrl().contains("queryordertz.asp")));
					Intent intent = new Intent(AiLeHuaWebPayActivity.this, ChargeActivity.class);
					// The order-query page reports 300 to the caller as soon as it finishes
					// loading.
					AiLeHuaWebPayActivity.this.setResult(300, intent);
					finish();
				}

				try {
					// Dismisses the dialog held by DialogUtil after every page finish; any
					// exception is only printed.
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The title is refreshed only when progress reaches 100.
				if (newProgress == 100) {
					getWebTitle();
				}
			}

		});
		tv_back.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		// Loading comes after both clients are set, so the first page also passes through the URL
		// checks.
		wv.loadUrl(url);
	}

	/**
	 * Reads the current history entry; when nothing has loaded the entry is null and the title is
	 * left alone; otherwise a non-empty passed title wins over the page title.
	 */
	final void getWebTitle() {
		WebBackForwardList webBackForwardList = wv.copyBackForwardList();
		WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
		if (webHistoryItem != null) {
			if (TextUtils.isEmpty(title)) {
				tv_charge_title.setText(webHistoryItem.getTitle());
			} else {
				tv_charge_title.setText(title);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(300);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// With BACK and web history, this consumes the event and closes the activity instead of
		// going back a page; any other key-up, including other keys, also finishes the activity
		// but returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			if ("充值".equals(title)) {
				setResult(300);
			}
			finish();
			return true;
		}
		if ("充值".equals(title)) {
			setResult(300);
		}
		finish();
		return false;
	}

	@Override
	public void onBackPressed() {
		// The result is set before super, so it is in place when the default back handling
		// finishes the activity.
		setResult(300);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Both controls close the activity; without the "充值" title, the caller gets whatever
		// result was set earlier, or the default RESULT_CANCELED.
		if (v.getId() == tv_back.getId()) {
			if ("充值".equals(title)) {
				setResult(300);
			}
			finish();
		}
		if (v.getId() == iv_cancel.getId()) {
			if ("充值".equals(title)) {
				setResult(300);
			}
			finish();
		}
	}
}
