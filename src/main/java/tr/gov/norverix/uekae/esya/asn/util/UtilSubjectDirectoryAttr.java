/*
 * Object identifiers for subject directory attributes, built once when the class loads and shared
 * as constants: a role identifier given in full, and five personal-data identifiers that differ
 * only in their last arc.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Types of the subject directory attributes (RFC 3739 personal data, X.509 role).
 */
public class UtilSubjectDirectoryAttr {

    public static final Asn1ObjectIdentifier oid_at_role = new Asn1ObjectIdentifier(new int[] {2, 5, 4, 72});

    public static final Asn1ObjectIdentifier oid_pda_dateOfBirth = pda(1);

    public static final Asn1ObjectIdentifier oid_pda_placeOfBirth = pda(2);

    public static final Asn1ObjectIdentifier oid_pda_gender = pda(3);

    public static final Asn1ObjectIdentifier oid_pda_countryOfCitizenship = pda(4);

    public static final Asn1ObjectIdentifier oid_pda_countryOfResidence = pda(5);

    /**
     * Appends the given arc to a fixed eight-arc prefix, so pda(3) yields 1.3.6.1.5.5.7.9.3.
     */
    private static Asn1ObjectIdentifier pda(int attribute) {
        return new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 9, attribute});
    }
}
