/*
 * Reads OCSP and RFC 3161 messages that BouncyCastle builds from the shared `Pki` fixtures with
 * the generated classes, checks chosen fields, and writes them back. BouncyCastle output is first
 * passed through `Pki.der`, so each test ends by comparing bytes against DER. The OCSP response is
 * decoded in two steps, because its `responseBytes` carries the basic response as an OCTET STRING.
 * The time-stamp tests cover a granted response, its TSTInfo, and a rejection that carries failure
 * bits.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.decode;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.encode;

import java.math.BigInteger;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPRequest;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.RevokedInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.SingleResponse;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIFailureInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

/** OCSP requests and responses, RFC 3161 requests, responses and TSTInfo from BouncyCastle, read and written back. */
class OcspTspAsnTest {

    @Test
    void signedOcspRequestReencodesToTheSameBytes() throws Exception {
        // Two requests, for serials 1001 and 66, plus a requestor name; the request is signed with
        // the fixture key and carries the one fixture certificate.
        OCSPReq req = new OCSPReqBuilder().addRequest(Pki.certId(1001)).addRequest(Pki.certId(66))
                .setRequestorName(new X500Name("CN=Requestor")).build(Pki.signer(), new org.bouncycastle.cert.X509CertificateHolder[] {Pki.CERT});
        byte[] der = Pki.der(req.getEncoded());
        OCSPRequest read = decode(new OCSPRequest(), der);
        assertEquals(2, read.tbsRequest.requestList.elements.length);
        // The second element is the serial-66 request, which also shows that order is kept through
        // decoding.
        assertEquals(BigInteger.valueOf(66), read.tbsRequest.requestList.elements[1].reqCert.serialNumber.value);
        assertEquals(1, read.optionalSignature.certs.elements.length);
        assertArrayEquals(der, encode(read));
    }

    @Test
    void basicOcspResponsesByNameAndByKeyReencodeToTheSameBytes() throws Exception {
        // Runs once with the responder named by its subject and once identified by its key hash,
        // which covers both `ResponderID` alternatives.
        for (boolean byKey : new boolean[] {false, true}) {
            byte[] der = Pki.der(new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, Pki.ocsp(byKey)).getEncoded());
            OCSPResponse response = decode(new OCSPResponse(), der);
            assertArrayEquals(der, encode(response));

            // The outer message only wraps the basic response as octets; decoding those octets is
            // a separate step.
            BasicOCSPResponse basic = decode(new BasicOCSPResponse(), response.responseBytes.response.value);
            assertEquals(byKey ? ResponderID._BYKEY : ResponderID._BYNAME, basic.tbsResponseData.responderID.getChoiceID());
            // Order follows the `addResponse` calls in `Pki.ocsp`: the good answer for 1001 comes
            // first, the revoked one for 66 second.
            SingleResponse good = basic.tbsResponseData.responses.elements[0];
            SingleResponse revoked = basic.tbsResponseData.responses.elements[1];
            assertEquals(CertStatus._GOOD, good.certStatus.getChoiceID());
            assertEquals(CertStatus._REVOKED, revoked.certStatus.getChoiceID());
            RevokedInfo info = (RevokedInfo) revoked.certStatus.getElement();
            assertEquals(CRLReason._KEYCOMPROMISE, info.revocationReason.value);
            // Only the revoked answer was given a next-update time in `Pki.ocsp`.
            assertNotNull(revoked.nextUpdate);
            assertEquals(1, basic.certs.elements.length);
            // The inner structure must also come back byte for byte, not only the outer wrapper.
            assertArrayEquals(response.responseBytes.response.value, encode(basic));
        }
    }

    @Test
    void timeStampRequestResponseAndTstInfoReencodeToTheSameBytes() throws Exception {
        // A 32-byte imprint, the length a SHA-256 digest requires.
        TimeStampRequest request = Pki.tsRequest(new byte[32]);
        byte[] reqDer = Pki.der(request.getEncoded());
        TimeStampReq req = decode(new TimeStampReq(), reqDer);
        // Set by `setCertReq(true)` in `Pki.tsRequest`.
        assertTrue(req.certReq.value);
        assertArrayEquals(reqDer, encode(req));

        TimeStampResponse response = Pki.tsa().generate(request, BigInteger.ONE, new Date());
        byte[] respDer = Pki.der(response.getEncoded());
        TimeStampResp resp = decode(new TimeStampResp(), respDer);
        // PKIStatus 0 means granted, so a token must follow.
        assertEquals(0, resp.status.status.value);
        assertArrayEquals(new int[] {1, 2, 840, 113549, 1, 7, 2}, resp.timeStampToken.contentType.value);
        assertArrayEquals(respDer, encode(resp));

        // BouncyCastle encodes the TSTInfo itself as DER, so no `Pki.der` pass is needed.
        byte[] infoDer = response.getTimeStampToken().getTimeStampInfo().toASN1Structure().getEncoded("DER");
        TSTInfo info = decode(new TSTInfo(), infoDer);
        assertEquals(BigInteger.ONE, info.serialNumber.value);
        assertEquals(tr.gov.norverix.uekae.esya.asn.x509.GeneralName._DIRECTORYNAME, info.tsa.getChoiceID());
        // Comes from `setAccuracySeconds(1)` in `Pki.tsa`.
        assertEquals(1, info.accuracy.seconds.value);
        assertArrayEquals(infoDer, encode(info));
    }

    @Test
    void rejectedTimeStampCarriesItsFailureBits() throws Exception {
        // Status 2 is a rejection; the failure info is passed as BouncyCastle's mask constant.
        TimeStampResponse response = Pki.tsa().generateFailResponse(2,
                org.bouncycastle.asn1.cmp.PKIFailureInfo.unacceptedPolicy, "policy");
        byte[] der = Pki.der(response.getEncoded());
        TimeStampResp resp = decode(new TimeStampResp(), der);
        assertEquals(2, resp.status.status.value);
        // DER drops trailing zero bits, so a named bit at index n needs n + 1 bits; the
        // 16-character string below shows the index is 15 with only that bit set.
        assertEquals(PKIFailureInfo.unacceptedPolicy + 1, resp.status.failInfo.numbits);
        assertEquals("0000000000000001", resp.status.failInfo.toString());
        // A rejection carries no token, so the optional field stays null after decoding.
        assertEquals(null, resp.timeStampToken);
        assertArrayEquals(der, encode(resp));
    }
}
