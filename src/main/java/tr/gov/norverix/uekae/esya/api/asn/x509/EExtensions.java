/*
 * Wraps a certificate's Extensions, giving them by index and decoding the key usage and authority
 * information access extensions into their wrapper types. Both decoders share one generic lookup
 * that finds an extension by OID and DER-decodes its extnValue into a caller-supplied empty ASN.1
 * object. The public OID constants cover more extensions than the decoders read, and they are
 * built from the id-ce and id-pe arcs.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * The extensions of a certificate, with look-ups of the ones the library reads.
 */
public class EExtensions extends BaseASNWrapper<Extensions> {

    /**
     * Standard extension OIDs, each built by ce or pe from its last arc; for example ce(15) gives
     * 2.5.29.15.
     */
    public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = ce(9);
    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = ce(14);
    public static final Asn1ObjectIdentifier oid_ce_keyUsage = ce(15);
    public static final Asn1ObjectIdentifier oid_ce_subjectAltName = ce(17);
    public static final Asn1ObjectIdentifier oid_ce_basicConstraints = ce(19);
    public static final Asn1ObjectIdentifier oid_ce_nameConstraints = ce(30);
    public static final Asn1ObjectIdentifier oid_ce_certificatePolicies = ce(32);
    public static final Asn1ObjectIdentifier oid_ce_policyMappings = ce(33);
    public static final Asn1ObjectIdentifier oid_ce_authorityKeyIdentifier = ce(35);
    public static final Asn1ObjectIdentifier oid_ce_policyConstraints = ce(36);
    public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = ce(37);
    public static final Asn1ObjectIdentifier oid_ce_inhibitAnyPolicy = ce(54);
    public static final Asn1ObjectIdentifier oid_pe_authorityInfoAccess = pe(1);
    public static final Asn1ObjectIdentifier oid_pe_qcStatements = pe(3);
    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = pe(11);

    public EExtensions(Extensions aExtensions) {
        super(aExtensions);
    }

    public int getExtensionCount() {
        return mObject.elements.length;
    }

    /**
     * An out-of-range index throws ArrayIndexOutOfBoundsException; each call makes a new wrapper.
     */
    public EExtension getExtension(int aIndex) {
        return new EExtension(mObject.elements[aIndex]);
    }

    /** The key usage, or null when the extension is absent. */
    public EKeyUsage getKeyUsage() {
        // A decoding failure also yields null, so a malformed key usage looks the same as a
        // missing one.
        Asn1BitString bits = decode(oid_ce_keyUsage, new Asn1BitString());
        return bits == null ? null : new EKeyUsage(bits);
    }

    /** The authority information access, or null when the extension is absent. */
    public EAuthorityInfoAccessSyntax getAuthorityInfoAccessSyntax() {
        AuthorityInfoAccessSyntax aia = decode(oid_pe_authorityInfoAccess, new AuthorityInfoAccessSyntax());
        return aia == null ? null : new EAuthorityInfoAccessSyntax(aia);
    }

    private <T extends Asn1Type> T decode(Asn1ObjectIdentifier aOid, T aEmpty) {
        // Only the first extension with the OID is decoded; later duplicates are never reached.
        for (Extension extension : mObject.elements) {
            if (aOid.equals(extension.extnID)) {
                try {
                    // aEmpty is filled in place and returned, so each call needs a fresh object;
                    // any exception while decoding gives null.
                    aEmpty.decode(new Asn1DerDecodeBuffer(extension.extnValue.value));
                    return aEmpty;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The id-ce arc 2.5.29 followed by the given arc.
     */
    private static Asn1ObjectIdentifier ce(int aArc) {
        return new Asn1ObjectIdentifier(new int[] {2, 5, 29, aArc});
    }

    /**
     * The id-pe arc 1.3.6.1.5.5.7.1 followed by the given arc.
     */
    private static Asn1ObjectIdentifier pe(int aArc) {
        return new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 1, aArc});
    }
}
