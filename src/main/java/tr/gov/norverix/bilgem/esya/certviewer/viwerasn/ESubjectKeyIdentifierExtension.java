/*
 * Renders a SubjectKeyIdentifierExtension, supplied through setAsnObject, as space-separated hex
 * for both the short and long title; getShortTitle, getLongTitle and isCritical read the stored
 * extension, so it must be set first.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.io.IOException;
import java.util.Enumeration;

import sun.security.x509.KeyIdentifier;
import sun.security.x509.SubjectKeyIdentifierExtension;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;
import tr.gov.norverix.bilgem.esya.certviewer.EByteTools;

public class ESubjectKeyIdentifierExtension implements ECertExtension{
	
	SubjectKeyIdentifierExtension subjectKeyIdentifierExtension;
	
	@Override
	public String getName() {
		return Bundle.getString("ECertField.SubjectKeyIdentifier");
	}

	@Override
	public String getShortTitle() {
		String retShortTitle = "";
		// Each element name is looked up with get; null values are skipped, and a read failure is
		// printed and the loop goes on.
		Enumeration elements = subjectKeyIdentifierExtension.getElements();
		while (elements.hasMoreElements()){
			Object o = elements.nextElement();
			if (o instanceof String){
				String elementName = (String)o;
				try {
					Object elementObject = subjectKeyIdentifierExtension.get(elementName);
					if (elementObject == null)
						continue;
					if (elementObject instanceof KeyIdentifier){
						KeyIdentifier keyId = (KeyIdentifier)elementObject;
						// Each key identifier is appended on its own line.
						retShortTitle += EByteTools.toHexString(keyId.getIdentifier()," ") + "\n";
					}
					else{
						// Any other element type replaces everything gathered so far with hex of
						// the raw extension bytes, with no trailing newline.
						retShortTitle = EByteTools.toHexString(subjectKeyIdentifierExtension.getExtensionValue()," ");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retShortTitle;
	}

	@Override
	public String getLongTitle() {
		return getShortTitle();
	}

	@Override
	public boolean isCritical() {
		return subjectKeyIdentifierExtension.isCritical();
	}

	@Override
	public void encode(byte[] data) {
	}

	@Override
	public void setAsnObject(Object asnObject) {
		// Other objects leave the field unchanged.
		if (asnObject instanceof SubjectKeyIdentifierExtension){
			subjectKeyIdentifierExtension = (SubjectKeyIdentifierExtension)asnObject;
		}
	}
}
