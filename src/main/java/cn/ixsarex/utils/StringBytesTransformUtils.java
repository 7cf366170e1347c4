/*
 * Converts a byte array to lowercase hex, two digits per byte.
 */
package cn.ixsarex.utils;

public class StringBytesTransformUtils {

	/**
	 * 字节数组转为小写十六进制字符串，每字节两位
	 * 
	 * @param src
	 * @return String
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending, so -1 gives ff; 10 gives
			// a, padded to 0a below.
			String hex = Integer.toHexString(src[i] & 0xFF);
			if (hex.length() < 2) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

}
