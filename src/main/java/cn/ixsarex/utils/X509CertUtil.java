/*
 * Holds two root certificates as Base64 text, wraps each in PEM form with toPem and parses it with
 * the JDK X.509 CertificateFactory while the class initializes. TsaLib checks a timestamp signer's
 * certificate against the resulting public constants, trying TSA_SIGN_CERT_ROOT first and
 * TSA_TEST_CERT_ROOT second. Each Base64 constant is declared before the field that parses it.
 */
package cn.ixsarex.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

public class X509CertUtil {

	// 仅用于测试的根证书
	private static final String TSA_TEST_CERT_ROOT_Base64 = "MIIEYjCCA0qgAwIBAgIGIQAQAQABMA0GCSqGSIb3DQEBCwUAMIHSMQswCQYDVQQG"
			+ "EwJDTjEQMA4GA1UECBMHQmVpamluZzEQMA4GA1UEBxMHQmVpamluZzEvMC0GA1UE"
			+ "ChMmQmVpamluZyBVbml0cnVzdCBUZWNoLiBTZXJ2aWNlIENvLiBMdGQxKTAnBgNV"
			+ "BAsTIFVuaXRydXN0IFRpbWUtU3RhbXBpbmcgQXV0aG9yaXR5MSgwJgYDVQQDEx9V"
			+ "bml0cnVzdCBUaW1lc3RhbXAgVGVzdGluZyBSb290MRkwFwYJKoZIhvcNAQkBFgp0"
			+ "c2FAdHNhLmNuMB4XDTA5MTExODAwMDAwMFoXDTI5MTExMjIzNTk1OVowgdIxCzAJ"
			+ "BgNVBAYTAkNOMRAwDgYDVQQIEwdCZWlqaW5nMRAwDgYDVQQHEwdCZWlqaW5nMS8w"
			+ "LQYDVQQKEyZCZWlqaW5nIFVuaXRydXN0IFRlY2guIFNlcnZpY2UgQ28uIEx0ZDEp"
			+ "MCcGA1UECxMgVW5pdHJ1c3QgVGltZS1TdGFtcGluZyBBdXRob3JpdHkxKDAmBgNV"
			+ "BAMTH1VuaXRydXN0IFRpbWVzdGFtcCBUZXN0aW5nIFJvb3QxGTAXBgkqhkiG9w0B"
			+ "CQEWCnRzYUB0c2EuY24wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC3"
			+ "4A+py7ASL4mPHNrxTlEc0QdM1Mr3+7Z5LDuFGcZo8lvjlEDyshclSgls9uDsZBzB"
			+ "9waKxFVNzcA12nJtphzgnxU1uJlaECwmz+RimyG3B0CO5h4+Ph/T4/YeobGRzrmL"
			+ "4dlMM64nHhH6lfSvq7Q5l1UvxsKYZcrZfLQ6XRLfqLhbZwljPLyKavvIE5xs5UNS"
			+ "ADRU4SK4najQEwu4MKt1poK0InjJOOZLBUdllI9VEr+nsql99pCw2v05C4frm1jD"
			+ "PZNHoy+ezZtlVWGLcgK64+gumyC80uOUl4o2+Vdw7g9p/tZCUTYHxMab6oEW/0us"
			+ "suVC4BQPAUmF2alY2QErAgMBAAGjPDA6MAwGA1UdEwQFMAMBAf8wHQYDVR0OBBYE"
			+ "FBlyhAUZrpIG9PuYCbRrN6DaX7K4MAsGA1UdDwQEAwIBBjANBgkqhkiG9w0BAQsF"
			+ "AAOCAQEAgBRqn5NYqYTuB05F/4WeSzc2Vfl/HsnfFi+ksqO+Hku0rRwGeFI2LW8y"
			+ "uZSstGgTI6D9xE2mgmjrua7ijUxH3AUz/NBk099vUvmmsvLxYphXhs9ROR0bC+bI"
			+ "kqOG3rOvI+ZZHZmNTOB+3j1XKGIi/yJ4ugl2QzBTcDckdVFUfbLgVJhtycuO+OzV"
			+ "/xm4VGHIRUTfUCQqL/qrRff4Go+k+KXm+1WEJnIsUcIGejvaABRGjPDIS3ddHmpA"
			+ "hLZBYvz8Ja6zfmve/rK2bD0b1blouvO2gU90x9YwQ7gmg5LQ/ZXRoagRfW9FRuHF"
			+ "lCwDpDIoLwaOMIZmfnNMLi6qE3n1zw==";

	/**
	 * Cuts input into lines of mun characters joined by CRLF and adds the BEGIN and END
	 * CERTIFICATE markers. For a 130-character input and mun 64, len is 2 and lentemp is 2, giving
	 * lines of 64, 64 and 2 characters.
	 */
	private static final String toPem(String input, int mun) {

		int len = input.length() / mun;
		int lentemp = input.length() % mun;
		String enterStr = "";
		if (lentemp != 0) {
			for (int i = 0; i < len; i++) {
				enterStr += input.substring(mun * i, mun * (i + 1)) + "\r\n";
			}

			enterStr = "-----BEGIN CERTIFICATE-----\r\n" + enterStr + input.substring(mun * len, mun * len + lentemp)
					+ "\r\n-----END CERTIFICATE-----\r\n";

			return enterStr;
		}

		enterStr = "";
		return enterStr;
	}

	/**
	 * Parsed once at class load; if parsing fails this field is null, because getCertificate
	 * prints the error and returns null.
	 */
	public static final X509Certificate TSA_TEST_CERT_ROOT = getCertificate(toPem(TSA_TEST_CERT_ROOT_Base64,
			64));

	private static final String TSA_SIGN_CERT_ROOT_Base64 = "MIIDJjCCAg6gAwIBAgIQARbWSCJQC6V7jxllv04sATANBgkqhkiG9w0BAQUFADA+"
			+ "MSMwIQYDVQQKExpDaGluYSBUaW1lLVN0YW1wIEF1dGhvcml0eTEXMBUGA1UEAxMO"
			+ "Q2hpbmEgVFNBIFJvb3QwHhcNMDcwMjEyMDAwMDAwWhcNMzcwMjEyMjM1OTU5WjA+"
			+ "MSMwIQYDVQQKExpDaGluYSBUaW1lLVN0YW1wIEF1dGhvcml0eTEXMBUGA1UEAxMO"
			+ "Q2hpbmEgVFNBIFJvb3QwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC4"
			+ "3h3azDh/yqZj9GEWyGg7eJcZ1cYrwA2qOEhw3CjwMvWrR3TskFeITVhHebsx57Di"
			+ "gkuFaMdOyRjM490lGLDN+c/eTNvtRbJTKJOvCmnS8uJfyUJWR79xJyuNr00cKS42"
			+ "7Q8B1mN0JsRuR5zNzeXiWYDadNpxcncSqQ9Et2lC3YpzM9Ck4Kii6Oc47xxz4DIR"
			+ "AsuH+1G/yNNEMmyhPgoiNs7XXXXmtsVONAyPl8PciW1MHfdpwQ77IZMIXEtYzJmn"
			+ "nUPzCmCz9zeTM/dilfhnwYUd+N0SEl+ezGhTpM6OIFXyLp0GHLZarmDi/YI119PT"
			+ "Qumdna6Lk0dOz/+YMWy5AgMBAAGjIDAeMAwGA1UdEwQFMAMBAf8wDgYDVR0PAQH/"
			+ "BAQDAgEGMA0GCSqGSIb3DQEBBQUAA4IBAQBWGV9BaWNHbmqfndP6eh/mhksPvwKn"
			+ "NEV+WEDrJbLXzpyYQJU2dPI4mQJbFcrm9do1s+rWzHvNKSKIjvDMmaPYM/6Oqpbl"
			+ "VJqPsOn5CkeHn1Sm4HZ/nnapzGcZiMtFzyLEHhW68qLwQ298ciw0Bqy6aSNzEM7s"
			+ "a1SMWYC4gpL4PaQRPlZrpPhA6DhZlTtNu/dxLTpyEAFQOQR2eOTjKS+NxRi5tv6L"
			+ "3rggovsfD//wLVUpZhXvbygr8DFzp/q6dRyWmq3QPr+EapSmGIcnjKLP2ep85CXN"
			+ "LFMwjUrPrQJXm+fKoucSgkzJg6lJoiKQ4Nd99KJl93vnKqUx639cxP8M";

	/**
	 * TsaLib tries this root first; if it is null, the resulting exception sends TsaLib on to the
	 * test root.
	 */
	public static final X509Certificate TSA_SIGN_CERT_ROOT = getCertificate(toPem(TSA_SIGN_CERT_ROOT_Base64, 64));

	// TODO 检查X509证书合法性还未实现
	private static X509Certificate getCertificate(String certStr) {

		// Stays null when the text holds no certificate or parsing throws.
		X509Certificate cert = null;

		try {

			// PEM text is ASCII, so the default charset gives the same bytes.
			InputStream inputStream = new ByteArrayInputStream(certStr.getBytes());

			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Collection c = cf.generateCertificates(inputStream);
			Iterator i = c.iterator();
			// Each pass overwrites cert, so with several certificates only the last one is
			// returned.
			while (i.hasNext()) {
				cert = (X509Certificate) i.next();
			}
		} catch (Exception e) {
			// Errors go to standard output and are not rethrown, so callers must handle a null
			// result.
			System.out.println(e.toString());
		}

		return cert;
	}

}
