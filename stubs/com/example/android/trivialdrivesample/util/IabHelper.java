/*
 * Stand-in for the Google Play in-app billing helper: no store is here, so it answers unpaid.
 * Setup succeeds; the inventory holds the purchases made through it and not yet consumed (none at
 * first); launchPurchaseFlow starts the store's purchase screen for a result, and only the answer
 * that screen gives (RESULT_OK with INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE), handed to
 * handleActivityResult, makes a purchase.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_BAD_RESPONSE = -1002;

	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	// Paid and not yet consumed, by sku: the store keeps these for the user across helpers.
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	private boolean mSetupDone = false;
	private String mAsyncOperation = null;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * Context and key are ignored; the sample's IabHelper keeps the key to verify purchase
	 * signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Reports success at once, whereas the sample first binds to the Play billing service.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public boolean getIsSetup() {
		return mSetupDone;
	}

	// No store service is bound here.
	public IInAppBillingService getService() {
		return null;
	}

	public void dispose() throws IabAsyncInProgressException {
		checkNotAsync("dispose");
		mSetupDone = false;
	}

	/**
	 * Answers synchronously from the static map, whereas the sample queries the service on a
	 * worker thread.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		checkNotAsync("refresh inventory");
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(owned));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		checkNotAsync("launchPurchaseFlow");
		// Starts an activity directly, whereas the sample gets a buy intent from the bound billing
		// service.
		Intent intent = new Intent(ACTION_PURCHASE).putExtra("ITEM_ID", sku).putExtra("DEVELOPER_PAYLOAD", extraData);
		try {
			act.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No store app."), null);
			return;
		}
		mAsyncOperation = "launchPurchaseFlow";
		mRequestCode = requestCode;
		mPurchaseListener = listener;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		mAsyncOperation = null;
		String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		if (resultCode != Activity.RESULT_OK || purchaseData == null || signature == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
			return true;
		}
		// The signature is stored but never checked, unlike the sample.
		try {
			Purchase purchase = new Purchase(purchaseData, signature);
			owned.put(purchase.getSku(), purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		checkNotAsync("consume");
		owned.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku()));
	}

	private void checkNotAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncOperation != null) {
			throw new IabAsyncInProgressException("Can't start " + operation + " while " + mAsyncOperation + " is in progress.");
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}
}
