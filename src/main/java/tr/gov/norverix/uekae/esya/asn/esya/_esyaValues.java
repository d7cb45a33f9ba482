package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Values of the esya module: flags that its generated classes read; false is their normal path.
 */
public class _esyaValues {

    /**
     * Plain statics, not volatile, all false by default. A change here is seen by every class that
     * reads them.
     */
    public static boolean abortFlag, controlFlag, crc, disabled, flowFlag, forceFailure, stopFlag;
}
