/*
 * Collects cross certificates from the root certificates held in a certificate store. The store is
 * opened through StoreFinder from this finder's parameters and the parent system's default store
 * path. It is closed again before the method returns. Root entries are chosen by an empty search
 * template and by the security levels from _guvenlikSeviyeleriniAl, which a subclass can override.
 * Each entry's value is decoded into an ECertificate, and decoding or store errors are logged
 * instead of thrown, so callers always get a list, possibly empty.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

public class CrossCertificateFinderFromECertStore extends CrossCertificateFinder {

    private static final Logger logger;

    /**
     * Filled by the static block: index 0 prefixes the message logged when the store cannot be
     * opened or listed, and index 1 is logged when a single root entry cannot be decoded.
     */
    private static final String[] _strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 83;
                                break;
                            case 1:
                                key = 49;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 60;
                                break;
                            default:
                                key = 27;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        position++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if ((end = end) <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        _strings = decoded;
        logger = LoggerFactory.getLogger(CrossCertificateFinderFromECertStore.class);
    }

    @Override
    protected List<ECertificate> _findCrossCertificate() {
        int state = CrossCertificateFinder.flowState;
        List<ECertificate> certificates = new ArrayList();
        // try-with-resources closes the store on every path, including when an exception escapes
        // the loop.
        try (CertStore certStore = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath())) {
            CertStoreRootCertificateOps ops = new CertStoreRootCertificateOps(certStore);
            // The empty template applies no search criteria here; the security levels come from
            // _guvenlikSeviyeleriniAl and are passed through even when null.
            for (DepoKokSertifika rootCert : ops.listStoreRootCertificates(new CertificateSearchTemplate(), null, _guvenlikSeviyeleriniAl())) {
                try {
                    ECertificate cert = new ECertificate(rootCert.getValue());
                    certificates.add(cert);
                } catch (Exception e) {
                    // A root entry whose value cannot be decoded is logged and skipped, so one bad
                    // entry does not drop the others.
                    logger.error(_strings[1], e);
                }
                if (state != 0) {
                    Checker.flowCounter++;
                    break;
                }
            }
        } catch (Exception e) {
            // Failures while opening or listing the store are logged with their message, and any
            // certificates collected before the failure are still returned.
            logger.error(_strings[0] + e.getMessage(), e);
        }

        return certificates;
    }

    /**
     * Returns null in this class, so no specific levels are passed to the listing; subclasses
     * override this to ask for particular security levels.
     */
    protected GuvenlikSeviyesi[] _guvenlikSeviyeleriniAl() {
        return null;
    }

}
