package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

/**
 * The identity of an OCSP responder: its name or its key hash.
 */
public class EResponderID extends BaseASNWrapper<ResponderID> {

    public EResponderID(ResponderID aID) {
        super(aID);
    }

    /**
     * Selects the byName alternative, filled with the given name's object.
     */
    public EResponderID(EName aName) {
        super(new ResponderID());
        mObject.set_byName(aName.getObject());
    }
}
