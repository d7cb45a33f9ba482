package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A value that can turn itself into a certificate extension.
 */
public interface ExtensionType {

    /**
     * aCritic: whether the extension is marked critical.
     */
    EExtension toExtension(boolean aCritic) throws ESYAException;
}
