/*
 * Verifies the signer's cryptographic signature over the encoding of its signed attributes, using
 * the public key of the signer certificate that BaseChecker supplies. The check stops with
 * NOTFOUND when no certificate is available. Otherwise it resolves the digest and signature
 * algorithms from the SignerInfo, turns raw RSA into a combined algorithm named after the digest,
 * and passes everything to SignUtil.verify. Any exception along the way becomes a
 * verification-error message. The text fragments used in exception messages and algorithm names
 * are unmasked in the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;

/**
 * Checks cryptographic signature on SignerInfo
 */
public class CryptoChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_CHECKER), CryptoChecker.class);
        // getSignerCertificate is called again below to decode the key, so it must return the same
        // certificate on both calls.
        if (getSignerCertificate() == null) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        // The signature covers the encoded signed attributes rather than the content; the link to
        // the content is checked by MessageDigestAttrChecker.
        final byte[] signedAttrValue = aSigner.getSignerInfo().getSignedAttributes().getEncoded();
        if (signedAttrValue == null) {
            aCheckerResult.addMessage(
                    new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_ATTRIBUTES_ENCODE_ERROR)));
            return false;
        }

        boolean verified;
        try {
            // Key decoding sits inside the try, so a malformed SubjectPublicKeyInfo is reported as
            // a verification error instead of escaping the checker.
            PublicKey pk = KeyUtil.decodePublicKey(getSignerCertificate().getSubjectPublicKeyInfo());
            final DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(aSigner.getSignerInfo().getDigestAlgorithm());
            // The pair holds the signature algorithm and its parameters; the parameters are passed
            // unchanged to verify as its second argument.
            Pair<SignatureAlg, AlgorithmParams> algPair = SignatureAlg.fromAlgorithmIdentifier(aSigner.getSignerInfo().getSignatureAlgorithm());
            SignatureAlg signatureAlg = algPair.first();

            // raw RSA: build the full signature algorithm from the signer's digest algorithm
            if (signatureAlg == SignatureAlg.RSA_NONE && digestAlg != null) {
                // The name joins the asymmetric algorithm name, fragment 1 and the digest name,
                // and is resolved back through fromName.
                String newSigAlg = signatureAlg.getAsymmetricAlg().getName() + messageParts[1] + digestAlg.getName().replace("", "");
                signatureAlg = SignatureAlg.fromName(newSigAlg);
            }

            // The null checks come after the rewrite, which is itself guarded against a null
            // digest; both exceptions are caught below and reported as verification errors.
            if (digestAlg == null) {
                throw new CMSSignatureException(messageParts[0] + aSigner.getSignerInfo().getDigestAlgorithm());
            }
            // This tests the algorithm as originally decoded, not the possibly rewritten
            // signatureAlg.
            if (algPair.first() == null) {
                throw new CMSSignatureException(messageParts[2] + aSigner.getSignerInfo().getSignatureAlgorithm());
            }

            verified = SignUtil.verify(
                    signatureAlg,
                    algPair.second(),
                    signedAttrValue,
                    aSigner.getSignerInfo().getSignature(),
                    pk
            );
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_ERROR), e));
            return false;
        }

        // A signature that does not verify gives an unsuccessful message with the status left
        // unset.
        if (!verified) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_UNSUCCESSFUL)));
            return false;
        }
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_SUCCESSFUL)));
        return true;
    }

    private final static String[] messageParts;

    // each entry is stored XOR-masked with a five-value repeating mask
    static {
        // Each entry is unmasked by the same repeating five-value XOR. Going by their use, entry 0
        // prefixes the unknown-digest error, entry 1 joins the algorithm names, and entry 2
        // prefixes the unknown-signature-algorithm error.
        String[] masked = {"", "", ""};
        int[] mask = {105, 78, 67, 98, 39};
        String[] parts = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                chars[i] = (char) (chars[i] ^ mask[i % 5]);
                i++;
            }
            parts[n] = new String(chars).intern();
        }
        messageParts = parts;
    }
}
