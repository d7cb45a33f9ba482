/*
 * Turns raw certificate bytes into an X509Certificate through the platform's X.509
 * CertificateFactory.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Sertifika yukleme yardimcisi.
 */
public class ECertUtil {

	/**
	 * Reads a certificate in DER or PEM form.
	 */
	public static X509Certificate loadX509Certificate(byte[] certData) throws CertificateException {
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		// Reads only the first certificate in the bytes. Unreadable data throws
		// CertificateException, which showCertificate turns into an error message.
		return (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certData));
	}
}
