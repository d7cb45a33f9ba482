/*
 * Adapts a parsed Certificate Policies extension for display. getShortTitle lists each policy with
 * its identifier and, under it, each qualifier with its id named through EPolicyQualifierInfo and
 * a text value decoded from the qualifier's DER bytes; getLongTitle returns the same text.
 * setAsnObject must have stored the extension before these methods are called.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.io.IOException;
import java.security.cert.PolicyQualifierInfo;
import java.util.List;

import sun.security.util.DerInputStream;
import sun.security.util.DerValue;
import sun.security.x509.CertificatePoliciesExtension;
import sun.security.x509.PolicyInformation;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;

/**
 * Sertifka OLusturma Ilkelerini tasiyan uzantinin sinifidir.
 */
public class ECertificatePoliciesExtension implements ECertExtension {

	CertificatePoliciesExtension certPolicyExt;

	@Override
	public String getName() {
		return Bundle.getString("ECertificatePoliciesExtension.Name") ;
	}

	@Override
	public String getShortTitle() {

		StringBuilder sb = new StringBuilder();
		List<PolicyInformation> pis = null;
		try {
			// "policies" is the library's attribute name for the list of policy entries.
			pis = (List<PolicyInformation>) certPolicyExt.get("policies");
			int i = 1;
			for (PolicyInformation pi : pis) {
				// Policies are numbered from 1, and qualifiers are numbered as
				// "[policy,qualifier]", e.g. the second qualifier of the first policy shows as
				// "[1,2]".
				sb.append("[" + i + "]" + Bundle.getString("ECertificatePoliciesExtension.Name") + ":\n");
				sb.append(" "+Bundle.getString("ECertificatePoliciesExtension.PolicyIdentifier") + "=" + pi.getPolicyIdentifier().getIdentifier().toString() + "\n");

				int j = 1;
				for (PolicyQualifierInfo pqi : pi.getPolicyQualifiers()) {
					sb.append("  [" + i + "," + j + "]" + Bundle.getString("ECertificatePoliciesExtension.PolicyQualifierInfo") + ":\n");

					String policyQualifierId = pqi.getPolicyQualifierId();
					byte[] policyQualifier = pqi.getPolicyQualifier();

					sb.append("     "+Bundle.getString("ECertificatePoliciesExtension.PolicyQualifierId") + "=" + EPolicyQualifierInfo.getPolicyIdStr(pqi.getPolicyQualifierId()) + "\n");
					sb.append("     "+Bundle.getString("ECertificatePoliciesExtension.Qualifier") + ":\n");

					DerValue value = new DerValue(policyQualifier);
					// String-type DER values, such as a CPS URI, give their text here; a null
					// result sends the value on to the steps below.
					String asString = value.getAsString();
					// A user notice is a sequence; its explicit text is the element that is
					// not itself a sequence (the notice reference is one).
					if (asString == null && value.tag == DerValue.tag_Sequence) {
						DerInputStream seq = value.toDerInputStream();
						// Every element of the sequence is scanned, and if several are not
						// sequences, the text of the last one is kept.
						while (seq.available() > 0) {
							DerValue elem = seq.getDerValue();
							if (elem.tag != DerValue.tag_Sequence) {
								asString = elem.getAsString();
								if (asString == null) {
									// An element whose tag getAsString does not handle is read
									// from its raw content bytes as US-ASCII.
									asString = new String(elem.getDataBytes(), "US-ASCII");
								}
							}
						}
					}
					// If neither step produced text, the whole qualifier encoding is decoded as
					// UTF-16; when the result is longer than 3 characters, the first three and the
					// last character are removed and five spaces are put in front.
					if (asString == null) {

						asString = new String(policyQualifier, "utf-16");
						if (asString != null && asString.length() > 3) {
							asString = asString.substring(3, asString.length() - 1);
							asString = "     " + asString;
						}
					}

					sb.append("         " + asString + "\n");

					j++;
				}
				i++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	@Override
	public String getLongTitle() {
		return getShortTitle();
	}

	@Override
	public boolean isCritical() {
		return certPolicyExt.isCritical();
	}

	@Override
	public void encode(byte[] data) {

	}

	@Override
	public void setAsnObject(Object asnObject) {
		if (asnObject instanceof CertificatePoliciesExtension) {
			certPolicyExt = (CertificatePoliciesExtension) asnObject;
		}

	}

}
