/*
 * Checks that hashing "abc" as a String and as default-charset bytes both give abc's SHA-1 digest
 * in lowercase hex.
 */
package cn.ixsarex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HashUtilTest {

	@Test
	public void sha1OfStringAndBytesAsHex() throws Exception {
		String abc = "a9993e364706816aba3e25717850c26c9cd0d89d";
		assertEquals(abc, StringBytesTransformUtils.bytesToHexString(HashUtil.getHash("abc")));
		assertEquals(abc, StringBytesTransformUtils.bytesToHexString(HashUtil.getHash("abc".getBytes())));
	}

}
