package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;

/**
 * An OCSP response.
 */
public class EOCSPResponse extends BaseASNWrapper<OCSPResponse> {

    /**
     * responseType that marks the response octets as a BasicOCSPResponse.
     */
    private static final Asn1ObjectIdentifier BASIC = new Asn1ObjectIdentifier(_ocspValues.id_pkix_ocsp_basic);

    public EOCSPResponse(OCSPResponse aResponse) {
        super(aResponse);
    }

    public EOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new OCSPResponse());
    }

    /** A successful response carrying the given basic response. */
    public static EOCSPResponse getEOCSPResponse(EBasicOCSPResponse aBasic) {
        // The basic response is DER-encoded because responseBytes carries it as octets, not as a
        // structure.
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        aBasic.getObject().encode(buffer);
        // The status is always successful, since responseBytes belongs only to a successful
        // response.
        return new EOCSPResponse(new OCSPResponse(OCSPResponseStatus.successful(),
                new ResponseBytes(BASIC, new Asn1OctetString(buffer.getMsgCopy()))));
    }

    /** The response status; 0 is successful. */
    public int getResponseStatus() {
        return mObject.responseStatus.getValue();
    }

    /** The basic response the response bytes hold, or null when they hold none. */
    public EBasicOCSPResponse getBasicOCSPResponse() {
        ResponseBytes bytes = mObject.responseBytes;
        if (bytes == null || !BASIC.equals(bytes.responseType)) {
            return null;
        }
        // Octets that fail to decode give null, the same as absent ones, so callers can't tell the
        // two apart.
        try {
            return new EBasicOCSPResponse(bytes.response.value);
        } catch (ESYAException e) {
            return null;
        }
    }

    /** The first single response, or null when there is no basic response. */
    public ESingleResponse getSingleResponse() {
        EBasicOCSPResponse basic = getBasicOCSPResponse();
        // Only index 0 is read. A basic response with no single responses throws instead of
        // returning null.
        return basic == null ? null : basic.getTbsResponseData().getSingleResponse(0);
    }
}
