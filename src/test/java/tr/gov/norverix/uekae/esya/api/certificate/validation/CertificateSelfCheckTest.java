/*
 * Runs CertificateDateChecker and CertificateExtensionChecker on certificates made by Pkix. Each
 * check is judged both by the PathValidationResult it returns and by the last status it appends to
 * the CertificateStatusInfo details. Validity runs from an hour before NOW to an hour after. The
 * date checker takes its time from its parent ValidationSystem, or from the clock when it has
 * none.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.Pkix.NOW;

import java.time.Instant;

import org.bouncycastle.asn1.x500.X500Name;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateDateChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateExtensionChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

/** CertificateDateChecker and CertificateExtensionChecker. */
class CertificateSelfCheckTest {

    private static final Instant FROM = NOW.minusSeconds(3600);
    private static final Instant TO = NOW.plusSeconds(3600);
    private static final X500Name SUBJECT = new X500Name("CN=Kullanici,O=Norverix,C=TR");

    /**
     * A fresh status info for each call, so the last detail comes from this check alone.
     */
    private static void assertCheck(PathValidationResult aResult, CheckStatus aStatus, CertificateSelfChecker aChecker,
            ECertificate aCertificate) {
        CertificateStatusInfo info = new CertificateStatusInfo(aCertificate);
        assertEquals(aResult, aChecker.check(info));
        assertEquals(aStatus, Pkix.last(info.getDetails()));
    }

    private static CertificateDateChecker dateChecker(ValidationSystem aSystem) {
        CertificateDateChecker checker = new CertificateDateChecker();
        checker.setParentSystem(aSystem);
        return checker;
    }

    @Test
    void validityHoldsAtTheValidationTimeBoundsIncluded() throws Exception {
        ECertificate certificate = Pkix.e(Pkix.certificate(SUBJECT, 5, FROM, TO, Pkix.OTHER_KEYS));
        // Both ends are inclusive: checking at FROM or TO passes, and one second outside either
        // fails as expired.
        for (Instant at : new Instant[] {FROM, NOW, TO}) {
            assertCheck(PathValidationResult.SUCCESS, DateCheckStatus.VALID_DATE,
                    dateChecker(Pkix.system(at, TO)), certificate);
        }
        for (Instant at : new Instant[] {FROM.minusSeconds(1), TO.plusSeconds(1)}) {
            assertCheck(PathValidationResult.CERTIFICATE_EXPIRED, DateCheckStatus.INVALID_DATE,
                    dateChecker(Pkix.system(at, TO)), certificate);
        }
    }

    @Test
    void withoutValidationTimeTheClockDecides() throws Exception {
        ECertificate current = Pkix.e(Pkix.certificate(SUBJECT, 5, FROM, TO, Pkix.OTHER_KEYS));
        // Valid for two hours ending at FROM, an hour before NOW.
        ECertificate expired = Pkix.e(Pkix.certificate(SUBJECT, 6, FROM.minusSeconds(7200), FROM, Pkix.OTHER_KEYS));
        // no parent system: the system clock
        assertCheck(PathValidationResult.SUCCESS, DateCheckStatus.VALID_DATE, dateChecker(null), current);
        assertCheck(PathValidationResult.CERTIFICATE_EXPIRED, DateCheckStatus.INVALID_DATE, dateChecker(null), expired);
        // the system's clock, a day on
        ValidationSystem system = Pkix.system(null, TO);
        system.setTimeProvider(() -> Pkix.calendar(NOW.plusSeconds(86_400)));
        assertCheck(PathValidationResult.CERTIFICATE_EXPIRED, DateCheckStatus.INVALID_DATE, dateChecker(system), current);
    }

    @Test
    void unknownCriticalAndDuplicateExtensionsAreRefused() throws Exception {
        // One checker serves every case, and it needs no parent system.
        CertificateExtensionChecker checker = new CertificateExtensionChecker();
        // A non-critical extension with an unknown identifier is accepted alongside basic
        // constraints.
        ECertificate known = Pkix.e(Pkix.certificate(SUBJECT, 7, FROM, TO, Pkix.OTHER_KEYS, Pkix.basicConstraints(),
                Pkix.extension("1.2.3.4", false)));
        assertCheck(PathValidationResult.SUCCESS, ExtensionCheckStatus.VALID_EXTENSIONS, checker, known);
        // A certificate with no extensions at all still passes, with its own status.
        assertCheck(PathValidationResult.SUCCESS, ExtensionCheckStatus.NO_EXTENSION, checker,
                Pkix.e(Pkix.certificate(SUBJECT, 8, FROM, TO, Pkix.OTHER_KEYS)));
        // The same unknown identifier marked critical fails.
        assertCheck(PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE, ExtensionCheckStatus.INVALID_EXTENSION, checker,
                Pkix.e(Pkix.certificate(SUBJECT, 9, FROM, TO, Pkix.OTHER_KEYS, Pkix.extension("1.2.3.4", true))));
        // Element 0 is taken as basic constraints; putting it twice into the decoded certificate's
        // array makes the checker see a duplicate.
        Extension basicConstraints = known.getObject().tbsCertificate.extensions.elements[0];
        known.getObject().tbsCertificate.extensions.elements = new Extension[] {basicConstraints, basicConstraints};
        assertCheck(PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE, ExtensionCheckStatus.DUPLICATE_EXTENSION, checker, known);
    }
}
