/*
 * Computes a SHA-1 digest, always 20 bytes, either of a string's bytes in the platform default
 * charset or of a raw byte array.
 */
package cn.ixsarex.utils;

import java.security.MessageDigest;

public class HashUtil {

	/**
	 * 哈希操作
	 * 
	 * @param data
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] getHash(String data) throws Exception {
		byte[] dataBytes = data.getBytes();
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(dataBytes, 0, dataBytes.length); // 开始处理
		return md.digest();
	}
	
	public static byte[] getHash(byte[] data) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(data, 0, data.length); // 开始处理
		return md.digest();
	}

}
