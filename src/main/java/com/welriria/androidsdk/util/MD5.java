/*
 * Gives a string's MD5 as 32 lowercase hex digits, through CommonMD5Util.
 */
package com.welriria.androidsdk.util;

import com.kx.androidsdk.CommonMD5Util;

public class MD5 {

	/**
	 * 32位小写md5
	 */
	public static String encryption(String plain) {
		return CommonMD5Util.getMD5(plain);
	}
}
