/*
 * Adapts a parsed Authority Info Access extension for the viewer. setAsnObject stores the
 * extension, and getShortTitle turns each access description into a numbered block with the access
 * method, rendered through EAccessMethod, and the location; getLongTitle returns the same text.
 * The title and criticality methods read the stored field, so setAsnObject must first be given a
 * matching extension.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.util.List;

import sun.security.util.ObjectIdentifier;
import sun.security.x509.AccessDescription;
import sun.security.x509.AuthorityInfoAccessExtension;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;

/**
 * Yetkili Kurulus Dizini icin uzantiyi tasiyan Authority Info Access Sinifidir.
 */
public class EAuthorityInfoAccessExtesion implements ECertExtension {

	AuthorityInfoAccessExtension aiaExtension;

	@Override
	public String getName() {
		return Bundle.getString("EAuthorityInfoAccessExtesion.Name");
		
	}

	@Override
	public String getShortTitle() {

		// Each description adds "[n]", an access-method line and a "URL=" line, numbered from 1,
		// so an empty list yields an empty string.
		List<AccessDescription> ads = aiaExtension.getAccessDescriptions();
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < ads.size(); k++) {
			AccessDescription ad = ads.get(k);
			ObjectIdentifier accessMethodObjID = ad.getAccessMethod();
			EAccessMethod eAccessMethod = new EAccessMethod(accessMethodObjID);

			String accessLocation = ad.getAccessLocation().toString();
			sb.append("[" + (k + 1) + "]");
			sb.append("\n  " + Bundle.getString("EAuthorityInfoAccessExtesion.AccessMethod") + "=" + eAccessMethod.toString());
			// Only the text after the first colon of the location is kept; text with no colon
			// stays whole, because indexOf returns -1 and substring then starts at 0.
			sb.append("\n     URL=" + accessLocation.substring(accessLocation.indexOf(':') + 1));
			sb.append("\n");
		}

		return sb.toString();
	}

	@Override
	public String getLongTitle() {
		return getShortTitle();
	}

	@Override
	public boolean isCritical() {
		return aiaExtension.isCritical();
	}

	@Override
	public void encode(byte[] data) {

	}

	@Override
	public void setAsnObject(Object asnObject) {
		// Objects of any other type are ignored, and the previously stored extension stays in
		// place.
		if (asnObject instanceof AuthorityInfoAccessExtension) {
			aiaExtension = (AuthorityInfoAccessExtension) asnObject;
		}

	}

}
