package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * Takes the DER bytes of a TBSCertList piece by piece, in order, as the CRL is decoded, so that
 * its signature is checked without keeping the CRL.
 */
interface SignChecker {

    void check(byte[] aDerBytes);

    /** The element DER-encoded with its own tag. */
    default void check(Asn1Type aElement) throws Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        aElement.encode(buffer, true);
        check(buffer.getMsgCopy());
    }
}
