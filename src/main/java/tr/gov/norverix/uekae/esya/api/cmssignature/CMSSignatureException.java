/*
 * Base exception of the CMS signature layer; NotSignedDataException extends it, so catching this
 * also catches that one.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * An error of the CMS signature layer.
 */
public class CMSSignatureException extends ESYAException {

    public CMSSignatureException(String aMessage) {
        super(aMessage);
    }

    public CMSSignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
