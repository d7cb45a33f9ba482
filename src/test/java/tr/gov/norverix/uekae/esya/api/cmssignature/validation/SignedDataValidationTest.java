/*
 * Validates CAdES documents built by Cades with SignedDataValidation and inspects the tree of
 * checker results it returns. Cases cover a BES with embedded content, tampered content, input
 * that is not signed data, a revoked signer certificate, a profile mismatch, signature time-stamps
 * over the right and wrong bytes or without the TSA certificate, revocation references against
 * values, and a signature policy hash against a given policy document. find locates a named
 * checker among a result's direct children, and the private builders assemble the attributes each
 * case needs.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.uekae.esya.api.cmssignature.validation.Cades.attribute;
import static tr.gov.norverix.uekae.esya.api.cmssignature.validation.Cades.sha256;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.esf.CrlIdentifier;
import org.bouncycastle.asn1.esf.CrlListID;
import org.bouncycastle.asn1.esf.CrlOcspRef;
import org.bouncycastle.asn1.esf.CrlValidatedID;
import org.bouncycastle.asn1.esf.OcspIdentifier;
import org.bouncycastle.asn1.esf.OcspListID;
import org.bouncycastle.asn1.esf.OcspResponsesID;
import org.bouncycastle.asn1.esf.OtherHash;
import org.bouncycastle.asn1.esf.OtherHashAlgAndValue;
import org.bouncycastle.asn1.esf.RevocationValues;
import org.bouncycastle.asn1.esf.SignaturePolicyId;
import org.bouncycastle.asn1.esf.SignaturePolicyIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.ResponderID;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cms.CMSSignedData;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESXLong;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types.CheckerResult_Status;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ContentTypeAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CryptoChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.MessageDigestAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ProfileRevocationValueMatcherChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.RevocationRefsValuesMatchChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignaturePolicyChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SigningCertificateAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SigningTimeChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampCertificateChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampMessageDigestChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampSignatureChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampTimeChecker;

/** Signed documents made with BouncyCastle, validated with SignedDataValidation. */
class SignedDataValidationTest {

    /**
     * The content holds non-ASCII characters, so its UTF-8 bytes are longer than its char count.
     */
    private static final byte[] CONTENT = "Belge içeriği".getBytes(StandardCharsets.UTF_8);
    /**
     * The SHA-256 algorithm identifier is shared by the policy hash and the revocation reference
     * hash.
     */
    private static final AlgorithmIdentifier SHA256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);

    @Test
    void besWithTheContentInsideIsValidUntilAContentByteChanges() throws Exception {
        byte[] document = Cades.bes(CONTENT).getEncoded("DER");
        SignedDataValidationResult result = new SignedDataValidation().verify(document);
        assertEquals(SignedData_Status.ALL_VALID, result.getSDStatus(), result.toString());
        CheckerResult signer = result.getSignerResults().get(0);
        // A BES without time-stamp yields exactly these direct checks, in this order. The entry
        // whose class is SignedDataValidation is the one that turns UNSUCCESS for a revoked signer
        // certificate in the next test.
        assertEquals(List.of(CryptoChecker.class, MessageDigestAttrChecker.class, ContentTypeAttrChecker.class, SigningCertificateAttrChecker.class,
                        SignedDataValidation.class, ProfileRevocationValueMatcherChecker.class),
                signer.getCheckerResults().stream().map(CheckerResult::getCheckerClass).collect(Collectors.toList()));
        assertTrue(signer.getCheckerResults().stream().allMatch(r -> r.getResultStatus() == CheckerResult_Status.SUCCESS));

        // The document is DER with the content inside, so the first match of CONTENT's bytes is
        // the encapsulated content, and flipping one bit changes only the content.
        int at = indexOf(document, CONTENT);
        document[at] ^= 1;
        result = new SignedDataValidation().verify(document);
        assertEquals(SignedData_Status.NOT_ALL_VALID, result.getSDStatus());
        CheckerResult digest = find(result.getSignerResults().get(0), MessageDigestAttrChecker.class);
        // Only the digest check fails; the signature covers the signed attributes, which are
        // unchanged, so CryptoChecker still succeeds.
        assertEquals(CheckerResult_Status.UNSUCCESS, digest.getResultStatus());
        assertEquals(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL), digest.getMessages().get(0).getMessage());
        assertEquals(CheckerResult_Status.SUCCESS, find(result.getSignerResults().get(0), CryptoChecker.class).getResultStatus());

        // Raw content bytes, and a ContentInfo of type data holding them, are both rejected with
        // NotSignedDataException.
        assertThrows(NotSignedDataException.class, () -> new SignedDataValidation().verify(CONTENT));
        byte[] data = new ContentInfo(CMSObjectIdentifiers.data, new DEROctetString(CONTENT)).getEncoded();
        assertThrows(NotSignedDataException.class, () -> new SignedDataValidation().verify(data));
    }

    @Test
    void signerCertificateStatusAndProfile() throws Exception {
        // The signer certificate is reported revoked one minute before the test runs, with reason
        // key compromise.
        byte[] revoked = Cades.bes(Cades.ocsp(new RevokedStatus(new Date(System.currentTimeMillis() - 60_000L),
                CRLReason.keyCompromise)), CONTENT).getEncoded("DER");
        SignedDataValidationResult result = new SignedDataValidation().verify(revoked);
        assertEquals(SignedData_Status.NOT_ALL_VALID, result.getSDStatus());
        assertEquals(CheckerResult_Status.UNSUCCESS, find(result.getSignerResults().get(0), SignedDataValidation.class).getResultStatus());

        SignedDataValidation underP4 = new SignedDataValidation();
        // Under profile P4_1, a plain BES fails the profile match, and the message names the
        // profile "P4" and the type "TYPE_BES".
        underP4.setProfile(TurkishESigProfile.P4_1);
        result = underP4.verify(Cades.bes(CONTENT).getEncoded("DER"));
        assertEquals(SignedData_Status.NOT_ALL_VALID, result.getSDStatus());
        CheckerResult profile = find(result.getSignerResults().get(0), ProfileRevocationValueMatcherChecker.class);
        assertEquals(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_AND_SIGNATURE_TYPE_MATCH_UNSUCCESSFUL, "P4", "TYPE_BES"),
                profile.getMessages().get(0).getMessage());
    }

    @Test
    void signatureTimeStampMustCoverTheSignature() throws Exception {
        CMSSignedData bes = Cades.bes(CONTENT);
        // The stamp covers the signature value, which is what the signature time-stamp attribute
        // must cover, so every time-stamp check succeeds.
        CheckerResult stamps = timeStampResult(Cades.withUnsigned(bes, timeStampAttribute(Cades.signature(bes), true)));
        assertEquals(CheckerResult_Status.SUCCESS, find(stamps, TimeStampTimeChecker.class).getResultStatus());
        assertEquals(CheckerResult_Status.SUCCESS, find(stamps, TimeStampMessageDigestChecker.class).getResultStatus());
        assertEquals(CheckerResult_Status.SUCCESS, find(stamps, TimeStampCertificateChecker.class).getResultStatus());
        assertEquals(CheckerResult_Status.SUCCESS, find(stamps, SigningTimeChecker.class).getResultStatus());
        // The token is itself signed data, so its signature check holds its own cryptographic,
        // signing-certificate and message-digest results.
        CheckerResult token = find(stamps, TimeStampSignatureChecker.class);
        assertEquals(CheckerResult_Status.SUCCESS, find(token, CryptoChecker.class).getResultStatus());
        assertEquals(CheckerResult_Status.SUCCESS, find(token, SigningCertificateAttrChecker.class).getResultStatus());
        assertEquals(CheckerResult_Status.SUCCESS, find(token, MessageDigestAttrChecker.class).getResultStatus());

        // A stamp over the content instead of the signature value makes only the message-digest
        // check of the stamp fail.
        stamps = timeStampResult(Cades.withUnsigned(bes, timeStampAttribute(CONTENT, true)));
        assertEquals(CheckerResult_Status.UNSUCCESS, find(stamps, TimeStampMessageDigestChecker.class).getResultStatus());

        // Without the TSA certificate in the token, the token's signature cannot be checked, so
        // its crypto result is NOTFOUND.
        token = find(timeStampResult(Cades.withUnsigned(bes, timeStampAttribute(Cades.signature(bes), false))), TimeStampSignatureChecker.class);
        assertEquals(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL), token.getMessages().get(0).getMessage());
        assertEquals(CheckerResult_Status.NOTFOUND, find(token, CryptoChecker.class).getResultStatus());
    }

    @Test
    void revocationReferencesMatchTheValuesOnlyWithTheRightHashes() throws Exception {
        // The right reference hash is the SHA-256 of the CRL's encoding; any other 32-byte array
        // must make the match fail with its message.
        assertEquals(CheckerResult_Status.SUCCESS, revocationMatch(Cades.sha256(Cades.CRL.getEncoded())).getResultStatus());
        CheckerResult wrong = revocationMatch(new byte[32]);
        assertEquals(CheckerResult_Status.UNSUCCESS, wrong.getResultStatus());
        assertEquals(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_UNSUCCESSFUL), wrong.getMessages().get(0).getMessage());
    }

    @Test
    void signaturePolicyIsCheckedAgainstTheGivenPolicyDocument() throws Exception {
        ASN1ObjectIdentifier policyId = new ASN1ObjectIdentifier("1.3.6.1.4.1.99999.1.1");
        // Two policy documents differ only in their issue time, so their bytes and hashes differ.
        byte[] policy = policyDocument(policyId, "20240101000000Z");
        // Skips the outer SEQUENCE header. A negative length byte means long form, whose low 7
        // bits count the extra length bytes: 0x81 gives 2 + 1 = 3 bytes skipped, while a
        // short-form length skips 2. The hash in the attribute covers only the remaining content
        // bytes.
        byte[] content = java.util.Arrays.copyOfRange(policy, 2 + (policy[1] < 0 ? policy[1] & 0x7f : 0), policy.length); // without tag and length
        byte[] document = Cades.bes(CONTENT, attribute(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId, new SignaturePolicyIdentifier(
                new SignaturePolicyId(policyId, new OtherHashAlgAndValue(SHA256, new DEROctetString(sha256(content))))))).getEncoded("DER");

        SignedDataValidation validation = new SignedDataValidation();
        // The policy document is given to the validator before verify, so the policy checker can
        // compare hashes.
        validation.setPolicyDocument(policy);
        SignedDataValidationResult result = validation.verify(document);
        assertEquals(SignedData_Status.ALL_VALID, result.getSDStatus(), result.toString());
        assertEquals(CheckerResult_Status.SUCCESS, find(result.getSignerResults().get(0), SignaturePolicyChecker.class).getResultStatus());

        // The second policy was issued on another date, so its bytes no longer hash to the value
        // in the signed attribute.
        validation.setPolicyDocument(policyDocument(policyId, "20250101000000Z"));
        CheckerResult other = find(validation.verify(document).getSignerResults().get(0), SignaturePolicyChecker.class);
        assertEquals(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_UNSUCCESSFUL), other.getMessages().get(0).getMessage());
    }

    /** An RFC 3125 policy whose signPolicyHash covers its signPolicyInfo. */
    private static byte[] policyDocument(ASN1ObjectIdentifier aId, String aIssued) throws Exception {
        // signPolicyInfo holds the identifier, issue time, issuer as a URI, field of application,
        // and a validation policy. That policy has a signing period starting at the issue time and
        // empty common and commitment rules.
        DERSequence info = new DERSequence(new ASN1Encodable[] {aId, new ASN1GeneralizedTime(aIssued),
                new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, new DERIA5String("http://politika"))),
                new DERUTF8String("Test"), new DERSequence(new ASN1Encodable[] {
                        new DERSequence(new ASN1GeneralizedTime(aIssued)), new DERSequence(), new DERSequence()})});
        // The policy is hash algorithm, info, and the SHA-256 of the info's DER encoding.
        return new DERSequence(new ASN1Encodable[] {SHA256, info, new DEROctetString(sha256(info.getEncoded()))}).getEncoded();
    }

    private static CheckerResult timeStampResult(byte[] aDocument) throws Exception {
        // Returns the signature time-stamp attribute result of the first signer.
        return find(new SignedDataValidation().verify(aDocument).getSignerResults().get(0), SignatureTimeStampAttrChecker.class);
    }

    private static org.bouncycastle.asn1.cms.Attribute timeStampAttribute(byte[] aStamped, boolean aCertReq) throws Exception {
        // The token's CMS structure becomes the signature time-stamp attribute's value.
        return attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, Cades.timeStamp(aStamped, aCertReq).toCMSSignedData().toASN1Structure());
    }

    /** The refs/values match of an ES-X-L whose CRL reference carries the given hash and whose OCSP reference none. */
    private static CheckerResult revocationMatch(byte[] aCrlHash) throws Exception {
        // The CRL reference carries the given hash and identifies the CRL by issuer and thisUpdate
        // as UTCTime. The OCSP reference identifies the answer by responder name and producedAt
        // with no hash.
        CrlOcspRef ref = new CrlOcspRef(
                new CrlListID(new CrlValidatedID[] {new CrlValidatedID(new OtherHash(new OtherHashAlgAndValue(SHA256, new DEROctetString(aCrlHash))),
                        new CrlIdentifier(Cades.CA_NAME, new ASN1UTCTime(Cades.CRL.getThisUpdate())))}),
                new OcspListID(new OcspResponsesID[] {new OcspResponsesID(new OcspIdentifier(new ResponderID(Cades.CA_NAME),
                        new ASN1GeneralizedTime(Cades.OCSP.getProducedAt())))}), null);
        // The values hold the same CRL and OCSP answer that the references point to.
        RevocationValues values = new RevocationValues(new CertificateList[] {Cades.CRL.toASN1Structure()},
                new BasicOCSPResponse[] {BasicOCSPResponse.getInstance(Cades.OCSP.getEncoded())}, null);
        // Adding both references and values as unsigned attributes makes the signer validate as
        // ES-X-L, which the assertion below requires.
        byte[] document = Cades.withUnsigned(Cades.bes(CONTENT), attribute(PKCSObjectIdentifiers.id_aa_ets_revocationRefs, new DERSequence(ref)),
                attribute(PKCSObjectIdentifiers.id_aa_ets_revocationValues, values));
        SignedDataValidation validation = new SignedDataValidation();
        // The flag is set before verify so the result includes the refs/values match checker that
        // find must locate.
        validation.setCheckRevocationReferences(true);
        CheckerResult signer = validation.verify(document).getSignerResults().get(0);
        assertEquals(ESXLong.class, signer.getCheckerClass());
        return find(signer, RevocationRefsValuesMatchChecker.class);
    }

    static CheckerResult find(CheckerResult aResult, Class<?> aChecker) {
        // Checker classes are matched by identity, and orElseThrow fails the test when the checker
        // is absent.
        return aResult.getCheckerResults().stream().filter(r -> r.getCheckerClass() == aChecker).findFirst().orElseThrow();
    }

    private static int indexOf(byte[] aData, byte[] aPart) {
        // Tries each start index where the whole part still fits, so an empty part matches at 0
        // and a part longer than the data matches nowhere.
        for (int i = 0; i + aPart.length <= aData.length; i++) {
            if (java.util.Arrays.equals(aData, i, i + aPart.length, aPart, 0, aPart.length)) {
                return i;
            }
        }
        // A missing part fails the test instead of returning an index.
        throw new AssertionError("not found");
    }
}
