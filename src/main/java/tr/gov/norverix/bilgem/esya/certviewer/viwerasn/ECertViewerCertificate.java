/*
 * Wraps an X509Certificate, given directly or parsed from encoded bytes through ECertUtil, and
 * turns it into display data for the viewer. getFieldList is the main path. It adds the basic
 * fields in a fixed order (version, serial number, subject, issuer, validity start and end,
 * signature algorithm, public key) and then one entry for each extension that
 * ECertExtensionFactory produces. Every call reads the wrapped certificate afresh, so nothing is
 * cached between calls.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import sun.security.x509.X500Name;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;
import tr.gov.norverix.bilgem.esya.certviewer.EByteTools;
import tr.gov.norverix.bilgem.esya.certviewer.ECertUtil;

/**
 * Bir gosterinetim sertifikasinin sistemdeki x509 e gore olusturulmus sinifidir.
 */
@SuppressWarnings("restriction")
public class ECertViewerCertificate {

	X509Certificate x509Cert;

	public ECertViewerCertificate(X509Certificate x509Cert) {
		this.x509Cert = x509Cert;
	}

    public X509Certificate getX509Cert() {
		return x509Cert;
	}

    /**
     * Parsing is delegated to ECertUtil.loadX509Certificate, and any exception it throws passes on
     * to the caller.
     */
    public ECertViewerCertificate(byte[] certData) throws Exception {
		this.x509Cert = ECertUtil.loadX509Certificate(certData);
	}

	/**
	 * Sertifika sahibinin adini dondurur.
	 * 
	 * @return sertifika sahibinin adi, okunamazsa null
	 */
	public EName getSubject() {
		try {
			// The name is rebuilt by parsing the string form of the DN into an X500Name; if that
			// parse throws, the error is printed and null is returned.
			X500Name subjectName = new X500Name(x509Cert.getSubjectDN().getName());
			return new EName(subjectName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sertifikayi imzalayan yayincinin adini dondurur.
	 * 
	 * @return yayinci adi, okunamazsa null
	 */
	public EName getIssuer() {

		try {
			// Same steps as getSubject, applied to the issuer DN.
			X500Name subjectName = new X500Name(x509Cert.getIssuerDN().getName());
			return new EName(subjectName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * KeyUsage : Sertifika icin gecerli olan anahtar kullanimlarini gorsellerek
	 * anlatmak amaciyla liste seklinde dondurur.
	 * 
	 * @return html icinde anahtar kullanim listesi
	 */
	public String getKeyUsageListTitle() {
		String keyUsageTitle = "<html>";
		// getKeyUsage returns null when the certificate has no Key Usage extension, and that value
		// is passed to EKeyUsage unchanged.
		boolean[] keyUsageValue = x509Cert.getKeyUsage();
		EKeyUsage eKeyUsage = new EKeyUsage(keyUsageValue);

		// The item list is placed between html start and end tags, so components that accept HTML
		// text render it as markup.
		keyUsageTitle += eKeyUsage.toItemListTitle();
		keyUsageTitle += "</html>";
		return keyUsageTitle;
	}

	/**
	 * Gecerlilik baslangic tarihini dondurur.
	 */
	public String getValidFromTitle() {
		// This uses the default locale's date-time format, so the text depends on the JVM's locale
		// and time zone.
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		return dateFormat.format(x509Cert.getNotBefore());
	}

	public String getValidToTitle() {
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		return dateFormat.format(x509Cert.getNotAfter());
	}

	/**
	 * Siniifn icerisindeki bilgileri dizen bir format olarak dondurur. Bu
	 * foratta sertifika alanlarinin isimleri, icerikleri list halinde,
	 * kisaltilmis ve detayli biclerde dondurulur.
	 * 
	 * @return sertifika alanlari listesi
	 */
	public List<ECertField> getFieldList() {
		List<ECertField> certFieldList = new ArrayList<ECertField>();
		// Surum
		int version = x509Cert.getVersion();
		// getVersion returns 1, 2 or 3, so a version 3 certificate shows as "v3".
		String versionStr = "v" + version;
		// Each basic field uses the same text for both its short and its long display.
		certFieldList.add(new ECertField(Bundle.getString("ECertField.Version"), versionStr, versionStr, ECertField.ECertFieldType.BASIC_V1));

		// Seri Numarası
		byte[] serialNumberBytes = x509Cert.getSerialNumber().toByteArray();
		// toByteArray gives two's complement bytes, so a serial number whose top bit is set gets a
		// leading zero byte, e.g. 128 becomes bytes 00 and 80.
		String serialNumberStr = EByteTools.toHexString(serialNumberBytes, " ");
		certFieldList.add(new ECertField(Bundle.getString("ECertField.SerialNumber"), serialNumberStr, serialNumberStr, ECertField.ECertFieldType.BASIC_V1));

		// Sertifika Sahibinin Bilgileri
		String subject = this.getSubject().getString();
		certFieldList.add(new ECertField(Bundle.getString("ECertField.Subject"), subject, subject, ECertField.ECertFieldType.BASIC_V1));

		// Sertifikayi Imzalayan Yayıncı
		String issuer = this.getIssuer().getString();
		certFieldList.add(new ECertField(Bundle.getString("ECertField.Issuer"), issuer, issuer, ECertField.ECertFieldType.BASIC_V1));

		// Gecerlilik Baslangıcı
		String validFromStr = getValidFromTitle();
		certFieldList.add(new ECertField(Bundle.getString("ECertField.ValidFrom"), validFromStr, validFromStr, ECertField.ECertFieldType.BASIC_V1));

		// Gecerlilik Bitisi
		String validToStr = getValidToTitle();
		certFieldList.add(new ECertField(Bundle.getString("ECertField.ValidTo"), validToStr, validToStr, ECertField.ECertFieldType.BASIC_V1));

		// imza algoritmasi
		String sigAlgStr = x509Cert.getSigAlgName();
		certFieldList.add(new ECertField(Bundle.getString("ECertField.SignatureAlgorithm"), sigAlgStr, sigAlgStr, ECertField.ECertFieldType.BASIC_V1));

		// Acik Anahtar
		PublicKey publicKey = x509Cert.getPublicKey();
		// If there is no public key, no public key field is added.
		if (publicKey != null) {
			// The short text defaults to the algorithm name, and RSA and DSA keys add a bit size,
			// e.g. a 2048-bit RSA modulus gives "RSA(2048) " followed by the localized word for
			// bits.
			String publicKeyShortStr = publicKey.getAlgorithm();
			String publicKeyLongStr = "";
			if (publicKey instanceof RSAPublicKey) {
				RSAPublicKey publicKeyRSA = (RSAPublicKey) publicKey;
				publicKeyShortStr = publicKeyRSA.getAlgorithm() + "(" + publicKeyRSA.getModulus().bitLength() + ") " + Bundle.getString("ECertViever.Bits");
			} else if (publicKey instanceof DSAPublicKey) {
				DSAPublicKey publicKeyDSA = (DSAPublicKey) publicKey;
				// For a DSA key, the size shown is the bit length of the public value y.
				publicKeyShortStr = publicKeyDSA.getAlgorithm() + "(" + publicKeyDSA.getY().bitLength() + ") " + Bundle.getString("ECertViever.Bits");
			}
			byte[] publicKeyEncoded = publicKey.getEncoded();
			// The long text is the hex of the full encoded key, whatever the key type.
			publicKeyLongStr = EByteTools.toHexString(publicKeyEncoded, " ");
			certFieldList.add(new ECertField(Bundle.getString("ECertField.PublicKey"), publicKeyShortStr, publicKeyLongStr, ECertField.ECertFieldType.BASIC_V1));
		}

		// Uretilen tum uzantilari listeye ekle
		List<ECertExtension> certExtensions = ECertExtensionFactory.getInstance().getCertExtensions(x509Cert);
		for (ECertExtension certExtension : certExtensions) {
			ECertField.ECertFieldType fieldType = ECertField.ECertFieldType.EXTENSION;
			// A critical extension gets its own field type, so it can be shown apart from
			// non-critical ones.
			if (certExtension.isCritical())
				fieldType = ECertField.ECertFieldType.CRITICAL_EXTENSION;

			certFieldList.add(new ECertField(certExtension.getName(), certExtension.getShortTitle(), certExtension.getLongTitle(), fieldType));
		}
		return certFieldList;
	}

	public boolean isQualifiedCertficate() {

		boolean retIsQualified = false;
		String qcStatement = "1.3.6.1.5.5.7.1.3";
		// Only the presence of the qcStatements extension is checked; its content is not parsed,
		// so any value counts as qualified.
		byte[] extensionValue = x509Cert.getExtensionValue(qcStatement);
		if (extensionValue != null)
			retIsQualified = true;
		return retIsQualified;
	}

}
