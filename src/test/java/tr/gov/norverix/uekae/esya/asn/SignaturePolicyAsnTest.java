/*
 * Builds a full RFC 3125 signature policy from the generated constructors, encodes it, decodes it,
 * and expects an equal value and identical bytes. The fixtures are shared across branches: one
 * extension list and one trust tree holding the `Pki` certificate are reused in several places, so
 * the same encoding recurs at different depths. Checks after the round trip reach into CHOICE
 * alternatives, enumerations, optional extensions and `DeltaTime` fields to confirm each value
 * landed in the right slot.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.decode;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.encode;

import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CMSAttrs;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CertRevReq;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CertificateTrustPoint;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CertificateTrustTrees;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CommitmentRule;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CommitmentRules;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CommitmentType;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.CommonRules;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.DeltaTime;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.EnuRevReq;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.RevReq;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SelectedCommitmentTypes;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SelectedCommitmentTypes_element;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolExtensions;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolExtn;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignPolicyInfo;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignatureValidationPolicy;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignaturePolicy;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignerAndVerifierRules;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignerRules;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SigningCertTrustCondition;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SigningPeriod;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.TimestampTrustCondition;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.VerifierRules;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/** An RFC 3125 signature policy built with the generated classes, written in DER and read back. */
class SignaturePolicyAsnTest {

    @Test
    void signaturePolicyEncodesAndDecodesBackToAnEqualValue() throws Exception {
        // Used as the single identifier in the first attribute list of the signer rules.
        int[] signingTime = {1, 2, 840, 113549, 1, 9, 5};
        // One extension whose value `{5, 0}` is a DER NULL; the same list is reused in the
        // revocation rule, the commitment rule and the policy info.
        SignPolExtensions extensions = new SignPolExtensions(new SignPolExtn[] {new SignPolExtn(new int[] {2, 16, 792, 1, 9}, new byte[] {5, 0})});
        // The `Pki` certificate is decoded with the generated `Certificate`, so the trust point
        // holds a parsed value rather than raw bytes.
        CertificateTrustTrees roots = new CertificateTrustTrees(new CertificateTrustPoint[] {
                new CertificateTrustPoint(decode(new Certificate(), Pki.CERT.getEncoded()))});
        // The second argument fills `caCerts`, as the checks below read it: `clrCheck` plus the
        // extensions, while the first uses `eitherCheck` without them.
        CertRevReq revReq = new CertRevReq(new RevReq(EnuRevReq.eitherCheck()), new RevReq(EnuRevReq.clrCheck(), extensions));
        CommonRules common = new CommonRules(
                new SignerAndVerifierRules(new SignerRules(new CMSAttrs(new Asn1ObjectIdentifier[] {new Asn1ObjectIdentifier(signingTime)}),
                        new CMSAttrs(new Asn1ObjectIdentifier[0])), new VerifierRules(new CMSAttrs(new Asn1ObjectIdentifier[0]))),
                new SigningCertTrustCondition(roots, revReq),
                new TimestampTrustCondition(roots, revReq, null, new DeltaTime(0, 0, 0, 1), new DeltaTime(30, 1, 0, 0)),
                null, null, null);
        // Covers both CHOICE alternatives: the `empty` one with a NULL and a recognised commitment
        // type by OID.
        SelectedCommitmentTypes types = new SelectedCommitmentTypes(new SelectedCommitmentTypes_element[] {
                new SelectedCommitmentTypes_element(SelectedCommitmentTypes_element._EMPTY, new Asn1Null()),
                new SelectedCommitmentTypes_element(SelectedCommitmentTypes_element._RECOGNIZEDCOMMITMENTTYPE,
                        new CommitmentType(new int[] {1, 2, 840, 113549, 1, 9, 16, 6, 1}))});
        CommitmentRules commitments = new CommitmentRules(new CommitmentRule[] {
                new CommitmentRule(types, null, null, null, null, null, extensions)});
        // The date is a GeneralizedTime string, and the policy issuer is a single URI
        // `GeneralName`.
        SignPolicyInfo info = new SignPolicyInfo(new int[] {2, 16, 792, 1, 61, 0, 1, 5070, 3, 1, 1}, "20240101000000Z",
                new GeneralNames(new GeneralName[] {new GeneralName(GeneralName._UNIFORMRESOURCEIDENTIFIER, new Asn1IA5String("http://policy.example"))}),
                new DirectoryString(DirectoryString._UTF8STRING, new Asn1UTF8String("Elektronik imza")),
                new SignatureValidationPolicy(new SigningPeriod("20240101000000Z"), common, commitments), extensions);
        // An algorithm identifier built from an OID alone, with no parameters.
        SignaturePolicy policy = new SignaturePolicy(new AlgorithmIdentifier(new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1}), info);

        byte[] der = encode(policy);
        SignaturePolicy read = decode(new SignaturePolicy(), der);
        // Deep structural equality, so any field lost or moved during decoding fails here before
        // the byte check.
        assertEquals(policy, read);
        assertArrayEquals(der, encode(read));

        SignatureValidationPolicy rules = read.signPolicyInfo.signatureValidationPolicy;
        CommitmentRule rule = rules.commitmentRules.elements[0];
        assertEquals(SelectedCommitmentTypes_element._EMPTY, rule.selCommitmentTypes.elements[0].getChoiceID());
        assertEquals(SelectedCommitmentTypes_element._RECOGNIZEDCOMMITMENTTYPE, rule.selCommitmentTypes.elements[1].getChoiceID());
        assertEquals(1, rule.signPolExtensions.elements.length);
        // The enumeration set on `caCerts` must come back as its numeric value, not merely as a
        // non-null field.
        assertEquals(EnuRevReq._CLRCHECK, rules.commonRules.signingCertTrustCondition.signerRevReq.caCerts.enuRevReq.getValue());
        // The shared extension's NULL bytes survive three levels down inside the revocation rule.
        assertArrayEquals(new byte[] {5, 0}, rules.commonRules.signingCertTrustCondition.signerRevReq.caCerts.exRevReq.elements[0].extnValue.value);
        // Seconds sit in the first `DeltaTime` slot, which confirms the constructor order used
        // above.
        assertEquals(30, rules.commonRules.timeStampTrustCondition.signatureTimestampDelay.deltaSeconds.value);
        assertEquals(1, rules.commonRules.timeStampTrustCondition.cautionPeriod.deltaDays.value);
    }
}
