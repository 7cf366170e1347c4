/*
 * Builds a self-signed timestamping certificate and a token signed with it, and confirms the token
 * itself validates against that certificate. It then checks that TsaLib.signedDataVerify returns
 * null for that token, whose issuer is not one of the roots, and for text that is not a token. The
 * message imprint is passed as lowercase hex from bytesToHexString.
 */
package cn.ixsarex.timestamp.client;

import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

import cn.ixsarex.utils.HashUtil;
import cn.ixsarex.utils.StringBytesTransformUtils;

public class TsaLibTest {

	@Test
	public void refusesTokenNotUnderTheRootsAndNonTokens() throws Exception {
		// The certificate, CertStore and token calls below all ask for the provider "BC" by name,
		// so it must be registered first.
		Security.addProvider(new BouncyCastleProvider());
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		X500Principal name = new X500Principal("CN=Self-made TSA");
		X509V3CertificateGenerator certGen = new X509V3CertificateGenerator();
		certGen.setSerialNumber(BigInteger.ONE);
		certGen.setIssuerDN(name);
		certGen.setSubjectDN(name);
		// The validity runs from one minute ago to one hour ahead, so the token's time of new
		// Date() falls inside it.
		certGen.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		certGen.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
		certGen.setPublicKey(keys.getPublic());
		certGen.setSignatureAlgorithm("SHA256WithRSA");
		// Bouncy Castle's time-stamp code expects a TSA certificate to carry a critical extended
		// key usage for time stamping; without it, generation or validation fails.
		certGen.addExtension(X509Extensions.ExtendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		X509Certificate cert = certGen.generate(keys.getPrivate(), "BC");

		byte[] hash = HashUtil.getHash("data");
		TimeStampRequestGenerator reqGen = new TimeStampRequestGenerator();
		reqGen.setCertReq(true);
		// The imprint is declared as SHA1, so the hash must be 20 bytes; HashUtilTest shows
		// getHash gives 40 hex digits.
		TimeStampRequest req = reqGen.generate(TSPAlgorithms.SHA1, hash);
		TimeStampTokenGenerator tokenGen = new TimeStampTokenGenerator(keys.getPrivate(), cert, TSPAlgorithms.SHA1, "1.2.3");
		// The request asked for certificates, so the signer certificate is embedded in the token.
		tokenGen.setCertificatesAndCRLs(CertStore.getInstance("Collection",
				new CollectionCertStoreParameters(Collections.singleton(cert)), "BC"));
		TimeStampToken token = tokenGen.generate(req, BigInteger.ONE, new Date(), "BC");
		token.validate(cert, "BC"); // the token itself is sound; only its issuer is not trusted

		TsaLib tsaLib = new TsaLib();
		// The MIME encoder breaks lines every 76 characters.
		String base64Token = Base64.getMimeEncoder().encodeToString(token.getEncoded());
		assertNull(tsaLib.signedDataVerify(base64Token, StringBytesTransformUtils.bytesToHexString(hash)));
		assertNull(tsaLib.signedDataVerify("not a token", StringBytesTransformUtils.bytesToHexString(hash)));
	}

}
