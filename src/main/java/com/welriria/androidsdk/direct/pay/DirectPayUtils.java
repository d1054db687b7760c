/*
 * Asks the server for a pay page url and opens DirectPayActivity on it. payView builds signed GET
 * parameters and fetches the reply on a new thread. When the reply starts with "ok", the thread
 * stores the rest in url and posts message 0, and the handler starts the activity with url and
 * orderId. The url and orderId fields are shared between the worker thread and the handler, so
 * payView copies ViewUtil.orderid before starting the thread.
 */
package com.welriria.androidsdk.direct.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welriria.androidsdk.util.ConstantUtil;
import com.welriria.androidsdk.util.HttpTool;
import com.welriria.androidsdk.util.IapUtils;
import com.welriria.androidsdk.util.MD5;
import com.welriria.androidsdk.util.NameValuePair;
import com.welriria.androidsdk.util.ViewUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DirectPayUtils {

	private Context mContext;
	protected static  final String TAG = "DirectPayUtils";
	private String url;
	private String orderId;
	private String PLATFORM;

	private String mGameid;

	public DirectPayUtils(Context context,String platform,String gameid) {
		PLATFORM=platform;
		this.mGameid = gameid;
		this.mContext = context;
	}

	public void payView(final String userid,final String roleid,final String serverid,final String gameid,String platform, final String rolename) {

		PLATFORM=platform;
		orderId = ViewUtil.orderid;
		
		String timestamp = ConstantUtil.getTimestamp();
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("timestamp", timestamp));
		params.add(new NameValuePair("userid", userid));
		params.add(new NameValuePair("roleid", roleid));
		params.add(new NameValuePair("gameid", gameid));
		params.add(new NameValuePair("serverid", serverid));
		params.add(new NameValuePair("rolename", rolename));
		params.add(new NameValuePair("urltype", "4"));
		
		String key = "YOUR_SIGN_KEY";
		// 签名
        String sign = MD5.encryption(key+timestamp+userid+"4"+gameid+serverid);
		
		MD5.encryption("1480043759sgqyzen45644999"+key);
		params.add(new NameValuePair("sign", sign));
		new Thread() {
			public void run() {
				try {
					// 链接网络获取数据
					String result = HttpTool.getRequestInfo(IapUtils.BASE_URL + HttpTool.DIRECTURL_URL, params, HttpTool.GET);
					Log.e(TAG,"result = " + result);
					if (result.split(":")[0].equals("ok")) {
						url = result.substring(3,result.length());
						Log.e(TAG,"url = " + url);
						handler.obtainMessage().what = 0;
						handler.sendEmptyMessage(0);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Created with no Looper argument, so the Handler binds to the thread that constructs
	 * DirectPayUtils. That thread needs a Looper, and the activity is started there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Intent intent = new Intent(mContext,DirectPayActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("orderId", orderId);
					mContext.startActivity(intent);
					break;
			}
		};
	};
}
