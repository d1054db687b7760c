/*
 * Part of the Google Play billing stand-in (see IabHelper): a purchase, read from the store's
 * INAPP_PURCHASE_DATA JSON and its INAPP_DATA_SIGNATURE.
 */
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String mOriginalJson;
	private final String mSignature;
	private final String mOrderId;
	private final String mSku;
	private final int mPurchaseState;
	private final String mDeveloperPayload;

	/**
	 * Unlike the sample's Purchase, no purchase token, time or package name is read from the JSON.
	 */
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	@Override
	public String toString() {
		return "Purchase: " + mOriginalJson;
	}
}
