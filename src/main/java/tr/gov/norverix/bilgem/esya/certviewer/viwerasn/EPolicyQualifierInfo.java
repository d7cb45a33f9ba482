package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;

/**
 * Politika niteleyici tipleri icin etiketler.
 */
public class EPolicyQualifierInfo {

	/**
	 * CPS and User Notice print as their label followed by the OID in brackets; other OIDs print
	 * bare.
	 */
	public static String getPolicyIdStr(String qualifierOid) {
		// For example, "CPS(1.3.6.1.5.5.7.2.1)", with no space before the bracket; the label text
		// comes from the bundle.
		if ("1.3.6.1.5.5.7.2.1".equals(qualifierOid))
			return Bundle.getString("EPolicyQualifierInfo.cps") + "(" + qualifierOid + ")";
		if ("1.3.6.1.5.5.7.2.2".equals(qualifierOid))
			return Bundle.getString("EPolicyQualifierInfo.userNotice") + "(" + qualifierOid + ")";
		return qualifierOid;
	}
}
