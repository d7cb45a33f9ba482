/*
 * Takes the signer certificate from the parameter map supplied by SignedDataValidation. When both
 * the v2 and v1 signing-certificate attributes are present, it uses v2. It decodes only the first
 * attribute's first value and its first certificate id, then compares that hash with a digest of
 * the certificate's DER encoding.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertID;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificate;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;

/**
 * Checks the signing-certificate (v2 or v1) signed attribute: its first hash must be the hash of
 * the signer certificate.
 */
public class SigningCertificateAttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        // Replaces the class name that BaseChecker set with the localized one.
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER), SigningCertificateAttrChecker.class);
        ECertificate certificate = getSignerCertificate();
        List<EAttribute> v2 = aSigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificateV2);
        List<EAttribute> v1 = aSigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificate);
        // Either absence yields NOTFOUND rather than UNSUCCESS; when both are missing, the
        // missing-certificate message wins.
        if (certificate == null || (v2.isEmpty() && v1.isEmpty())) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(certificate == null
                    ? E_KEYS.NO_SIGNER_CERTIFICATE_FOUND : E_KEYS.NO_SIGNING_CERTIFICATE_ATTRIBUTE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        boolean matches;
        try {
            // SHA-1 stays in effect for the v1 attribute, which carries no algorithm field.
            DigestAlg digestAlg = DigestAlg.SHA1;
            byte[] hash;
            if (!v2.isEmpty()) {
                SigningCertificateV2 attribute = new SigningCertificateV2();
                attribute.decode(new Asn1DerDecodeBuffer(v2.get(0).getValue(0)));
                // An empty certs list throws here and is caught below, like any decode error.
                ESSCertIDv2 id = attribute.certs.elements[0];
                // A v2 id without hashAlgorithm means SHA-256; otherwise the OID selects the
                // digest, and an unknown OID ends in the catch.
                digestAlg = id.hashAlgorithm == null ? DigestAlg.SHA256 : DigestAlg.fromOID(id.hashAlgorithm.algorithm.value);
                hash = id.certHash.value;
            } else {
                SigningCertificate attribute = new SigningCertificate();
                attribute.decode(new Asn1DerDecodeBuffer(v1.get(0).getValue(0)));
                ESSCertID id = attribute.certs.elements[0];
                hash = id.certHash.value;
            }
            matches = Arrays.equals(hash, DigestUtil.digest(digestAlg, certificate.getEncoded()));
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_DECODE_ERROR), e));
            return false;
        }

        // A hash of the right form that differs from the digest also leaves the status UNSUCCESS.
        if (!matches) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
            return false;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
