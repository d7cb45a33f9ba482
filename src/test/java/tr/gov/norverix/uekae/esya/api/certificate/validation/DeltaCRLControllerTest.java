/*
 * Runs DeltaCRLController on CRLs made by Pkix, with a validation system that holds a delta CRL
 * indicator checker, a CRL signature checker for the issuer and a finder listing the certificates
 * a test hands in. A delta CRL passes only when a listed certificate carries the signing key and
 * allows CRL signing. A base CRL is refused even with the right issuer.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.Pkix.NOW;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLSignatureChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.DeltaCRLIndicatorChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl.DeltaCRLController;

/** A delta CRL checked on its own, then with the issuer its finders give. */
class DeltaCRLControllerTest {

    /**
     * The system is valid at NOW with the last revocation time an hour later. The finder gives the
     * same list for every lookup, so with no aFound every issuer lookup comes back empty.
     */
    private static CRLStatus check(ECRL aCRL, ECertificate... aFound) throws Exception {
        ValidationSystem system = Pkix.system(NOW, NOW.plusSeconds(3600));
        system.getCheckSystem().addDeltaCRLChecker(new DeltaCRLIndicatorChecker());
        system.getCheckSystem().addCRLIssuerChecker(new CRLSignatureChecker());
        system.getFindSystem().addCertificateFinder(Pkix.finder(aFound));
        return new DeltaCRLController().check(system, aCRL).getCRLStatus();
    }

    @Test
    void aDeltaCRLPassesWithItsIssuer() throws Exception {
        // Another CA on OTHER_KEYS is listed ahead of the real issuer, so the controller must look
        // past a certificate that doesn't verify the CRL.
        ECertificate other = Pkix.e(Pkix.certificate(new X500Name("CN=Baska SM,O=Norverix,C=TR"), 3,
                NOW.minusSeconds(60), NOW.plusSeconds(60), Pkix.OTHER_KEYS));
        assertEquals(CRLStatus.VALID, check(Pkix.crl(Pkix.CA_KEYS, true), other, Pkix.e(Pkix.CA_CERT)));
    }

    @Test
    void withoutItsIssuerOrAsABaseCRLItIsRefused() throws Exception {
        // No certificate is listed, so no issuer can be found.
        assertEquals(CRLStatus.ISSUING_CERTIFICATE_INVALID, check(Pkix.crl(Pkix.CA_KEYS, true)));
        // the issuer's name on another key
        ECertificate sameName = Pkix.e(Pkix.certificate(Pkix.CA, 2, NOW.minusSeconds(60), NOW.plusSeconds(60), Pkix.OTHER_KEYS));
        // The CRL is signed with CA_KEYS, so its signature doesn't verify under this certificate's
        // key.
        assertEquals(CRLStatus.ISSUING_CERTIFICATE_INVALID, check(Pkix.crl(Pkix.CA_KEYS, true), sameName));
        // a key whose usage leaves out cRLSign
        ECertificate noCRLSign = Pkix.e(Pkix.certificate(Pkix.CA, 4, NOW.minusSeconds(60), NOW.plusSeconds(60), Pkix.OTHER_KEYS,
                Pkix.keyUsage(KeyUsage.keyCertSign)));
        // The signing key now matches, but the key usage has keyCertSign without cRLSign, and the
        // status is still an issuer failure.
        assertEquals(CRLStatus.ISSUING_CERTIFICATE_INVALID, check(Pkix.crl(Pkix.OTHER_KEYS, true), noCRLSign));
        // A base CRL with a valid issuer fails on the CRL itself, since it lacks the delta CRL
        // indicator.
        assertEquals(CRLStatus.CRL_INVALID, check(Pkix.crl(Pkix.CA_KEYS, false), Pkix.e(Pkix.CA_CERT)));
    }
}
