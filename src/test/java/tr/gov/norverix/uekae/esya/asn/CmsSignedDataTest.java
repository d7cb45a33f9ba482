/*
 * Builds a CAdES-style SignedData with BouncyCastle, using Pki's certificate, CRL, OCSP response
 * and time-stamp authority, and returns its DER. The test decodes it into the generated CMS
 * classes via GeneratedAsnTest.decode and encode. Each nested attribute value is pulled out as raw
 * bytes, decoded into its own class and re-encoded by roundTrip, which must give back the same
 * bytes. Selected fields are then checked against what cadesSignature put in.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.decode;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.encode;

import com.objsys.asn1j.runtime.Asn1Type;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.esf.CrlIdentifier;
import org.bouncycastle.asn1.esf.CrlListID;
import org.bouncycastle.asn1.esf.CrlOcspRef;
import org.bouncycastle.asn1.esf.CrlValidatedID;
import org.bouncycastle.asn1.esf.OcspIdentifier;
import org.bouncycastle.asn1.esf.OcspListID;
import org.bouncycastle.asn1.esf.OcspResponsesID;
import org.bouncycastle.asn1.esf.OtherHash;
import org.bouncycastle.asn1.esf.OtherHashAlgAndValue;
import org.bouncycastle.asn1.esf.SignaturePolicyIdentifier;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.ResponderID;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/** A CAdES-style SignedData made with BouncyCastle, read into the generated CMS classes and written back. */
class CmsSignedDataTest {

    @Test
    void signedDataWithSignedAndUnsignedAttributesReencodesToTheSameBytes() throws Exception {
        byte[] der = cadesSignature();
        ContentInfo contentInfo = decode(new ContentInfo(), der);
        assertArrayEquals(_cmsValues.id_signedData, contentInfo.contentType.value);
        // Re-encoding the whole decoded ContentInfo must give the exact input bytes, not just an
        // equal structure.
        assertArrayEquals(der, encode(contentInfo));

        // content.value holds the encoded SignedData as raw bytes, so it is decoded again with its
        // own class.
        SignedData signedData = roundTrip(new SignedData(), contentInfo.content.value);
        assertEquals(CertificateChoices._CERTIFICATE, signedData.certificates.elements[0].getChoiceID());
        // Two revocation entries: the CRL added with addCRL and the OCSP response added as an
        // other-format entry.
        assertEquals(2, signedData.crls.elements.length);
        OtherRevocationInfoFormat ocsp = (OtherRevocationInfoFormat) Arrays.stream(signedData.crls.elements)
                .filter(c -> c.getChoiceID() == RevocationInfoChoice._OTHER).findFirst().get().getElement();
        assertArrayEquals(_cmsValues.id_ri_ocsp_response, ocsp.otherRevInfoFormat.value);
        SignerInfo signer = signedData.signerInfos.elements[0];
        assertEquals(SignerIdentifier._ISSUERANDSERIALNUMBER, signer.sid.getChoiceID());

        SigningCertificateV2 signingCert = roundTrip(new SigningCertificateV2(), value(signer.signedAttrs.elements, PKCSObjectIdentifiers.id_aa_signingCertificateV2));
        // ESSCertIDv2 was built with a hash only, so SHA-256 is the default algorithm. It is left
        // out of the DER and decodes as null.
        assertNull(signingCert.certs.elements[0].hashAlgorithm, "sha-256 is the default");
        assertArrayEquals(sha256(Pki.CERT.getEncoded()), signingCert.certs.elements[0].certHash.value);
        SignaturePolicyId policy = roundTrip(new SignaturePolicyId(), value(signer.signedAttrs.elements, PKCSObjectIdentifiers.id_aa_ets_sigPolicyId));
        assertEquals("2.16.792.1.61.0.1.5070.3.1.1", policy.sigPolicyId.toString());

        // Walks the time-stamp token from ContentInfo to SignedData to TSTInfo, and every level
        // must round-trip. Serial 1 is the value passed to the time-stamp authority in
        // cadesSignature.
        ContentInfo token = roundTrip(new ContentInfo(), value(signer.unsignedAttrs.elements, PKCSObjectIdentifiers.id_aa_signatureTimeStampToken));
        SignedData tokenData = roundTrip(new SignedData(), token.content.value);
        TSTInfo tstInfo = roundTrip(new TSTInfo(), tokenData.encapContentInfo.eContent.value);
        assertEquals(BigInteger.ONE, tstInfo.serialNumber.value);

        CompleteRevocationRefs refs = roundTrip(new CompleteRevocationRefs(), value(signer.unsignedAttrs.elements, PKCSObjectIdentifiers.id_aa_ets_revocationRefs));
        // The CRL number 5 set on the CRL identifier in cadesSignature.
        assertEquals(BigInteger.valueOf(5), refs.elements[0].crlids.crls.elements[0].crlIdentifier.crlNumber.value);
        assertEquals(1, refs.elements[0].ocspids.ocspResponses.elements.length);
        RevocationValues values = roundTrip(new RevocationValues(), value(signer.unsignedAttrs.elements, PKCSObjectIdentifiers.id_aa_ets_revocationValues));
        assertEquals(1, values.crlVals.elements.length);
        // The test expects the OCSP response from Pki.ocsp(false) to carry two single responses.
        assertEquals(2, values.ocspVals.elements[0].tbsResponseData.responses.elements.length);
        ATSHashIndex index = roundTrip(new ATSHashIndex(), value(signer.unsignedAttrs.elements, ATS_HASH_INDEX));
        // The first certificates hash index entry is the SHA-256 of the certificate, as
        // cadesSignature puts it there.
        assertArrayEquals(sha256(Pki.CERT.getEncoded()), index.certificatesHashIndex.elements[0].value);
    }

    /**
     * Attribute type for the archive time-stamp hash index. cadesSignature builds its value by
     * hand as three sequences: certificate hashes, then two empty ones.
     */
    private static final ASN1ObjectIdentifier ATS_HASH_INDEX = new ASN1ObjectIdentifier("0.4.0.1733.2.5");

    /**
     * Decodes into the given fresh instance and requires a byte-for-byte identical re-encoding.
     * The class name appears in the failure message to show which level differed.
     */
    private static <T extends Asn1Type> T roundTrip(T empty, byte[] der) throws Exception {
        T value = decode(empty, der);
        assertArrayEquals(der, encode(value), empty.getClass().getSimpleName());
        return value;
    }

    /**
     * Matches on the dotted OID text and returns the first attribute's first value as undecoded
     * bytes. A missing attribute makes Optional.get throw, which fails the test.
     */
    private static byte[] value(tr.gov.norverix.uekae.esya.asn.x509.Attribute[] attributes, ASN1ObjectIdentifier type) {
        return Arrays.stream(attributes).filter(a -> a.type.toString().equals(type.getId())).findFirst().get()
                .values.elements[0].value;
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    /** Signed: content type, message digest, signing time, signing certificate v2, policy id; unsigned: CAdES-X/A parts. */
    private static byte[] cadesSignature() throws Exception {
        // A SHA-256 identifier with no parameters, reused for the policy hash and the OCSP
        // reference hash.
        AlgorithmIdentifier sha256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
        ASN1EncodableVector signed = new ASN1EncodableVector();
        signed.add(attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
                new org.bouncycastle.asn1.ess.SigningCertificateV2(new ESSCertIDv2(sha256(Pki.CERT.getEncoded())))));
        // The policy hash is only decoded and never checked against a policy document.
        signed.add(attribute(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId, new SignaturePolicyIdentifier(
                new org.bouncycastle.asn1.esf.SignaturePolicyId(new ASN1ObjectIdentifier("2.16.792.1.61.0.1.5070.3.1.1"),
                        new OtherHashAlgAndValue(sha256, new DEROctetString(new byte[32]))))));
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // The default generator adds content type, message digest and signing time to the two
        // attributes given here.
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(Pki.DIGESTS)
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(signed)))
                .build(Pki.signer(), Pki.CERT));
        generator.addCertificate(Pki.CERT);
        generator.addCRL(Pki.CRL);
        BasicOCSPResp ocsp = Pki.ocsp(false);
        // Wraps the basic response in a full OCSPResponse with status 0, successful, under the
        // OCSP revocation-info type.
        generator.addOtherRevocationInfo(CMSObjectIdentifiers.id_ri_ocsp_response,
                new org.bouncycastle.cert.ocsp.OCSPRespBuilder().build(0, ocsp).toASN1Structure());
        // true encapsulates the content, so the SignedData carries the data inside its
        // encapContentInfo.
        CMSSignedData data = generator.generate(new CMSProcessableByteArray("belge".getBytes()), true);

        SignerInformation signer = data.getSignerInfos().getSigners().iterator().next();
        // The time-stamp request covers the SHA-256 of the signature value, as a signature
        // time-stamp does.
        byte[] tsRequestDigest = sha256(signer.getSignature());
        ASN1EncodableVector unsigned = new ASN1EncodableVector();
        unsigned.add(attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, Pki.tsa()
                .generate(Pki.tsRequest(tsRequestDigest), BigInteger.ONE, new Date()).getTimeStampToken().toCMSSignedData().toASN1Structure()));
        BasicOCSPResponse basic = BasicOCSPResponse.getInstance(ocsp.getEncoded());
        // The CRL reference has a 20-byte OtherHash, its issuer, its thisUpdate time and number 5.
        // The OCSP reference names the responder by the certificate's subject and the response's
        // producedAt time.
        unsigned.add(attribute(PKCSObjectIdentifiers.id_aa_ets_revocationRefs, new DERSequence(new CrlOcspRef(
                new CrlListID(new CrlValidatedID[] {new CrlValidatedID(new OtherHash(new byte[20]),
                        new CrlIdentifier(Pki.CRL.getIssuer(), new ASN1UTCTime(Pki.CRL.getThisUpdate()), BigInteger.valueOf(5)))}),
                new OcspListID(new OcspResponsesID[] {new OcspResponsesID(new OcspIdentifier(new ResponderID(Pki.CERT.getSubject()),
                        new ASN1GeneralizedTime(ocsp.getProducedAt())), new OtherHash(new OtherHashAlgAndValue(sha256, new DEROctetString(new byte[32]))))}),
                null))));
        unsigned.add(attribute(PKCSObjectIdentifiers.id_aa_ets_revocationValues, new org.bouncycastle.asn1.esf.RevocationValues(
                new CertificateList[] {Pki.CRL.toASN1Structure()}, new BasicOCSPResponse[] {basic}, null)));
        unsigned.add(attribute(ATS_HASH_INDEX, new DERSequence(new ASN1Encodable[] {
                new DERSequence(new DEROctetString(sha256(Pki.CERT.getEncoded()))), new DERSequence(), new DERSequence()})));
        // Unsigned attributes lie outside the signature, so they can be added after signing
        // without breaking it. replaceSigners then rebuilds the SignedData around the changed
        // signer.
        signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(unsigned));
        // Encodes as DER, so the decoded classes' DER output can be compared byte for byte.
        return CMSSignedData.replaceSigners(data, new SignerInformationStore(signer)).toASN1Structure().getEncoded("DER");
    }

    /**
     * Puts the value in a DER set as the attribute's single value, which value() later reads as
     * values.elements[0].
     */
    private static Attribute attribute(ASN1ObjectIdentifier type, ASN1Encodable value) {
        return new Attribute(type, new DERSet(value));
    }
}
