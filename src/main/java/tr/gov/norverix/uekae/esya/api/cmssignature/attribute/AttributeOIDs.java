/*
 * Holds attribute object identifiers as constants built once at class load, each from one of three
 * fixed prefixes plus a final arc.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The OIDs of the CMS and CAdES attributes that the library reads.
 */
public final class AttributeOIDs {

    /**
     * For example, pkcs9(3) yields the identifier 1.2.840.113549.1.9.3; the constants below follow
     * the same pattern, each with its own helper.
     */
    public static final Asn1ObjectIdentifier id_contentType = pkcs9(3);
    public static final Asn1ObjectIdentifier id_messageDigest = pkcs9(4);
    public static final Asn1ObjectIdentifier id_signingTime = pkcs9(5);
    public static final Asn1ObjectIdentifier id_aa_signingCertificate = aa(12);
    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = aa(14);
    public static final Asn1ObjectIdentifier id_aa_ets_sigPolicyId = aa(15);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = aa(22);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = aa(24);
    public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = aa(25);
    public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = aa(26);
    public static final Asn1ObjectIdentifier id_aa_signingCertificateV2 = aa(47);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = etsi(4);
    public static final Asn1ObjectIdentifier id_aa_ATSHashIndex = etsi(5);

    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private AttributeOIDs() {
    }

    /**
     * Each helper returns a new identifier per call, so equal arcs give distinct objects and
     * comparisons need equals.
     */
    private static Asn1ObjectIdentifier pkcs9(int aArc) {
        return new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, aArc});
    }

    private static Asn1ObjectIdentifier aa(int aArc) {
        return new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 16, 2, aArc});
    }

    private static Asn1ObjectIdentifier etsi(int aArc) {
        return new Asn1ObjectIdentifier(new int[] {0, 4, 0, 1733, 2, aArc});
    }
}
