/*
 * Checks both root certificate constants load, have the expected common names, and are
 * self-signed; verify throws, failing the test, if a signature doesn't check against its own key.
 */
package cn.ixsarex.utils;

import static org.junit.Assert.assertTrue;

import java.security.cert.X509Certificate;

import org.junit.Test;

public class X509CertUtilTest {

	@Test
	public void bothRootsLoadAndAreSelfSigned() throws Exception {
		X509Certificate sign = X509CertUtil.TSA_SIGN_CERT_ROOT;
		X509Certificate test = X509CertUtil.TSA_TEST_CERT_ROOT;
		assertTrue(sign.getSubjectX500Principal().getName().contains("CN=China TSA Root"));
		assertTrue(test.getSubjectX500Principal().getName().contains("CN=Unitrust Timestamp Testing Root"));
		sign.verify(sign.getPublicKey());
		test.verify(test.getPublicKey());
	}

}
