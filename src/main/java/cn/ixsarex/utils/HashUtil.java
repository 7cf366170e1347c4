package cn.ixsarex.utils;

import java.security.MessageDigest;

public class HashUtil {

	/**
	 * 哈希操作
	 * 
	 * @param strDate
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] getHash(String strDate) throws Exception {
		byte[] strDateByte = strDate.getBytes();
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(strDateByte, 0, strDateByte.length); // 开始处理
		return md.digest();
	}
	
	public static byte[] getHash(byte[] strDate) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(strDate, 0, strDate.length); // 开始处理
		return md.digest();
	}

}
