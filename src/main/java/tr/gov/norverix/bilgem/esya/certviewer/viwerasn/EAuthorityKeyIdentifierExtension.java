/*
 * Adapts a parsed Authority Key Identifier extension for display. setAsnObject stores the
 * extension, and getShortTitle walks the extension's named elements, rendering each key identifier
 * as spaced hex; getLongTitle returns the same text. The stored field must be set before the title
 * or criticality methods are called.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.io.IOException;
import java.util.Enumeration;

import sun.security.x509.AuthorityKeyIdentifierExtension;
import sun.security.x509.KeyIdentifier;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;
import tr.gov.norverix.bilgem.esya.certviewer.EByteTools;

public class EAuthorityKeyIdentifierExtension implements ECertExtension {

    AuthorityKeyIdentifierExtension akiExtension;

    public EAuthorityKeyIdentifierExtension() {

    }

    @Override
    public String getName() {
        return Bundle.getString("ECertField.AuthorityKeyIdentifier");
    }

    @SuppressWarnings("rawtypes")
    @Override
    public String getShortTitle() {
        String retShortTitle = "";
        // The element names come back as a raw enumeration, so only String entries are looked up,
        // and a name whose value is null is skipped.
        Enumeration elements = akiExtension.getElements();
        while (elements.hasMoreElements()) {
            Object o = elements.nextElement();
            if (o instanceof String) {
                String elementName = (String) o;
                try {
                    Object elementObject = akiExtension.get(elementName);
                    if (elementObject == null)
                        continue;

                    if (elementObject instanceof KeyIdentifier) {
                        KeyIdentifier keyId = (KeyIdentifier) elementObject;
                        // Each key identifier adds one line: "KeyID = " followed by its bytes in
                        // hex, separated by spaces.
                        retShortTitle += "KeyID = " + EByteTools.toHexString(keyId.getIdentifier(), " ") + "\n";

                    } else {

                        // For any element that is not a KeyIdentifier, the result is set to the
                        // hex of the whole encoded extension value.
                        retShortTitle = EByteTools.toHexString(akiExtension.getExtensionValue(), " ");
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
        return akiExtension.isCritical();
    }

    @Override
    public void setAsnObject(Object asnObject) {
        // Objects of other types are ignored, and the field keeps its previous value.
        if (asnObject instanceof AuthorityKeyIdentifierExtension)
            akiExtension = (AuthorityKeyIdentifierExtension) asnObject;

    }

    @Override
    public void encode(byte[] data) {

    }

}
