/*
 * Sends form-encoded HTTP requests and returns the whole response body as one string, and also
 * manages a shared modal progress dialog. getRequestInfo URL-encodes the name/value pairs once. It
 * then either writes them as a POST body or appends them after "?" for any other status.
 * showProgressDialog and dismissProgressDialog share the private updateLoginProgress field, so a
 * dialog shown by one is closed only by the other.
 */
package com.welriria.androidsdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpTool {
    
    public static ProgressDialog progressDialog = null;
    public static int counter = 0;
    /**
     * Holds the last dialog created by showProgressDialog; dismissing does not clear it, so
     * isShowing decides whether a new one is made.
     */
    private static ProgressDialog updateLoginProgress;
    
    /**
     * Only POST changes behaviour in getRequestInfo; any other value, DELETE included, produces a
     * GET.
     */
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int DELETE = 3;
    
    public static final String STARTS_URL = "sdk.starts.php";
    public static final String REG_URL = "sdk.reg.php";
    public static final String LOGIN_URL = "sdk.login.php";
    public static final String FBREG_URL = "sdk.fbreg.php";
    public static final String IOSPAY_URL = "sdk.iospay.php";
    public static final String QUICKREG_URL = "sdk.quickreg.php";
    public static final String QUICKCHECK_URL= "sdk.quickcheck.php";
    public static final String USERVERIFY_URL = "sdk.userverify.php";
    public static final String THIRFRGISTER_URL = "sdk.googlereg.php";
    public static final String QUICKBIND_URL = "sdk.quickbind.php";
    public static final String BALANCE_URL="sdk.balance.php";
    public static final String ADDROLE_URL ="sdk.addrole.php";
    public static final String PAYOK_URL="sdk.payok.php";
    public static final String LOGOUT_URL = "sdk.logout.php";
    public static final String DIRECTURL_URL = "local.payurl.php";
    public static final String GETORDERID_URL ="sdk.getorderid.php";
    public static final String WEBURL_URL = "sdk.weburl.php";
    public static final String ONESTORE_URL = "onestoreiap/";
    
    /**
     * Returns "error" only when a ProtocolException is caught; other IOExceptions from writing or
     * reading propagate to the caller.
     */
    public static String getRequestInfo(String entityString,List<NameValuePair> nameValuePairs ,int status) throws IOException{
		//服务器地址
    	String result = "error";//设置返回结果默认值
    	HttpURLConnection conn = null;
    	
    	StringBuilder stringBuilder = new StringBuilder();
    	// A null or empty list leaves the string empty, so a GET URL ends with a bare "?" and a
    	// POST writes zero body bytes.
    	if (nameValuePairs != null && !nameValuePairs.isEmpty()) {
    		// Each pair adds a trailing '&', which is removed after the loop; for example, a=1 and
    		// b=2 become "a=1&b=2&" and then "a=1&b=2".
    		for (NameValuePair pair : nameValuePairs) {
    			// Only values are encoded, using the platform default charset (for example, "a b"
    			// becomes "a+b"); names are appended as given, so they must already be URL-safe.
    			stringBuilder
    			.append(pair.getName())
    			.append('=')
    			.append(URLEncoder.encode(pair.getValue()))
    			.append('&');
			}
    		// 删除最后一个'&'
    		stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
    	
    	try {
    		if (POST == status) {
    			URL url = new URL(entityString);
    			conn = (HttpURLConnection) url.openConnection();
    			// Output must be enabled before getOutputStream is called, or writing the body
    			// fails.
    			conn.setDoOutput(true);
    			conn.setUseCaches(false);
    			
    			//POST请求
    			conn.setRequestMethod("POST");
    			//写数据到服务器
    			try{
	    			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
	    			System.out.println(entityString);
	    			// getBytes uses the platform default charset.
	    			out.write(stringBuilder.toString().getBytes());
	    			out.flush();
	    			out.close();
    			}catch(IOException e){
    				Log.e("HttpTool", e.toString());   
    				// Rethrown after logging, so a failed write skips reading the response; the
    				// finally block still disconnects.
    				throw e;
    			}
    		}else{
    	    	 // The query is appended directly, so entityString must not already carry one.
    	    	 URL url= new URL(entityString+"?"+stringBuilder.toString());
    	    	 System.out.println(entityString);
    	    	 conn = (HttpURLConnection) url.openConnection();
    	    	 //模拟GET请求
    	    	 conn.setRequestMethod("GET");
    
    		}
    		
    		//以文件流的方式获取服务器返回的数据，并且表示客户端主动连接到服务器。
    		InputStreamReader stream = new InputStreamReader(conn.getInputStream());
    		// getInputStream throws an IOException for error status codes, and that exception
    		// reaches the caller.
    		BufferedReader reader = new BufferedReader(stream);
    		String line;
    		result = "";
    		
    		//将缓冲区的数据写到String result中
    		while ((line = reader.readLine()) != null) {
    			// readLine strips line terminators, so a multi-line body is returned joined
    			// without newlines; for example, "a\nb" becomes "ab".
    			result += line;
    		}
    		//关闭缓冲区
    		reader.close();
		} catch (ProtocolException e) {
			Log.e("HttpTool", e.toString());
		} finally {
			// conn is null only if URL creation or opening failed, so disconnect runs whenever a
			// connection was made, whether the call succeeded or threw.
			if (conn != null) {
				conn.disconnect();
			}
		}
    	
    	Log.i("info", result); 
		return result;
    	
    }
    
    public static void dismissProgressDialog() {
		// Does nothing if no dialog has been created yet.
		if (updateLoginProgress != null) {
			updateLoginProgress.dismiss();
		}
	}

	public static void showProgressDialog(Context ctx) {
		// A new dialog is built only when none exists or the previous one is not showing, so
		// repeated calls while one is visible do nothing.
		if (updateLoginProgress == null || !updateLoginProgress.isShowing()) {
			updateLoginProgress = new ProgressDialog(ctx);
			if (updateLoginProgress != null) {
				updateLoginProgress.setIndeterminate(true);
				updateLoginProgress.setCancelable(false);
				updateLoginProgress.setCanceledOnTouchOutside(false);
				// Consuming every key, back included, together with setCancelable(false) leaves
				// dismissProgressDialog as the only way to close the dialog.
				updateLoginProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
						return true;
					}
				});
				updateLoginProgress.show();
			}
		}
	}
}
