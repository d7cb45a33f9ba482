package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.File;
import java.net.URI;

/**
 * Turns a configured path into a plain file system path.
 */
public class PathUtil {

    /** A "file:" URL becomes its file path (escapes decoded); anything else is taken as a path. */
    public static String getRawPath(String aPath) {
        if (aPath != null && aPath.startsWith("file:")) {
            // File(URI) takes only absolute file URIs: "file:/tmp/a%20b" gives "/tmp/a b", while
            // "file:a" throws IllegalArgumentException.
            return new File(URI.create(aPath)).getPath();
        }
        return aPath;
    }
}
