/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as 32 lowercase hex digits.
 */
package com.kx.androidsdk;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description: md5工具类
 */
public class CommonMD5Util {

	/**
	 * 得到字符串的md5（32位小写十六进制）
	 * @param s
	 * @return
	 */
	public static String getMD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff drops the sign, so byte -1 prints as ff rather than ffffffff, and %02x
				// pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must offer MD5 and UTF-8, so both checked exceptions become
			// unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
