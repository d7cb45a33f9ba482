/*
 * Builds a BES document whose signer carries, as an unsigned attribute, a time-stamp token that
 * itself carries an index attribute listing the SHA-256 of the signer certificate and of the CRL.
 * It then checks that ATSHashIndexCollector gathers the certificates and revocation data present
 * in the document whose hashes are absent from that index.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static tr.gov.norverix.uekae.esya.api.cmssignature.validation.Cades.sha256;

import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;

/** The certificates and revocation data of a document that its last archive time-stamp v3 does not index. */
class ATSHashIndexCollectorTest {

    @Test
    void collectsWhatTheHashIndexLeavesOut() throws Exception {
        // The index has three sequences: one with the signer certificate's hash, one with the
        // CRL's hash, and an empty third one.
        DERSequence index = new DERSequence(new ASN1Encodable[] {
                new DERSequence(new DEROctetString(sha256(Cades.SIGNER.getEncoded()))),
                new DERSequence(new DEROctetString(sha256(Cades.CRL.getEncoded()))), new DERSequence()});
        // The token stamps the single byte 1; only the index attribute it carries matters to the
        // collector here.
        byte[] token = Cades.withUnsigned(Cades.timeStamp(new byte[] {1}, true).toCMSSignedData(),
                Cades.attribute(new ASN1ObjectIdentifier("0.4.0.1733.2.5"), index));
        byte[] document = Cades.withUnsigned(Cades.bes("arşiv".getBytes()),
                Cades.attribute(new ASN1ObjectIdentifier("0.4.0.1733.2.4"), ContentInfo.getInstance(token)));

        ATSHashIndexCollector collector = new ATSHashIndexCollector();
        // The collector is given the first and only signer of the parsed document and fills its
        // public lists.
        collector.checkATSHashIndex(new BaseSignedData(document).getSignerList().get(0));
        // The signer certificate is left out because its hash is in the index, which leaves the CA
        // and TSA certificates that Cades.bes also embeds.
        assertEquals(List.of(new ECertificate(Cades.CA.getEncoded()), new ECertificate(Cades.TSA.getEncoded())), collector.certificates);
        // The document's only CRL is indexed, so none is collected, while the OCSP answer has no
        // indexed hash and is collected.
        assertEquals(List.of(), collector.crls);
        assertEquals(List.of(new EBasicOCSPResponse(Cades.OCSP.getEncoded())), collector.ocspResponses);
    }
}
