/*
 * Builds DER and BER inputs with BouncyCastle, decodes them into the generated classes through the
 * shared decode and encode helpers, and checks the fields read. For ATSHashIndex it also checks
 * that encoding again gives the same bytes.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.decode;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.encode;

import com.objsys.asn1j.runtime.Asn1OctetString;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfOtherCertID;

/** CMS types that the signed-data test does not reach on their own. */
class CmsAsnTest {

    /** ATSHashIndex ::= SEQUENCE { hashIndAlgorithm DEFAULT sha-256, three SEQUENCE OF OCTET STRING }. */
    @Test
    void atsHashIndexIsReadWithAndWithoutItsDefaultAlgorithm() throws Exception {
        // One 32-byte hash of zeros in the certificates list.
        ASN1Encodable certs = new DERSequence(new DEROctetString(new byte[32]));
        // An empty list is still present and must read as zero elements.
        ASN1Encodable crls = new DERSequence();
        ASN1Encodable attrs = new DERSequence(new ASN1Encodable[] {new DEROctetString(new byte[] {1}), new DEROctetString(new byte[] {2})});

        // Without the algorithm the default is not filled in: the field reads null and encoding
        // leaves it out again.
        byte[] withoutAlg = new DERSequence(new ASN1Encodable[] {certs, crls, attrs}).getEncoded();
        ATSHashIndex index = decode(new ATSHashIndex(), withoutAlg);
        assertNull(index.hashIndAlgorithm);
        assertEquals(1, index.certificatesHashIndex.elements.length);
        assertEquals(0, index.crlsHashIndex.elements.length);
        assertArrayEquals(new byte[] {2}, index.unsignedAttrsHashIndex.elements[1].value);
        assertArrayEquals(withoutAlg, encode(index));

        // A non-default algorithm, SHA-512, is kept and written back in its place.
        byte[] withAlg = new DERSequence(new ASN1Encodable[] {
                new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha512), certs, crls, attrs}).getEncoded();
        index = decode(new ATSHashIndex(), withAlg);
        assertEquals(NISTObjectIdentifiers.id_sha512.getId(), index.hashIndAlgorithm.algorithm.toString());
        assertEquals(1, index.certificatesHashIndex.elements.length);
        assertArrayEquals(withAlg, encode(index));
    }

    /** An OtherCertID of indefinite length ends at its end-of-contents marker, and the next one is read. */
    @Test
    void otherCertIdsOfIndefiniteLengthAreReadInTurn() throws Exception {
        // BERSequence writes indefinite lengths, for the outer sequence and for both inner ones.
        byte[] ber = new BERSequence(new ASN1Encodable[] {new BERSequence(new DEROctetString(new byte[20])),
                new BERSequence(new DEROctetString(new byte[] {1}))}).getEncoded();
        _SeqOfOtherCertID ids = decode(new _SeqOfOtherCertID(), ber);
        assertEquals(2, ids.elements.length);
        // otherCertHash is a choice whose element here is the octet string of the second ID.
        assertArrayEquals(new byte[] {1}, ((Asn1OctetString) ids.elements[1].otherCertHash.getElement()).value);
    }
}
