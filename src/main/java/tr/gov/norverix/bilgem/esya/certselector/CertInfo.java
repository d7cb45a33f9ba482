/*
 * Wraps a certificate so it can serve as a tree node user object. Its text is the subject title,
 * plus a localized marker when the certificate is qualified.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertViewerCertificate;

public class CertInfo {

	ECertViewerCertificate eCertViewerCert;

	public CertInfo(ECertViewerCertificate eCertViewerCert) {
		this.eCertViewerCert = eCertViewerCert;
	}

	/**
	 * Example: subject title "T" on a qualified certificate becomes "T (q)", where q is the
	 * CertInfo.Qualified text from CertSelectorBundle.
	 */
	@Override
	public String toString() {
		String retStr = "";

		String commonNameAttribute = eCertViewerCert.getSubject().toTitle();
		retStr = commonNameAttribute;

		if (eCertViewerCert.isQualifiedCertficate()) { // Nitelikli Ekleme
			retStr = retStr
					+ " ("
					+ CertSelectorBundle.getString("CertInfo.Qualified")
					+ ")";
		}

		return retStr;
	}

	public ECertViewerCertificate geteCertViewerCert() {
		return eCertViewerCert;
	}
}
