package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.RevocationRefsValuesMatchChecker;

/**
 * CAdES-X-L: an ES-C (or ES-X) with the certificate and revocation values.
 */
public class ESXLong extends ESX {

    public ESXLong(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
    }

    @Override
    public ESignatureType getType() {
        return ESignatureType.TYPE_ESXLong;
    }

    /** The ES-T checkers and the match of the revocation references with the values. */
    @Override
    public List<Checker> getCheckers() {
        // The list gets here through ESX and ESC, which add nothing, so it is the ES-T list plus
        // this check.
        List<Checker> checkers = super.getCheckers();
        checkers.add(new RevocationRefsValuesMatchChecker());
        return checkers;
    }
}
