/*
 * Wraps the ResponseData of a basic OCSP response, giving the responder identity in either of its
 * CHOICE forms and the single responses by index.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * The data of a basic OCSP response: the responder and the single responses.
 */
public class EResponseData extends BaseASNWrapper<ResponseData> {

    public EResponseData(ResponseData aData) {
        super(aData);
    }

    /** ResponderID._BYNAME (1) or ResponderID._BYKEY (2). */
    public int getResponderIDType() {
        return mObject.responderID.getChoiceID();
    }

    public byte[] getResponderIdByKey() {
        // The element is cast to an octet string, so this only holds when getResponderIDType
        // reports the by-key choice.
        return ((Asn1OctetString) mObject.responderID.getElement()).value;
    }

    public EName getResponderIdByName() {
        return new EName((Name) mObject.responderID.getElement());
    }

    public ESingleResponse getSingleResponse(int aIndex) {
        // An out-of-range index throws ArrayIndexOutOfBoundsException.
        return new ESingleResponse(mObject.responses.elements[aIndex]);
    }
}
