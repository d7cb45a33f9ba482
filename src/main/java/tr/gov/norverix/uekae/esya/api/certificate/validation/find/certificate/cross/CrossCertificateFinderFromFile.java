/*
 * Gathers cross certificates from the file system, using two optional parameters. One parameter
 * names a single certificate file, and the other names a folder whose regular files are each read
 * as a certificate. Both paths are converted with PathUtil.getRawPath before use. A certificate
 * that fails to read is logged and left out rather than thrown. The single file is read first,
 * then the folder, so its certificate, when present, leads the returned list. With no parameters,
 * or neither key set, the result is an empty list.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/**
 * Bu sınıf özellikleri klasörlerden alarak çapraz sertifikaları çeker.
 *
 */

public class CrossCertificateFinderFromFile extends CrossCertificateFinder {

    private static final Logger logger;

    /**
     * Filled by the static block: index 2 is the single-file parameter key and index 1 the folder
     * key. Indexes 0 and 3 wrap the path in the file error message, and index 4 is logged for a
     * bad folder entry.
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
                                key = 81;
                                break;
                            case 1:
                                key = 18;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 94;
                                break;
                            default:
                                key = 107;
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
        logger = LoggerFactory.getLogger(CrossCertificateFinderFromFile.class);
    }

    @Override
    protected List<ECertificate> _findCrossCertificate() {
        int state = CrossCertificateFinder.flowState;
        List<ECertificate> certificates = new ArrayList();
        String certPath;
        // A null parameter set or a missing key skips this source; the assignment inside the
        // condition both reads the path and tests it.
        if (mParameters != null && (certPath = mParameters.getParameterAsString(_strings[2])) != null) {
            try {
                certPath = PathUtil.getRawPath(certPath);
                ECertificate cross = ECertificate.readFromFile(certPath);
                certificates.add(cross);
            } catch (Exception e) {
                // A file that is missing or not a certificate is logged together with its
                // converted path, and the folder is still searched afterwards.
                logger.error(_strings[0] + certPath + _strings[3], e);
            }
        }

        String foldername;
        if (mParameters != null && (foldername = mParameters.getParameterAsString(_strings[1])) != null) {
            foldername = PathUtil.getRawPath(foldername);
            File certFolder = new File(foldername);

            //grup klasoru varsa icerigindeki sertifikalar okunuyor
            String[] names = certFolder.list();
            // File.list returns null when the path is not a directory or cannot be read; in that
            // case the folder is skipped silently.
            if (names != null) {
                for (String certName : names) {
                    // Each name is appended to the folder's path string with the platform
                    // separator, and entries are visited in whatever order list returns them.
                    File certFile = new File(certFolder + File.separator + certName);
                    // Only regular files are read; subdirectories are not descended into, so
                    // certificates nested inside them are ignored.
                    if (certFile.isFile()) {
                        try {
                            ECertificate cert = new ECertificate(certFile);
                            certificates.add(cert);
                        } catch (Exception e) {
                            // A folder file that does not parse as a certificate is logged and
                            // skipped, and the remaining files are still read.
                            logger.error(_strings[4], e);
                        }
                    }
                    if (state != 0) {
                        break;
                    }
                }
            }
        }

        if (Checker.flowCounter != 0) {
            state++;
            CrossCertificateFinder.flowState = state;
        }

        return certificates;
    }
}
