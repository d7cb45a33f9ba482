/*
 * Wraps an ASN.1 RoleSyntax value that is built from encoded bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

/**
 * The role attribute of subject directory attributes.
 */
public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {

    public ERoleSyntax(byte[] aBytes) throws ESYAException {
        // A fresh, empty RoleSyntax is handed to the base wrapper together with aBytes, and any
        // ESYAException it raises passes out of this constructor.
        super(aBytes, new RoleSyntax());
    }
}
