/*
 * Shows a payment web page in a WebView and reports its outcome through
 * ViewUtil.notifyDirectbillingResult. onCreate inflates the layout, finds the progress layout,
 * reads the "url" and "orderId" extras, and then calls initWebView, which wires the close button,
 * the settings and a JavaScript bridge before loading the url. The page calls the bridge on a
 * WebView background thread: payResult reports an outcome and closeWebView finishes the activity.
 */
package com.welriria.androidsdk.direct.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welriria.androidsdk.util.ResourceUtil;
import com.welriria.androidsdk.util.ViewUtil;

public class DirectPayActivity extends Activity {
	private static final String TAG = "WebViewActivity";

	private WebView mWebView;

	private Intent intent;

	private String url;

	private LinearLayout mProgressBarLayout;
	private WebSettings mWebSettings;
	private ImageView direct_close_imagevew;
	private String orderId;

	/**
	 * 初始化webview
	 */
	private void initWebView() {
		mWebView = (WebView) findViewById(ResourceUtil.getResourcesIdByName(this, "id", "webview"));
		direct_close_imagevew = (ImageView) findViewById(ResourceUtil.getResourcesIdByName(this, "id", "direct_close_imagevew"));
		// Closing by the button always reports "ok", whatever payResult reported before, so the
		// listener can get two results for one order.
		direct_close_imagevew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewUtil.notifyDirectbillingResult("ok");
				finish();
			}
		});

        mWebSettings = mWebView.getSettings();

		// Below 4.4, image loading stays off until onPageFinished turns it on, so the text can
		// show before the images load.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 4.4及以上版本
			mWebSettings.setLoadsImagesAutomatically(true);
		} else {
			mWebSettings.setLoadsImagesAutomatically(false);
		}

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// mProgressBarLayout is set in onCreate before initWebView runs, so it is not null
				// by the time a page finishes.
				mProgressBarLayout.setVisibility(View.GONE);

				if (!mWebSettings.getLoadsImagesAutomatically()) {
					mWebSettings.setLoadsImagesAutomatically(true);
				}
			}
		});

		mWebSettings.setDefaultTextEncodingName("utf-8");
		// With no cache, each load fetches the pay page from the network again.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebSettings.setJavaScriptEnabled(true);
		// The pay page reports through window.payment.
		mWebView.addJavascriptInterface(new WebViewPaymentListener(), "payment");
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);

		mWebView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourcesIdByName(this,"layout", "direct_pay"));
		mProgressBarLayout = (LinearLayout) findViewById(ResourceUtil.getResourcesIdByName(this,"id", "progress_direct_pay"));
		intent = getIntent();

		url = intent.getStringExtra("url");
		orderId = intent.getStringExtra("orderId");
		// Must come after url and orderId are read, since initWebView loads url and the bridge
		// compares against orderId.
		initWebView();
	}

	class WebViewPaymentListener {
		@JavascriptInterface
		public void closeWebView() {
			Log.i(TAG, "WebViewPaymentListener.closeWebView");
			finish();
		}

		@JavascriptInterface
		public void payResult(String result,String orderid){
			Log.i (TAG, "success = " + result + "  ,orderid = " + orderid);
			// "success".equals tolerates a null result, but orderId comes from the intent and must
			// be non-null here. For example, result "success" and orderid "A1" with intent orderId
			// "A1" sends "A1:" plus pay_extradata. Any other result, or a different id, sends
			// "fail:" plus pay_extradata.
			if ("success".equals(result) && orderId.equals(orderid)){
				ViewUtil.notifyDirectbillingResult(orderId +":" +ViewUtil.pay_extradata);
			}else{
				ViewUtil.notifyDirectbillingResult("fail:"+ViewUtil.pay_extradata);
			}
		}
	}
}
