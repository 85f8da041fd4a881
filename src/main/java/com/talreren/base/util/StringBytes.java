package com.talreren.base.util;

public class StringBytes {

	/**
	 * 将字符串转换为字节数组
	 * 
	 * @param hashcode
	 * @return
	 */
	public static byte[] toBytes(String hashcode) {
		// Delegates all conversion to ByteUtils.toBytes.
		return ByteUtils.toBytes(hashcode);
	}

	
}
