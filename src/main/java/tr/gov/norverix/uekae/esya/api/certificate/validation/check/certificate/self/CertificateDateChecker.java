/*
 * Checks that a certificate's validity period covers the time being validated and records the
 * result as a detail on the CertificateStatusInfo. The time comes from the parent system's base
 * validation time when it is set, otherwise from its time provider, otherwise from the system
 * clock. Both bounds are inclusive. A time outside them, or an exception while comparing, yields
 * CERTIFICATE_EXPIRED with an INVALID_DATE or CORRUPT_DATE_INFO detail.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateDateChecker extends CertificateSelfChecker {

    private static Logger logger = LoggerFactory.getLogger(CertificateDateChecker.class);

    /**
     * Log texts that _check reads by fixed index (0 to 5), each unmasked by decode at class
     * initialisation, so the order of entries must match those indexes.
     */
    private static final String[] messages = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    // Strings are stored XOR-masked and unmasked when the class loads.
    private static String decode(String masked) {
        // Same scheme as the decode in the revocation checker but with its own five masks, chosen
        // by index modulo 5.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SERTIFIKA_TARIH_KONTROLU);
    }

    @Override
    protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {
        // The guard means the message is read only when debug logging is on.
        if (logger.isDebugEnabled())
            logger.debug(messages[5]);

        ECertificate certificate = aCertStatusInfo.getCertificate();

        Calendar notBefore = certificate.getNotBefore();
        Calendar notAfter = certificate.getNotAfter();

        // The current time is computed even when a base validation time will later override it.
        Calendar currentTime = null;
        if (mParentSystem != null && mParentSystem.getTimeProvider() != null)
            currentTime = mParentSystem.getTimeProvider().getCurrentTime();
        else
            currentTime = Calendar.getInstance();

        Calendar calendar = null;
        if (mParentSystem != null)
            calendar = mParentSystem.getBaseValidationTime();

        // Falls back to the current time when there is no parent system or it has no base
        // validation time.
        if (calendar == null)
            calendar = currentTime;

        try {
            // A compareTo result of 0 counts as inside, so a time equal to either bound passes:
            // with bounds 100 and 200, times 100 and 200 succeed while 201 fails.
            if (calendar.compareTo(notBefore) >= 0 && calendar.compareTo(notAfter) <= 0) {
                if (logger.isDebugEnabled())
                    logger.debug(messages[3]);

                aCertStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);

                return PathValidationResult.SUCCESS;
            } else {
                logger.error(messages[1] + calendar.getTime() + messages[4] + notBefore.getTime() + messages[2] + notAfter.getTime() + "");
                // A time outside the period but after notBefore must be past notAfter, so an
                // expiry detail with the expired-certificate message is added; a time before
                // notBefore skips this and gets only the generic INVALID_DATE detail.
                if (calendar.after(notBefore)) {
                    CheckResult result =
                            new CheckResult(getCheckText(), CertI18n.message(CertI18n.SERTIFIKA_SURESI_DOLMUS),
                                    DateCheckStatus.INVALID_DATE, false);
                    aCertStatusInfo.addDetail(result);
                    if (!flowFlag)
                        return PathValidationResult.CERTIFICATE_EXPIRED;
                }
                // Every outside time that reaches this line returns CERTIFICATE_EXPIRED, including
                // one earlier than notBefore.
                aCertStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
                return PathValidationResult.CERTIFICATE_EXPIRED;
            }
        } catch (Exception e) {
            // Any exception while reading or comparing the dates, such as one caused by a missing
            // bound, is logged and reported as CORRUPT_DATE_INFO instead of being thrown.
            logger.error(messages[0] + e.getMessage(), e);
            aCertStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);
            return PathValidationResult.CERTIFICATE_EXPIRED;
        }
    }
}
