/*
 * Judges a CRL against a candidate issuer in two stages: first the signature over the DER
 * re-encoding of tbsCertList, then the issuer's key usage. The algorithm and its parameters come
 * from the CRL's own signatureAlgorithm field, and the key is decoded from the issuer's
 * SubjectPublicKeyInfo.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EKeyUsage;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * The CRL's signature verifies with the issuer's key, and the issuer's key usage, when it has
 * one, allows cRLSign.
 */
public class CRLSignatureChecker extends CRLChecker {

    private static final Logger logger = LoggerFactory.getLogger(CRLSignatureChecker.class);

    @Override
    public PathValidationResult check(ECRL aCRL, ECertificate aIssuer, CRLStatusInfo aStatusInfo) {
        CertificateList crl = aCRL.getObject();
        try {
            // If SignatureAlg does not know the algorithm, the first element is null, and the
            // check below reports that as a signature failure.
            Pair<SignatureAlg, AlgorithmParams> alg =
                    SignatureAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(crl.signatureAlgorithm));
            Asn1DerEncodeBuffer tbs = new Asn1DerEncodeBuffer();
            // The signed bytes are rebuilt by DER encoding the decoded tbsCertList, so the
            // signature verifies only if that encoding matches the bytes the issuer signed.
            crl.tbsCertList.encode(tbs);
            // A null issuer fails here, before the key usage step can dereference it. Delta runs
            // pass null, so this checker fits only the issuer list.
            if (aIssuer == null || alg.first() == null || !SignUtil.verify(alg.first(), alg.second(), tbs.getMsgCopy(),
                    crl.signature.value, KeyUtil.decodePublicKey(aIssuer.getSubjectPublicKeyInfo())))
                return PathValidationResult.CRL_SIGNATURE_FAILURE;
        } catch (Exception e) {
            // A failure while decoding, encoding or verifying is logged and reported as a
            // signature failure instead of being thrown.
            logger.error("CRL signature can't be verified", e);
            return PathValidationResult.CRL_SIGNATURE_FAILURE;
        }
        EKeyUsage keyUsage = aIssuer.getExtensions().getKeyUsage();
        // An issuer with no key usage extension is accepted; an issuer that has one must have
        // cRLSign set.
        return keyUsage == null || keyUsage.isCRLSign() ? PathValidationResult.SUCCESS
                : PathValidationResult.CRL_ISSUER_KEYUSAGE_FAILURE;
    }
}
