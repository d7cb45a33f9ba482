package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Reads data from a URL (HTTP or HTTPS).
 */
public class ConnectionUtil {

    /**
     * Milliseconds.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * The whole body at the URL. aTimeout: the connect and read timeout in milliseconds (a
     * finder parameter); null or not a number gives the default.
     */
    public static byte[] urldenVeriOku(String aURL, String aTimeout) throws ESYAException {
        // The stream is closed when reading ends, whether it succeeds or fails.
        try (InputStream in = open(aURL, timeout(aTimeout))) {
            return in.readAllBytes();
        } catch (IOException e) {
            // Connection and read failures become ESYAException with the URL in the message.
            throw new ESYAException("Can't read " + aURL, e);
        }
    }

    /** A stream of the body at the URL, or null when it can't be reached. */
    public static InputStream urldenStreamOku(String aURL) throws ESYAException {
        // The caller owns the returned stream and must close it.
        try {
            return open(aURL, DEFAULT_TIMEOUT);
        } catch (IOException e) {
            // An unreachable URL is reported only as null, not as an error.
            return null;
        }
    }

    private static InputStream open(String aURL, int aTimeout) throws IOException {
        URLConnection connection = new URL(aURL).openConnection();
        // A timeout of 0 means waiting without limit. A value of "0" from the parameters leads to
        // that.
        connection.setConnectTimeout(aTimeout);
        connection.setReadTimeout(aTimeout);
        return connection.getInputStream();
    }

    /**
     * A null value throws NullPointerException and text that is not a number throws
     * NumberFormatException. Both are RuntimeExceptions, so both give the default of 15000.
     */
    private static int timeout(String aTimeout) {
        try {
            return Integer.parseInt(aTimeout.trim());
        } catch (RuntimeException e) {
            return DEFAULT_TIMEOUT;
        }
    }
}
