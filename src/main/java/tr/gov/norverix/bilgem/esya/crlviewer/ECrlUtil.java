/*
 * Parses a CRL, either from bytes in memory or from a file path, with the JDK's X509CRLImpl and
 * wraps the result in an EViewerCRL. Any failure is printed to standard error and reported by
 * returning null, so callers must check the result.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import sun.security.x509.X509CRLImpl;

public class ECrlUtil {

    private static final String X509_CERT_TYPE = "X.509";

    static EViewerCRL loadCrl(byte[] crlValue) {

        EViewerCRL retCrl = null;

        InputStream inputStream = null;
        try {

            // Decoding errors thrown here land in the catch below and leave retCrl null.
            X509CRLImpl crlImp = new X509CRLImpl(crlValue);
            retCrl = new EViewerCRL(crlImp);

        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
            }
        }

        return retCrl;
    }

    static EViewerCRL loadCrl(String crlFilePath) {

        EViewerCRL retCrl = null;

        InputStream inputStream = null;
        try {

            inputStream = new FileInputStream(crlFilePath);

            // The stream is closed in finally whether parsing succeeds or not; errors while
            // closing are ignored.
            X509CRLImpl crlImp = new X509CRLImpl(inputStream);
            retCrl = new EViewerCRL(crlImp);

        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
            }
        }

        return retCrl;
    }
}
