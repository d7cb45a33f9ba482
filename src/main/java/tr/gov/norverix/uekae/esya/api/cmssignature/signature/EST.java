/*
 * Signer for the time-stamped form: it reports TYPE_EST and extends the inherited checker list
 * with a signature time-stamp check.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;

/**
 * CAdES-T: a signature with a signature time-stamp.
 */
public class EST extends BES {

    public EST(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
    }

    @Override
    public ESignatureType getType() {
        return ESignatureType.TYPE_EST;
    }

    /** The BES checkers and the signature time-stamp check. */
    @Override
    public List<Checker> getCheckers() {
        // Appends to the list the superclass returns, so that list must be modifiable; ESXLong
        // adds to it in turn.
        List<Checker> checkers = super.getCheckers();
        checkers.add(new SignatureTimeStampAttrChecker());
        return checkers;
    }
}
