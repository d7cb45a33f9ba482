package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * Values of the PKIX1Implicit88 module.
 */
public class _ImplicitValues {

    public static final int[] id_ce_cRLReasons = {2, 5, 29, 21};
}
