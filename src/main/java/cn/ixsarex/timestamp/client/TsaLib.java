/*
 * Checks a Base64-encoded RFC 3161 timestamp token against an expected digest. It returns the
 * token's generation time as "yyyy-MM-dd HH:mm:ss", or null. A signer certificate must verify
 * under a root from X509CertUtil, its CMS signature must verify, and the token's message-imprint
 * digest, as hex, must equal hashStr.
 */
package cn.ixsarex.timestamp.client;

import cn.ixsarex.utils.StringBytesTransformUtils;
import cn.ixsarex.utils.X509CertUtil;

import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.tsp.TimeStampToken;

public class TsaLib {

	public String signedDataVerify(String signedStr, String hashStr) {
		
		String time = null;
		
		try {
				
			// The MIME decoder skips line breaks, so wrapped Base64 input is accepted.
			byte[] signedData = Base64.getMimeDecoder().decode(signedStr);
				
			CMSSignedData sign = new CMSSignedData(signedData);
			TimeStampToken tsToken = new TimeStampToken(sign);
			String tsaInfoDigest = StringBytesTransformUtils.bytesToHexString(tsToken.getTimeStampInfo()
					.getMessageImprintDigest());

			// Registers Bouncy Castle so the "BC" lookups below resolve; adding it when already
			// installed changes nothing.
			Security.addProvider(new BouncyCastleProvider());
			CertStore certs = sign.getCertificatesAndCRLs("Collection", "BC");
			SignerInformationStore signers = sign.getSignerInfos();

			Collection c = signers.getSigners();
			Iterator it = c.iterator();
			while (it.hasNext()) {
				SignerInformation signer = (SignerInformation) it.next();
				Collection certCollection = certs.getCertificates(signer.getSID());
				Iterator certIt = certCollection.iterator();
				// Only the first certificate matching the signer ID is used; when none matches,
				// next() throws and the method returns null.
				X509Certificate cert = (X509Certificate) certIt.next();

				// 先用正式根证书校验，失败再用测试根证书校验
				try {
					// If neither root verifies the certificate, the exception leaves the loop and
					// the result is null.
					cert.verify(X509CertUtil.TSA_SIGN_CERT_ROOT.getPublicKey());
				} catch (Exception cert_e) {
					cert.verify(X509CertUtil.TSA_TEST_CERT_ROOT.getPublicKey());
				}
				if (signer.verify(cert.getPublicKey(), "BC")) {
					// A digest mismatch ends the search with time still null; a null hashStr
					// throws and also yields null.
					if (!hashStr.equals(tsaInfoDigest)) {
						break;
					}
					time = dateToStr(tsToken.getTimeStampInfo().getGenTime(),
							"yyyy-MM-dd HH:mm:ss");
					break;
				}
			}
		} catch (Exception e) {
			return null;
		}

		return time;
	}
	
	private String dateToStr(Date date, String format) {
		// A new formatter is built on each call and uses the JVM default time zone.
		DateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

}
