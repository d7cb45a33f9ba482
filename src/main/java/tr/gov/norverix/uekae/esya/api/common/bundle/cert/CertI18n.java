/*
 * Gives the texts of certificate checks and certificate attribute names. The constants are keys
 * whose values equal their names, and message looks them up in a bundle loaded once.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

import java.util.ResourceBundle;

/**
 * Messages of certificate checks and certificate fields.
 */
public class CertI18n {

    public static final String SERTIFIKA_TARIH_KONTROLU = "SERTIFIKA_TARIH_KONTROLU";
    public static final String SERTIFIKA_SURESI_DOLMUS = "SERTIFIKA_SURESI_DOLMUS";
    public static final String SERTIFIKA_EKLENTI_KONTROLU = "SERTIFIKA_EKLENTI_KONTROLU";
    public static final String OCSPDEN_IPTAL_KONTROLU = "OCSPDEN_IPTAL_KONTROLU";
    public static final String OCSP_CEVABI_KONTROLU = "OCSP_CEVABI_KONTROLU";
    public static final String SIL_KONTROLU = "SIL_KONTROLU";
    public static final String COUNTRYCITIZENSHIP = "COUNTRYCITIZENSHIP";
    public static final String COUNTRYRESIDENCE = "COUNTRYRESIDENCE";
    public static final String DATEOFBIRTH = "DATEOFBIRTH";
    public static final String GENDER = "GENDER";
    public static final String PLACEOFBIRTH = "PLACEOFBIRTH";
    public static final String ROLE = "ROLE";

    /**
     * getBundle runs during class initialisation; if no bundle of this base name exists, the class
     * fails to load.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(CertI18n.class.getName());

    public static String message(String aKey) {
        // A key missing from the bundle throws MissingResourceException rather than returning
        // null.
        return BUNDLE.getString(aKey);
    }
}
