/*
 * Gathers certificates from two optional sources named in the inherited parameters: a single file
 * path, and a directory whose regular files are each parsed as a certificate. The single file is
 * read first, then the directory entries in whatever order File.list returns them, without
 * descending into subdirectories. A file that cannot be read or parsed is logged and skipped, so
 * the result holds only what parsed. The certificate argument plays no part in the search.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/**
 * Cannot work with wildcards like C:/cert/*.crt
 *
 *         Directory should contain only cer/crt files!
 */
public class CertificateFinderFromFile extends CertificateFinder {
    private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromFile.class);

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    // Strings are kept XOR-masked with a five-step key and unmasked at class load
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findCertificate() {
        return _findCertificate(null);
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aSertifika) {
        List<ECertificate> sertifikalar = new ArrayList<ECertificate>();
        // Without parameters neither source can be named, so an empty list is returned.
        if (mParameters != null) {
            String tekSertifikaAdresi = mParameters.getParameterAsString(STRINGS[0]);
            if (tekSertifikaAdresi != null) {
                try {
                    ECertificate sertifika = ECertificate.readFromFile(PathUtil.getRawPath(tekSertifikaAdresi));
                    sertifikalar.add(sertifika);
                } catch (Exception e) {
                    logger.error(STRINGS[2],e);
                }
            }

            String dizin = mParameters.getParameterAsString(STRINGS[3]);
            if (dizin != null) {
                dizin = PathUtil.getRawPath(dizin);
                File certDir = new File(dizin);
                // File.list returns null when the path is not a directory or cannot be read, and
                // this check turns that into no entries rather than an exception.
                String[] fileNames = certDir.list();
                if (fileNames != null) {
                    for(String fileName : fileNames) {
                        File certFile = new File(certDir + File.separator + fileName);
                        // Subdirectories and other non-regular entries are skipped here, so only
                        // plain files are parsed.
                        if (certFile.isFile()) {
                            try {
                                // Each file is tried on its own, so one bad file does not stop the
                                // rest of the directory from loading.
                                sertifikalar.add(new ECertificate(certFile));
                            } catch (Exception e) {
                                logger.error(STRINGS[1],e);
                            }
                        }
                    }
                }
            }
        }
        return sertifikalar;
    }
}
