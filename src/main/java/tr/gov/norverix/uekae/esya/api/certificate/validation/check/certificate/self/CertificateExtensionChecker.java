/*
 * Checks a certificate's extensions for a critical one whose OID is not in a fixed list of
 * recognised OIDs, and for the same OID appearing twice, and records the outcome as a detail on
 * the CertificateStatusInfo. The static block fills the list once, and _check asks
 * isSupportedExtension to scan it. _check walks the extensions by index and returns
 * CERTIFICATE_EXTENSIONS_FAILURE at the first problem found. A certificate with no extensions, or
 * with none that fail, returns SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateExtensionChecker extends CertificateSelfChecker {

    private static Logger logger = LoggerFactory.getLogger(CertificateExtensionChecker.class);

    /**
     * OIDs accepted as critical: a critical extension whose identifier is absent from this list
     * fails the check, while non-critical extensions are never looked up here.
     */
    private static ArrayList<Asn1ObjectIdentifier> criticalOids = new ArrayList<Asn1ObjectIdentifier>();

    /**
     * Log texts that _check and isSupportedExtension read by fixed index, unmasked by decode at
     * class initialisation.
     */
    private static final String[] messages = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    static {
        // Filled once when the class loads; the order only affects how early isSupportedExtension
        // finds a match.
        criticalOids.add(EExtensions.oid_ce_keyUsage);
        criticalOids.add(EExtensions.oid_ce_certificatePolicies);
        criticalOids.add(EExtensions.oid_ce_subjectAltName);
        criticalOids.add(EExtensions.oid_ce_basicConstraints);
        criticalOids.add(EExtensions.oid_ce_nameConstraints);
        criticalOids.add(EExtensions.oid_ce_policyConstraints);
        criticalOids.add(EExtensions.oid_ce_extKeyUsage);
        criticalOids.add(EExtensions.oid_ce_inhibitAnyPolicy);
        criticalOids.add(EExtensions.oid_ce_authorityKeyIdentifier);
        criticalOids.add(EExtensions.oid_ce_subjectKeyIdentifier);
        criticalOids.add(EExtensions.oid_ce_policyMappings);
        criticalOids.add(EExtensions.oid_pe_qcStatements);
    }

    // Strings are stored XOR-masked and unmasked when the class loads.
    private static String decode(String masked) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, and the
        // result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SERTIFIKA_EKLENTI_KONTROLU);
    }

    @Override
    protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {

        logger.debug(messages[0]);

        ECertificate certificate = aCertStatusInfo.getCertificate();

        EExtensions extensions = certificate.getExtensions();

        // An empty extension set succeeds with its own NO_EXTENSION detail instead of
        // VALID_EXTENSIONS.
        if (extensions.getExtensionCount() == 0) {
            logger.debug(messages[1]);
            aCertStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
            return PathValidationResult.SUCCESS;
        }

        for (int i = 0; i < extensions.getExtensionCount(); i++) {

            EExtension ext1 = extensions.getExtension(i);

            // The critical test runs before the duplicate scan for the same index: for example,
            // extensions [keyUsage, keyUsage] pass this test at i = 0 and then fail as duplicates
            // at j = 1.
            if (ext1.isCritical() && isSupportedExtension(ext1.getIdentifier()) == false) {
                logger.error(messages[3] + ext1.getIdentifier());
                aCertStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, false);
                return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
            }

            for (int j = 0; j < extensions.getExtensionCount(); j++) {
                EExtension ext2 = extensions.getExtension(j);

                // The i != j test excludes self-comparison, and each pair is met in both orders.
                // Identifiers are matched with equals, so two extensions with the same OID but
                // different criticality or values still count as duplicates.
                if (i != j && ext1.getIdentifier().equals(ext2.getIdentifier())) {
                    logger.error(messages[2]);
                    aCertStatusInfo.addDetail(this, ExtensionCheckStatus.DUPLICATE_EXTENSION, false);
                    return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
                }

                if (flowFlag) break;
            }

            if (flowFlag) break;
        }

        // Reached only when no extension triggered either failure.
        aCertStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);
        return PathValidationResult.SUCCESS;
    }

    private boolean isSupportedExtension(Asn1ObjectIdentifier aOID) {
        // Compares the given OID with equals against the listed OIDs in order and returns true on
        // the first match; an OID not in the list gives false.
        for (Asn1ObjectIdentifier identifier : criticalOids) {
            if (aOID.equals(identifier)) {
                logger.debug(messages[4] + aOID);
                return true;
            }
            if (flowFlag) break;
        }
        return false;
    }
}
