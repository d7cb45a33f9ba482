package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertID;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;

/**
 * Finds what a validation needs with the finders it holds: the CRL issuer's certificate among
 * the certificates of its certificate finders, and the certificate's OCSP response among the
 * responses handed in up front (for example those embedded in a signature).
 */
public class FindSystem {

    private final ValidationSystem mParentSystem;
    private final List<CertificateFinder> mCertificateFinders = new ArrayList<CertificateFinder>();
    /**
     * The responses are tried in the order they were added.
     */
    private final List<EOCSPResponse> mInitialOCSPResponses = new ArrayList<EOCSPResponse>();

    FindSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    /**
     * The finders are asked in the order they were added, so an earlier finder's certificate wins.
     */
    public void addCertificateFinder(CertificateFinder aFinder) {
        aFinder.setParentSystem(mParentSystem);
        mCertificateFinders.add(aFinder);
    }

    public void addInitialOCSPResponse(EOCSPResponse aResponse) {
        mInitialOCSPResponses.add(aResponse);
    }

    /**
     * The first initial response whose first single response is about the certificate: the
     * same serial number, and the hashes of the issuer's name and key; null when there is none.
     */
    public EOCSPResponse findOCSPResponseFromInitial(ValidationSystem aValidationSystem, ECertificate aIssuer,
            CertificateStatusInfo aStatusInfo) throws ESYAException {
        // aValidationSystem is not used; the search uses only this system's lists.
        ECertificate certificate = aStatusInfo.getCertificate();
        for (EOCSPResponse response : mInitialOCSPResponses) {
            // Only the first single response is compared. A response that covers the certificate
            // in a later entry is not found.
            ESingleResponse single = response.getSingleResponse();
            CertID id = single == null ? null : single.getObject().certID;
            // The hash algorithm is taken from the CertID itself. An unknown OID gives null, and
            // that response is skipped.
            DigestAlg alg = id == null ? null : DigestAlg.fromOID(id.hashAlgorithm.algorithm.value);
            // The name hash covers the DER encoding of the certificate's issuer field. The key
            // hash covers the contents of the issuer's subjectPublicKey BIT STRING, without its
            // tag and length.
            if (alg != null
                    && id.serialNumber.value.equals(certificate.getSerialNumber())
                    && Arrays.equals(id.issuerNameHash.value, DigestUtil.digest(alg, certificate.getIssuer().getEncoded()))
                    && Arrays.equals(id.issuerKeyHash.value, DigestUtil.digest(alg,
                            aIssuer.getSubjectPublicKeyInfo().getObject().subjectPublicKey.value)))
                return response;
        }
        return null;
    }

    /** The first certificate of the finders whose subject is the CRL's issuer; null when there is none. */
    public ECertificate findCRLIssuerCertificate(ValidationSystem aValidationSystem, CRLStatusInfo aStatusInfo)
            throws ESYAException {
        ECRL crl = aStatusInfo.getCRL();
        for (CertificateFinder finder : mCertificateFinders) {
            // Each finder is asked for its certificates again on every call.
            for (ECertificate candidate : finder.findCertificate()) {
                // The match is by name only, so of two certificates with the same subject, the
                // first one found is returned.
                if (UtilEsitlikler.esitMi(crl.getIssuer().getObject(), candidate.getSubject().getObject()))
                    return candidate;
            }
        }
        return null;
    }
}
