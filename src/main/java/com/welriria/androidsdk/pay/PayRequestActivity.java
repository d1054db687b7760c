/*
 * Starts a store purchase from intent extras. onCreate fills the purchase fields inherited from
 * PaymentBaseActivity, records the order id and product id in ViewUtil, and then calls
 * initIapData. The preparePay override hides the wait layout and reaches pay() through initData.
 */
package com.welriria.androidsdk.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welriria.androidsdk.util.ResourceUtil;
import com.welriria.androidsdk.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequestActivity extends PaymentBaseActivity{
	private LinearLayout wait_layout;
	private String payRequest;

	@Override
	void initView() {
		// wait_layout stays null until this runs, so preparePay relies on initView having been
		// called first.
		wait_layout = (LinearLayout) findViewById(ResourceUtil.getResourcesIdByName(this,"id", "wait_layout"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(ResourceUtil.getResourcesIdByName(this,"layout", "pay_request"));
		TAG="PayActivity";
		mContext = this;
		selectFlag = -1;
		userid = getIntent().getStringExtra("userid");
		roleid = getIntent().getStringExtra("roleid");
		serverid = getIntent().getStringExtra("serverid");
		remark = getIntent().getStringExtra("remark");
		productname = getIntent().getStringExtra("productname");
		price = getIntent().getStringExtra("price");
		payRequest = getIntent().getStringExtra("payRequest");
		// The remark extra doubles as the order id, and ViewUtil.orderid keeps it for the
		// direct-pay flow.
		orderId = remark;
		ViewUtil.orderid = orderId;

		// If payRequest is not valid JSON or lacks "productid", sku stays unset and the error is
		// only printed. initIapData still runs.
		try {
			JSONObject json = new JSONObject(payRequest);
			sku = json.getString("productid");
			ViewUtil.sku = sku;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initIapData();
	}


	@Override
	void preparePay() {
		wait_layout.setVisibility(View.GONE);
		initData();

	}

	@Override
	void initData() {
		pay();
	}
}
