/*
 * Runs an in-app billing purchase: it sets up an IabHelper, checks the inventory for the chosen
 * sku, starts a purchase flow, reports the result as JSON to a game server, and consumes the item
 * once the server answers ok. The two worker threads only post numbered messages to handler, which
 * runs each step on the main thread. The expected order is initIapData, then the setup callback
 * querying inventory, then either re-reporting an owned purchase or getOrderId and message 3, then
 * onActivityResult, the purchase listener, noticeGameCenter and message 4. Subclasses supply the
 * views, data and preparePay, and the outcome goes back to the game through
 * ViewUtil.notifybillingResult.
 */
package com.welriria.androidsdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.welriria.androidsdk.util.ConstantUtil;
import com.welriria.androidsdk.util.IapUtils;
import com.welriria.androidsdk.util.MD5;
import com.welriria.androidsdk.util.NameValuePair;
import com.welriria.androidsdk.util.ResourceUtil;
import com.welriria.androidsdk.util.ViewUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-purchase state shared by the billing callbacks, the handler and the worker
 * threads; the flow begins with initIapData.
 */
public abstract class PaymentBaseActivity extends Activity {

	protected String TAG = "PaymentFatherActivity";
	protected Context mContext;
	/**
	 * orderId is copied from ViewUtil.orderid by getOrderId and becomes the first '#' part of the
	 * developer payload; purchaseData and dataSignature come from the result intent in
	 * onActivityResult and must both be set for a success to be reported.
	 */
	protected String orderId, price, remark, fail_order, dataSignature,
			purchaseData;
	protected String sku; // item name
	protected String userid;
	protected String serverid, roleid, productname;
	protected static final String PLATFORM = "google";
	/**
	 * Passed to launchPurchaseFlow so that mHelper can match the result arriving in
	 * onActivityResult.
	 */
	protected final static int RC_REQUEST = 10001; // request code of the purchase flow
	/**
	 * Turns true only after setup succeeds with mHelper still present; while false, message 3
	 * shows the init_fail prompt instead of buying.
	 */
	protected boolean iap_is_ok = false;
	protected static int selectFlag;

	/**
	 * initView, sets up the product views of the concrete payment screen.
	 */
	abstract void initView();

	abstract void initData();

	abstract void preparePay();

	/**
	 * Cleared in onDestroy after dispose; the setup, inventory and purchase callbacks and
	 * onActivityResult return early when it is null.
	 */
	protected IabHelper mHelper;
	protected ArrayList<ProductBean> proArrayList = null;
	/**
	 * Set by noticeGameCenter before its worker thread starts, so message 4 consumes the same
	 * purchase the server has just answered for.
	 */
	protected Purchase purchase;
	protected IInAppBillingService billingservice;
	protected ArrayList<String> skus;

	/**
	 * show a progress dialog
	 */
	protected void showProgress() {
		ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog
				.setProgressStyle(android.R.style.Widget_DeviceDefault_ProgressBar_Small);
		mProgressDialog.setMessage("please try again later...");
		mProgressDialog.show();
	}

	/*
	 * Handle all UI update to avoid that UI elements be modified in a spawned
	 * thread
	 */
	protected Handler handler = new Handler() {
		// Dispatches on msg.what: 0 runs preparePay, 1, 2 and 6 show error toasts, 3 launches the
		// purchase, 4 handles the server's answer to a reported purchase and 5 the answer to a
		// recovered order. Replies in msg.obj have the form 'status:detail', and only a first part
		// equal to 'ok' counts as success.
		public void handleMessage(android.os.Message msg) {
			String result;
			switch (msg.what) {
			case 0:
				preparePay();
				break;
			case 1:
				Toast.makeText(
						ViewUtil.mContext,
						ResourceUtil.getResourcesIdByName(ViewUtil.mContext,
								"string", "network_not_good"),
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(
						ViewUtil.mContext,
						ResourceUtil.getResourcesIdByName(ViewUtil.mContext,
								"string", "getorderid_fail"),
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				String skuName = (String) msg.obj;
				// Payload 'orderId#serverid#roleid', for example 'A1#7#99', comes back as the
				// purchase's developer payload and is split apart again in noticeGameCenter.
				String extraData = orderId + "#" + serverid + "#" + roleid;
				Log.i(TAG, "extraData:   " + extraData);

				if (iap_is_ok) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The purchase is launched only when helper, context and listener all exist;
					// otherwise nothing happens and no message is shown.
					if ((mHelper != null) & (mContext != null)
							& (mPurchaseFinishedListener != null)) {
						try {
							// mContext must be an Activity for this cast; an async operation
							// already running throws and is turned into message 6.
							mHelper.launchPurchaseFlow((Activity) mContext,
									skuName, RC_REQUEST,
									mPurchaseFinishedListener, extraData);
						} catch (IabHelper.IabAsyncInProgressException e) {
							e.printStackTrace();
							handleException(e);
						}
					}
				} else {
					showMessage(
							getResources()
									.getString(
											ResourceUtil.getResourcesIdByName(
													ViewUtil.mContext,
													"string", "prompt")),
							getResources()
									.getString(
											ResourceUtil.getResourcesIdByName(
													ViewUtil.mContext,
													"string", "init_fail")));
				}
				break;
			case 4:
				result = (String) msg.obj;
				// For example 'ok:123' splits to ['ok', '123'], so the purchase is consumed; any
				// other first part reports 'fail:' plus the game's extra data.
				String[] strs = result.split(":");
				if (strs[0].equals("ok")) {
					try {
						// Consumes the purchase stored by noticeGameCenter; the game is told
						// orderId plus ':' plus its extra data only once consumption finishes, and
						// then the screen closes.
						mHelper.consumeAsync(purchase,
								new IabHelper.OnConsumeFinishedListener() {
									public void onConsumeFinished(
											Purchase purchase,
											IabResult result) {
										Log.e(TAG, "onConsumeFinished!");
										Log.i(TAG, "4  orderId:   " + orderId);
										ViewUtil.notifybillingResult(orderId
												+ ":"
												+ ViewUtil.pay_extradata); // callback;
										finish();
										showMessage(
												getResources()
														.getString(
																ResourceUtil
																		.getResourcesIdByName(
																				ViewUtil.mContext,
																				"string",
																				"prompt")),
												getResources()
														.getString(
																ResourceUtil
																		.getResourcesIdByName(
																				ViewUtil.mContext,
																				"string",
																				"pay_ok")));

									}
								});
					} catch (IabHelper.IabAsyncInProgressException e) {
						e.printStackTrace();
						handleException(e);
					}
				} else {
					ViewUtil.notifybillingResult("fail:"
							+ ViewUtil.pay_extradata); // callback;
					Toast.makeText(
							ViewUtil.mContext,
							ResourceUtil.getResourcesIdByName(ViewUtil.mContext,
									"string", "submit_fail"),
							Toast.LENGTH_LONG).show(); // notify
				}
				break;
			case 5:
				// The stored failed order is cleared before the reply is read, so it is dropped
				// whether recovery succeeded or not.
				ViewUtil.sp.edit().putString("fail_order", "").commit();
				result = (String) msg.obj;
				String[] strs1 = result.split(":");
				if (strs1[0].equals("ok")) {
					Toast.makeText(
							ViewUtil.mContext,
							ResourceUtil.getResourcesIdByName(ViewUtil.mContext,
									"string", "recover_ok"), Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(
							ViewUtil.mContext,
							ResourceUtil.getResourcesIdByName(ViewUtil.mContext,
									"string", "submit_fail"),
							Toast.LENGTH_LONG).show(); // notify
				}
				break;
			// Message 6 comes from handleException; the user sees the generic try_later toast.
			case 6: {
				Bundle data = msg.getData();
				String exceptionMsg = data.getString("exceptionMsg", "");
				Toast.makeText(
						ViewUtil.mContext,
						ResourceUtil.getResourcesIdByName(ViewUtil.mContext,
								"string", "try_later"), Toast.LENGTH_LONG)
						.show();
			}
				break;
			}
		};
	};

	private void showMessage(String title, String message) {
		// The game's context outlives this activity, which may already be finishing.
		Toast.makeText(ViewUtil.mContext, title + ": " + message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Called by mHelper after the purchase result passes through onActivityResult. A failure
	 * reports 'fail:' plus the extra data and closes the screen; a success is sent to the server
	 * only when onActivityResult captured both the purchase data and the signature.
	 */
	protected IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (mHelper == null) {
				return;
			}

			if (result.isFailure()) {
				ViewUtil.notifybillingResult("fail:" + ViewUtil.pay_extradata); // callback;
				finish();
				return;
			} else {
				// successfully.
				Log.i(TAG, "purchase.getOrderId():   " + purchase.getOrderId());
				if (purchaseData != null & dataSignature != null) {
					noticeGameCenter(purchase);
				}

			}

		}
	};

	/**
	 * Builds the verification JSON from the purchase and posts it on a worker thread; only an HTTP
	 * 200 reply yields message 4, so other status codes, bad JSON or network errors leave the
	 * screen open with no report.
	 */
	private void noticeGameCenter(final Purchase purchase) {
		JSONObject jb = new JSONObject();
		String ordreid = "";
		String serverId = "";
		String roleId = "";
		String devPayload = purchase.getDeveloperPayload();
		// A payload without '#' is taken as the order id alone, with server and role taken from
		// this activity's fields; otherwise 'A1#7#99' gives order A1, server 7 and role 99.
		if (devPayload.split("#").length == 1) {
			ordreid = devPayload; // orderid
			serverId = serverid;
			roleId = roleid;
		} else {
			ordreid = devPayload.split("#")[0]; // mpsOrderid
			serverId = devPayload.split("#")[1]; // serverid
			roleId = devPayload.split("#")[2]; // roleid

		}

		this.purchase = purchase;
		try {
			jb.put("serverId", serverId);
			jb.put("roleId", roleId);
			jb.put("private_data", purchase.getSignature());
			jb.put("receipt-data", purchase.getOriginalJson());
			jb.put("priceLocale", "$");
			jb.put("total_fee", price);
			jb.put("productId", purchase.getSku());
			jb.put("purchaseState",
					Integer.toString(purchase.getPurchaseState()));
			jb.put("channel_order_id", ordreid);
			jb.put("productName", productname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("sgqyz", jb.toString());
		Log.i("sgqyz", orderId);
		Log.i("sgqyz", purchase.getDeveloperPayload());
		// Network I/O runs off the main thread; its result comes back only through handler.
		new Thread(new Runnable() {
			public void run() {

				String POSTURL = ViewUtil.googlecallbackurl;

				try {
					URL url = new URL(POSTURL);
					HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();
					// Connect and read each time out after 10 seconds, which lands in the generic
					// catch and is only logged.
					httpurlconnection.setConnectTimeout(10000);
					httpurlconnection.setReadTimeout(10000);
					httpurlconnection.setRequestMethod("POST");
					httpurlconnection.setRequestProperty("Content-Type",
							"application/json");
					httpurlconnection.setDoOutput(true);
					httpurlconnection.setDoInput(true);
					httpurlconnection.connect();
					BufferedOutputStream bos = new BufferedOutputStream(
							httpurlconnection.getOutputStream());
					// The body is the JSON as UTF-8 bytes; the stream is closed before the
					// response code is read.
					bos.write(jb.toString().getBytes("UTF-8"));
					bos.flush();
					bos.close();

					if (httpurlconnection.getResponseCode() == 200) {
						InputStream is = httpurlconnection.getInputStream();
						String result = convertStreamToString(is);

						JSONObject jsonobject = new JSONObject(result);

						// A reply such as {"result":"ok"} becomes 'ok:123' and any other result
						// becomes 'fail:123'; a missing result key throws and is only logged.
						if (jsonobject.getString("result").equals("ok")) {

							Message message = handler.obtainMessage();
							message.what = 4;
							message.obj = "ok:123";
							handler.sendMessage(message);
						} else {

							Message message = handler.obtainMessage();
							message.what = 4;
							message.obj = "fail:123";
							handler.sendMessage(message);
						}

					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	protected IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.i("info", "mConsumeFinishedListener");
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			if (mHelper == null) {
				return;
			}
			finish();
		}
	};

	/**
	 * Logs the message and shows it in a modal alert; setup and inventory failures are reported
	 * this way.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// OK has no listener, so tapping it only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	protected IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		}
	};

	/**
	 * Runs after setup and after pay(). If the inventory still holds an owned purchase of sku,
	 * that purchase is reported again instead of buying anew; otherwise a new order starts through
	 * getOrderId. A failed query only shows an alert.
	 */
	protected IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (mHelper == null)
				return;
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
			} else {
				if (inv.hasPurchase(sku)) {
					noticeGameCenter(inv.getPurchase(sku));
				} else {
					getOrderId(sku);
					return;
				}
			}
		}
	};

	/**
	 * getOrderId builds the signed order parameters and hands the order id
	 * kept in ViewUtil to the handler to start the purchase flow.
	 * 
	 * @param sku
	 *            product type
	 */
	protected void getOrderId(final String sku) {
		// The sign is the MD5 of timestamp, user, role, game, server, remark and platform in that
		// order, followed by a fixed string; changing the order or any value changes the sign.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		String timestamp = ConstantUtil.getTimestamp();
		list.add(new NameValuePair("timestamp", timestamp));
		list.add(new NameValuePair("userid", userid));
		list.add(new NameValuePair("roleid", roleid));
		list.add(new NameValuePair("gameid", ViewUtil.mGameid));
		list.add(new NameValuePair("serverid", serverid));
		list.add(new NameValuePair("remark", remark));
		list.add(new NameValuePair("platform", PLATFORM)); // platform
		list.add(new NameValuePair("sdktitle", ConstantUtil
				.getSdktitle(ViewUtil.mContext)));
		list.add(new NameValuePair("sdkversion", ConstantUtil
				.getSdkversion(ViewUtil.mContext)));

		String sign = MD5.encryption(timestamp + userid + roleid
				+ ViewUtil.mGameid + serverid + remark + PLATFORM
				+ "YOUR_PAY_SIGN_SECRET");
		list.add(new NameValuePair("sign", sign));

		// The thread writes ViewUtil.orderid into orderId before sending message 3 with
		// ViewUtil.sku as the item to buy, so message 3 builds its payload from that order id.
		new Thread() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				orderId = ViewUtil.orderid;
				message.what = 3;
				message.obj = ViewUtil.sku; // itemtype
				handler.sendMessage(message);
				return;
			}
		}.start();

	}

	/**
	 * Reads one byte at a time until the end of the stream and decodes with the platform default
	 * charset; an empty body gives an empty string.
	 */
	final String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		for (int n; (n = is.read()) != -1;) {

			bos.write(n);

		}

		return bos.toString();

	}

	/**
	 * 初始化product相关信息
	 */
	protected void getPrice() {

		// Collects the product ids into skus in list order and fetches the billing service from
		// mHelper; proArrayList must be loaded and mHelper set before this is called.
		skus = new ArrayList<String>();
		for (int i = 0; i < proArrayList.size(); i++) {
			skus.add(proArrayList.get(i).getProductId());
		}
		billingservice = mHelper.getService();
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skus);
	}

	protected void initIapData() {
		// Creates the shared preferences only when none exist yet; message 5 writes through the
		// same ViewUtil.sp.
		if (ViewUtil.sp == null) {
			ViewUtil.sp = PreferenceManager
					.getDefaultSharedPreferences(PaymentBaseActivity.this);
		}

		// Build.VERSION.SDK is the API level as a string; from API 11 on, touches outside the
		// window no longer close the screen.
		int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}

		// Reads the saved failed order, defaulting to an empty string; message 5 clears it again.
		fail_order = ViewUtil.sp.getString("fail_order", "");
		if ("".equals(fail_order) || "" == fail_order) {
			Log.i("info", "fail_order:    " + fail_order);
		}
		String base64EncodedPublicKey = IapUtils.base64EncodedPublicKey; // get
																			// publickey

		mHelper = new IabHelper(ViewUtil.mContext, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		Log.d(TAG, "Starting setup.");
		// initView runs after the product list is loaded but before billing setup finishes, so it
		// cannot rely on iap_is_ok.
		proArrayList = IapUtils.getProductBeanList();
		initView();

		// Setup is asynchronous: on success iap_is_ok turns true and the inventory query starts
		// the purchase path; on failure an alert is shown and nothing else runs.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				if (mHelper == null) {
					return;
				} else {
					iap_is_ok = true;
				}

				try {
					mHelper.queryInventoryAsync(mQueryInventoryFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
					handleException(e);
				}

			}
		});

	}

	/**
	 * The signature and purchase data are copied from the result intent into this activity and
	 * ViewUtil before mHelper handles the result, because the purchase listener reached from there
	 * checks them.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		if (mHelper == null)
			return;

		dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		ViewUtil.dataSignature = dataSignature;
		ViewUtil.purchaseData = purchaseData;
		Log.i(TAG, "dataSignature:    " + dataSignature);
		Log.i(TAG, "purchaseData:    " + purchaseData);
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			// Disposes only a helper whose setup completed, and clears mHelper only in that case.
			if (mHelper.getIsSetup()) {
				try {
					mHelper.dispose();
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
				mHelper = null;
			}
		}

	}

	/**
	 * Starts a fresh inventory query, which leads either to re-reporting an owned purchase or to a
	 * new order.
	 */
	protected void pay() {
		try {
			mHelper.queryInventoryAsync(mQueryInventoryFinishedListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			handleException(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press reports 'fail:' plus the extra data, closes the screen and consumes
		// the key; held repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ViewUtil.notifybillingResult("fail:" + ViewUtil.pay_extradata); // callback;
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void handleException(
			final IabHelper.IabAsyncInProgressException e) {
		// Hands the message to the handler as message 6 so that the toast is shown on the main
		// thread.
		String exceptionMsg = e.getMessage();
		Message msg = handler.obtainMessage();
		msg.what = 6;
		Bundle bundle = new Bundle();
		bundle.putString("exceptionMsg", exceptionMsg);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	
	/**
	 * 初始化每种产品相关的信息
	 */
	protected void initMicrosAndCode(ProductBean pb, String sku) {

		// Compares sku with the first eight product ids by reference (==), not by string content,
		// and stores the matching product's price micros and the KRW code; the list must hold as
		// many entries as the comparisons reach.
		if (proArrayList.get(0).getProductId() == sku) {
			proArrayList.get(0).setPrice_amount_micros("1000");
			proArrayList.get(0).setPrice_currency_code("KRW");

		} else if (proArrayList.get(1).getProductId() == sku) {
			proArrayList.get(1).setPrice_amount_micros("5000");
			proArrayList.get(1).setPrice_currency_code("KRW");

		} else if (proArrayList.get(2).getProductId() == sku) {
			proArrayList.get(2).setPrice_amount_micros("10000");
			proArrayList.get(2).setPrice_currency_code("KRW");

		} else if (proArrayList.get(3).getProductId() == sku) {
			proArrayList.get(3).setPrice_amount_micros("20000");
			proArrayList.get(3).setPrice_currency_code("KRW");

		} else if (proArrayList.get(4).getProductId() == sku) {
			proArrayList.get(4).setPrice_amount_micros("50000");
			proArrayList.get(4).setPrice_currency_code("KRW");

		} else if (proArrayList.get(5).getProductId() == sku) {
			proArrayList.get(5).setPrice_amount_micros("100000");
			proArrayList.get(5).setPrice_currency_code("KRW");

		} else if (proArrayList.get(6).getProductId() == sku) {
			proArrayList.get(6).setPrice_amount_micros("80000");
			proArrayList.get(6).setPrice_currency_code("KRW");

		} else if (proArrayList.get(7).getProductId() == sku) {
			proArrayList.get(7).setPrice_amount_micros("100000");
			proArrayList.get(7).setPrice_currency_code("KRW");

		}

	}

	
	/**
	 * ¥500 去除"."和"0"
	 */
	protected String subZeroAndDot(String str) {
		// 使用正则表达式去除多余的.与0
		if (str.indexOf(".") > 0) {
			// Only strings with a dot after the first character are trimmed: '500.00' loses its
			// zeros to give '500.' and then the dot to give '500', '12.50' becomes '12.5', and
			// '500' or '.5' stay as they are.
			str = str.replaceAll("0+?$", "");// 去掉多余的0
			str = str.replaceAll("[.]$", "");// 如最后一位是.则去掉

		}
		return str;
	}
}
