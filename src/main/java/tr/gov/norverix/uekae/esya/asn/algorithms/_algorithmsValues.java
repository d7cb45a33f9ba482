package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Values of the algorithms module: the switches that the generated classes of this package read
 * (false on the normal path).
 */
public class _algorithmsValues {

    /**
     * These have no initializers, so each flag starts false.
     */
    public static boolean controlFlag;

    public static boolean flag;

    public static boolean noChecks;

    public static boolean stop;
}
