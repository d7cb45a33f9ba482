/*
 * Builds the list of candidate certificates from an XML certificate store, for use in certificate
 * validation. The first search, or any search after the cache expires or the parameters change,
 * fills a static cache from the store. The store is read from a URL parameter when one is set,
 * otherwise from an InputStream parameter. Every search then works from that cache under a
 * class-wide lock. The one-argument search passes the given certificate's issuer to
 * searchCertificates, so only certificates whose subject matches it are returned; the no-argument
 * search returns the whole cache.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStore;

/**
 * Bu sınıf özellikleri xml dosyalarından alarak geçerli sertifikaları sağlar.
 */
public class CertificateFinderFromXml extends CertificateFinder {

    private static final Logger logger;

    /**
     * Certificates last read from the XML store, shared by all instances; null means the next
     * search must reload them.
     */
    private static List<ECertificate> cachedCertificates;
    /**
     * Time of the last successful load, also set at class load; the cache is treated as expired
     * one day after this.
     */
    private static Calendar cacheLoadedAt;
    /**
     * String form of the parameters the cache was loaded with; a search whose
     * String.valueOf(mParameters) differs forces a reload.
     */
    private static String cachedFor;

    /**
     * Filled once by the static block: index 4 is the URL parameter key, index 2 the stream
     * parameter key, and indexes 0, 1 and 3 are log message parts.
     */
    private static final String[] _strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[5];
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
                                key = 20;
                                break;
                            case 1:
                                key = 68;
                                break;
                            case 2:
                                key = 47;
                                break;
                            case 3:
                                key = 124;
                                break;
                            default:
                                key = 61;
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
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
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
        logger = LoggerFactory.getLogger(CertificateFinderFromXml.class);
        // Giving cacheLoadedAt a value here keeps the clone in searchCertificates from failing on
        // null; the first search still loads, because cachedCertificates starts as null.
        cacheLoadedAt = Calendar.getInstance();
    }

    @Override
    protected List<ECertificate> _findCertificate() {
        // No certificate means no issuer filter, so every cached certificate is returned.
        return _findCertificate(null);
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        EName filter = null;
        //Eger filtre uygulaniyorsa aranacak DN belirlenir
        if (aCertificate != null) {
            // The issuer of the given certificate becomes the subject a returned certificate must
            // have, so the result lists the possible issuers of aCertificate.
            filter = aCertificate.getIssuer();
        }

        return searchCertificates(filter);
    }


    protected List<ECertificate> searchCertificates(EName issuerDN) {
        boolean flag = CertificateFinder.flowFlag;
        XMLStore certContainer = null;
        Calendar now = Calendar.getInstance();
        // the cache is shared by every finder, and validations run on several threads at once
        synchronized (CertificateFinderFromXml.class) {
            // Expiry comes one calendar day after the last load: a cache filled at 10:00 is
            // reloaded by the first search after 10:00 on the next day.
            Calendar max = (Calendar) cacheLoadedAt.clone();
            max.add(Calendar.DATE, 1);

            if (now.after(max) || !String.valueOf(mParameters).equals(cachedFor)) {
                cachedCertificates = null;
            }

            if (cachedCertificates == null) {
                // A URL parameter takes precedence; the stream parameter is consulted only when no
                // URL string is set.
                String urlStr = mParameters.getParameterAsString(_strings[4]);
                try {
                    if (urlStr != null) {
                        InputStream is = ConnectionUtil.urldenStreamOku(urlStr);
                        if (is != null) {
                            certContainer = new XMLStore(is);
                        } else {
                            // A URL that yields no stream is only logged at debug level, and an
                            // XMLStore built with no input is used instead, so the search carries
                            // on without failing.
                            logger.debug(_strings[0] + urlStr + _strings[1]);
                            certContainer = new XMLStore();
                        }
                    } else {
                        Object parameter = mParameters.getParameter(_strings[2]);
                        if (parameter != null && parameter instanceof InputStream)
                        {
                            InputStream inputStream = (InputStream) parameter;
                            certContainer = new XMLStore(inputStream);
                        } else {
                            certContainer = new XMLStore();
                        }
                    }
                    // cachedFor is updated only once the store has returned its certificates, so a
                    // load that throws leaves the cache null.
                    cachedCertificates = certContainer.getCertificates();
                    cachedFor = String.valueOf(mParameters);
                } catch (ESYAException e) {
                    logger.error(_strings[3], e);
                    // On failure this caller gets an empty list, and cacheLoadedAt is left
                    // unchanged. The cache stays null, so the next search tries to load again.
                    return new ArrayList<ECertificate>();
                }
                cacheLoadedAt = Calendar.getInstance();
            }

            // Callers get a copy, so changes to the returned list never reach the shared cache.
            // Filtering walks the cache and removes entries from the copy, so the list being
            // iterated is never modified.
            List<ECertificate> certificates = new ArrayList<ECertificate>(cachedCertificates);
            if (issuerDN != null) {
                for (ECertificate certificate : cachedCertificates) {
                    byte[] bs = issuerDN.getEncoded();
                    // A certificate is kept only when its subject encoding equals the issuer
                    // encoding byte for byte; when the issuer gives no encoding, nothing is
                    // removed.
                    if (bs != null && !Arrays.equals(certificate.getSubject().getEncoded(), bs)) {
                        certificates.remove(certificate);
                    }
                    if (flag) {
                        break;
                    }
                }
            }

            if (Checker.flowCounter != 0) {
                CertificateFinder.flowFlag = !flag;
            }

            return certificates;
        }
    }
}
