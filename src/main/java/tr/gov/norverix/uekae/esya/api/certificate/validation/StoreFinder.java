package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;

/**
 * Opens the certificate store that the finders that read it are given.
 */
public class StoreFinder {

    /** The finder parameter that names the store's file. */
    public static final String PARAM_STORE_PATH = "storepath";

    /**
     * The store at the path that the parameters give; otherwise at the default path given;
     * otherwise the default store.
     */
    public static CertStore createCertStore(ValidationParameters aParameters, String aDefaultStorePath)
            throws CertStoreException {
        // A value that is not a String, such as a stream, counts as no path.
        String path = aParameters == null ? null : aParameters.getParameterAsString(PARAM_STORE_PATH);
        if (path == null) {
            path = aDefaultStorePath;
        }
        // The default path is used only when the parameters give no path.
        return path == null ? new CertStore() : new CertStore(path);
    }
}
