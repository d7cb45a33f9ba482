/*
 * Wraps the object identifier of an access method from an Authority Info Access entry and turns it
 * into display text. A table shared by the whole class maps the four known access-method OIDs to
 * localized names, and it is filled once when the class loads.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.util.HashMap;

import sun.security.util.ObjectIdentifier;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;

/**
 * Sertifikadaki Authority Info Access talimatlarinda bulunan ve metod OID(Object
 * Identifier) leri tasiyan Metod Sinifidir.
 */
public class EAccessMethod {

	ObjectIdentifier objectIdentifier;

	public EAccessMethod(ObjectIdentifier objectIdentifier) {
		this.objectIdentifier = objectIdentifier;
	}

	private static HashMap<String, String> authorityInfoAccessMethods = null;

	static {
		authorityInfoAccessMethods = new HashMap<String, String>(4);
		authorityInfoAccessMethods.put("1.3.6.1.5.5.7.48.1", Bundle.getString("EAccessMethod.ocsp"));
		authorityInfoAccessMethods.put("1.3.6.1.5.5.7.48.2", Bundle.getString("EAccessMethod.certAuthorityIssuer"));
		authorityInfoAccessMethods.put("1.3.6.1.5.5.7.48.3", Bundle.getString("EAccessMethod.timeStamp"));
		authorityInfoAccessMethods.put("1.3.6.1.5.5.7.48.4", Bundle.getString("EAccessMethod.dvcs"));
	}

	@Override
	public String toString() {
		String objIdStr = objectIdentifier.toString();
		String retStr = objIdStr;
		// A known OID prints as "localized name(OID)", e.g. 1.3.6.1.5.5.7.48.1 prints as the
		// localized OCSP text followed by "(1.3.6.1.5.5.7.48.1)"; an unknown OID prints as the
		// bare dotted string.
		if (authorityInfoAccessMethods.containsKey(objIdStr)) {
			retStr = authorityInfoAccessMethods.get(objIdStr) + "(" + objIdStr + ")";
		}
		return retStr;
	}
}
