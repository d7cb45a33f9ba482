package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * Values of the OCSP module that callers use.
 */
public class _ocspValues {

    /**
     * Object identifier arcs, shared by all callers, so the array must not be modified.
     */
    public static final int[] id_pkix_ocsp_basic = {1, 3, 6, 1, 5, 5, 7, 48, 1, 1};

    /** Flags that the module's generated classes read; 0 is their normal path. */
    public static int checkFlag, controlFlag, flag, flowCounter, mode, strictDER;
}
