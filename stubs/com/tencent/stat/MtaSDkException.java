/*
 * Stand-in for Tencent MTA statistics, which no package registry here serves.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {

	public MtaSDkException(String message) {
		super(message);
	}
}
