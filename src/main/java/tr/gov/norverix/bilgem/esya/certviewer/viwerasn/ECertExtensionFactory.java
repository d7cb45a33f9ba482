/*
 * Builds one viewer object per extension of a certificate, walking the raw TBS encoding so the
 * certificate's order is kept. Each extension's OID picks a viewer class, which is then given the
 * JDK's parsed form of that extension. QC statements get their own text. Any other extension, or
 * one the JDK can't parse, is shown as its OID and hex value.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import sun.security.util.DerInputStream;
import sun.security.util.DerValue;
import sun.security.x509.Extension;
import sun.security.x509.X509CertImpl;

import tr.gov.norverix.bilgem.esya.certviewer.EByteTools;

/**
 * Sertifikadaki uzantilar icin goruntuleyici siniflarini uretir.
 */
public class ECertExtensionFactory {

	private static ECertExtensionFactory mpInstance;

	/**
	 * Lazily creates the single instance. Synchronized so two threads can't both create one.
	 */
	public synchronized static ECertExtensionFactory getInstance() {
		if (mpInstance == null)
			mpInstance = new ECertExtensionFactory();
		return mpInstance;
	}

	private ECertExtensionFactory() {
	}

	/**
	 * One entry per extension, in certificate order. Extensions without a viewer class (or whose
	 * content the JDK could not parse) show their OID and hex value.
	 */
	public List<ECertExtension> getCertExtensions(X509Certificate cert) {
		List<ECertExtension> extensions = new ArrayList<ECertExtension>();
		try {
			X509CertImpl certImpl = X509CertImpl.toImpl(cert);
			// The TBS certificate is a SEQUENCE, and its data stream yields the top-level fields
			// one by one. These are the version, serial, algorithm, issuer, validity, subject and
			// key, then the optional tagged fields.
			DerInputStream tbs = new DerValue(cert.getTBSCertificate()).data;
			while (tbs.available() != 0) {
				DerValue tbsField = tbs.getDerValue();
				// extensions [3] EXPLICIT Extensions
				if (!tbsField.isContextSpecific((byte) 3))
					continue;
				// The content of the [3] field is the Extensions SEQUENCE, and each of its
				// elements is one Extension.
				for (DerValue extensionValue : tbsField.data.getSequence(5)) {
					Extension extension = new Extension(extensionValue);
					String oid = extension.getExtensionId().toString();
					ECertExtension certExtension = createExtension(oid, cert);
					// A known OID whose extension the JDK didn't parse drops to the checks below
					// and ends up shown as hex.
					Extension parsed = certImpl.getExtension(extension.getExtensionId());
					if (certExtension != null && parsed != null) {
						certExtension.setAsnObject(parsed);
					} else if (oid.equals(QCStatementExtension.getExtensionIdStr())) {
						certExtension = qcStatements(extension);
					} else {
						certExtension = new EPlainExtension(oid, EByteTools.toHexString(extension.getExtensionValue(), " "), extension.isCritical());
					}
					extensions.add(certExtension);
				}
			}
		} catch (Exception e) {
			// An exception anywhere ends the walk, but the extensions collected before it are
			// still returned.
			e.printStackTrace();
		}
		return extensions;
	}

	private ECertExtension createExtension(String oid, X509Certificate cert) {
		if (oid.equals("2.5.29.15"))
			return new EKeyUsage(cert.getKeyUsage());
		if (oid.equals("2.5.29.14"))
			return new ESubjectKeyIdentifierExtension();
		if (oid.equals("2.5.29.35"))
			return new EAuthorityKeyIdentifierExtension();
		if (oid.equals("2.5.29.19"))
			return new EBasicContraintsExtension();
		if (oid.equals("2.5.29.32"))
			return new ECertificatePoliciesExtension();
		if (oid.equals("2.5.29.31"))
			return new ECrlDistributionPointsExtension();
		if (oid.equals("1.3.6.1.5.5.7.1.1"))
			return new EAuthorityInfoAccessExtesion();
		return null;
	}

	private ECertExtension qcStatements(Extension extension) {
		try {
			QCStatementExtension qc = new QCStatementExtension(extension.isCritical(), extension.getExtensionValue());
			return new EPlainExtension(qc.getName(), qc.toString(), qc.isCritical());
		} catch (Exception e) {
			e.printStackTrace();
			// QC statements that can't be parsed are shown like any unknown extension, by OID and
			// hex.
			return new EPlainExtension(QCStatementExtension.getExtensionIdStr(), EByteTools.toHexString(extension.getExtensionValue(), " "), extension.isCritical());
		}
	}

	/**
	 * An extension shown by a fixed name and text: the QC statements and extensions without a
	 * viewer class.
	 */
	private static class EPlainExtension implements ECertExtension {

		String name;
		String text;
		boolean critical;

		EPlainExtension(String name, String text, boolean critical) {
			this.name = name;
			this.text = text;
			this.critical = critical;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getShortTitle() {
			return text;
		}

		@Override
		public String getLongTitle() {
			return text;
		}

		@Override
		public boolean isCritical() {
			return critical;
		}

		@Override
		public void encode(byte[] data) {
		}

		@Override
		public void setAsnObject(Object asnObject) {
		}
	}
}
