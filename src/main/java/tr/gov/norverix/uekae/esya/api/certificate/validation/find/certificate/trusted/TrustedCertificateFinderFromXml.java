/*
 * Loads trusted root certificates from an XML certificate store and caches the result for each
 * parameter set. The cache key is the string form of getParameters(). Lookup and loading run under
 * one static lock, so a second caller with the same parameters waits and then reads the cached
 * list. The store source is chosen in this order: a URL parameter, then an InputStream parameter,
 * then a path parameter, then the default store. A stored root is kept only when its trust level
 * is in getGuvenlikSeviyesi() and CertStoreUtil.verifyDepoKokSertifika accepts it.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.cache.FixedSizedCache;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStore;

public class TrustedCertificateFinderFromXml  extends TrustedCertificateFinder {

    //xor-encoded parameter names and log messages, decoded at class load
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private static final Logger logger =
            LoggerFactory.getLogger(TrustedCertificateFinderFromXml.class);
    private static Object lock = new Object();

    //<parameters as string, certificates> (string form of the parameters is used as a key)
    //this is used to cache given parameters and results so when we want to find from exactly same path, it return from cache
    private static FixedSizedCache<String, List<ECertificate>> certificateCache = new FixedSizedCache<>(20, Duration.ofHours(6L));

    @Override
    protected List<ECertificate> _findTrustedCertificate() {

        // Two parameter objects with the same string form share one cache entry and are treated as
        // the same request.
        String key = getParameters().toString();

        synchronized (lock) {

            List<ECertificate> certs = certificateCache.getItem(key);

            // An empty cached list counts as a miss, so a parameter set that found no certificates
            // is loaded again on every call.
            if (certs == null || certs.size()==0) {

                certs = new ArrayList<ECertificate>();
                try {
                    XMLStore store;
                    // A URL parameter takes priority over the stream and path parameters. If
                    // reading from the URL gives a null stream, the default store is used instead.
                    String url = mParameters.getParameterAsString(STRINGS[8]);
                    if (url != null) {
                        logger.debug(url + STRINGS[1]);
                        InputStream is = ConnectionUtil.urldenStreamOku(url);
                        if (is != null)
                            store = new XMLStore(is);
                        else {
                            logger.debug(STRINGS[2] + url + STRINGS[4]);
                            store = new XMLStore(); //go to default runtime path
                        }
                    } else {//no url, read store stream parameter or runtime path parameter
                        Object ojeInputStream = mParameters.getParameter(STRINGS[3]);
                        // Any value under this parameter that is not an InputStream is ignored,
                        // and the path parameter is tried next.
                        if (ojeInputStream != null && ojeInputStream instanceof InputStream) {
                            store = new XMLStore((InputStream) ojeInputStream);
                        } else {
                            String path = mParameters.getParameterAsString(STRINGS[5]);
                            logger.debug(STRINGS[9] + path + STRINGS[6]);
                            store = path != null ? new XMLStore(path) : new XMLStore(); //the path given, or the default runtime path
                        }
                    }
                    List<DepoKokSertifika> lCerts = store.getTrustedCertificates();

                    // Roots whose trust level is not in this list are skipped without being
                    // verified.
                    List<?> guvenliklist = getGuvenlikSeviyesi();
                    for (DepoKokSertifika depoCert : lCerts) {
                        boolean guvenilir = true;
                        if (guvenliklist.contains(depoCert.getKokGuvenSeviyesi())) {
                            // A root with an accepted level is still dropped if verification
                            // fails. For example, two matching roots where one fails verification
                            // give a one-element list.
                            guvenilir = CertStoreUtil.verifyDepoKokSertifika(depoCert);
                            if (guvenilir) {
                                certs.add(new ECertificate(depoCert.getValue()));
                            }
                        }
                    }
                    // The list is stored even when empty, but the empty-list check above makes
                    // that entry reload on the next call.
                    certificateCache.put(key, certs);
                } catch (ESYAException e) {
                    // On a store or certificate error nothing is cached. The certificates gathered
                    // before the failure, possibly none, are returned.
                    logger.error(STRINGS[0], e);
                } catch (CertStoreException e) {
                    logger.error(STRINGS[7], e);
                }
            }

            return certs;
        }
    }

    /**
     * Each character is XORed with one of five keys, chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
