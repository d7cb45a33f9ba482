package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.Locale;

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Equality of ASN.1 values by their meaning.
 */
public class UtilEsitlikler {

    /**
     * Distinguished names compared as RFC 5280 §7.1 says: the same RDNs in the same order, each
     * with the same attributes (in any order); string values are compared without case and
     * insignificant spaces, whatever string type they are in; other values by their encoding.
     * Two nulls are equal.
     */
    public static boolean esitMi(Name aName1, Name aName2) {
        if (aName1 == null || aName2 == null) {
            // True only when both are null.
            return aName1 == aName2;
        }
        RelativeDistinguishedName[] rdns1 = rdns(aName1);
        RelativeDistinguishedName[] rdns2 = rdns(aName2);
        // RDN count and order must match, so the same RDNs in a different order make a different
        // name.
        if (rdns1.length != rdns2.length) {
            return false;
        }
        for (int i = 0; i < rdns1.length; i++) {
            // The counts must match, and then every attribute of the first RDN needs a match in
            // the second, in any order.
            if (rdns1[i].elements.length != rdns2[i].elements.length) {
                return false;
            }
            for (AttributeTypeAndValue atv : rdns1[i].elements) {
                if (!contains(rdns2[i].elements, atv)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static RelativeDistinguishedName[] rdns(Name name) {
        // A Name with no element set compares as zero RDNs.
        RDNSequence sequence = (RDNSequence) name.getElement();
        return sequence == null || sequence.elements == null ? new RelativeDistinguishedName[0] : sequence.elements;
    }

    private static boolean contains(AttributeTypeAndValue[] atvs, AttributeTypeAndValue wanted) {
        // Null when the value is not one of the string types below or fails to decode.
        String text = text(wanted.value.value);
        for (AttributeTypeAndValue atv : atvs) {
            if (atv.type.equals(wanted.type)) {
                String other = text(atv.value.value);
                // Two strings compare by prepared text, so PrintableString "TR" equals UTF8String
                // "tr". If either side is not a string, the raw encodings are compared.
                if (text != null && other != null ? text.equals(other) : Arrays.equals(atv.value.value, wanted.value.value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A string value prepared for comparison (RFC 4518: NFKC, case folded, spaces collapsed), or null. */
    private static String text(byte[] encoding) {
        Asn1Type string;
        // The first byte is the universal tag: 12 UTF8String, 19 PrintableString, 20 T61String, 22
        // IA5String, 28 UniversalString, 30 BMPString. Fewer than 2 bytes cannot hold a tag and a
        // length.
        switch (encoding.length < 2 ? -1 : encoding[0]) {
            case 12: string = new Asn1UTF8String(); break;
            case 19: string = new Asn1PrintableString(); break;
            case 20: string = new Asn1T61String(); break;
            case 22: string = new Asn1IA5String(); break;
            case 28: string = new Asn1UniversalString(); break;
            case 30: string = new Asn1BMPString(); break;
            default: return null;
        }
        try {
            string.decode(new Asn1DerDecodeBuffer(encoding));
        } catch (Asn1Exception | IOException e) {
            return null;
        }
        // Locale.ROOT keeps case folding independent of the default locale. Under a Turkish
        // locale, "I" would fold to dotless "ı".
        String prepared = Normalizer.normalize(string.toString(), Normalizer.Form.NFKC).toLowerCase(Locale.ROOT);
        // For example, "  Ali   Veli " becomes "ali veli".
        return prepared.trim().replaceAll("\\s+", " ");
    }

    /**
     * Responder ids: the same choice, with names equal as {@link #esitMi(Name, Name)} says or equal
     * key hashes. Two nulls are equal.
     */
    public static boolean esitMi(ResponderID aID1, ResponderID aID2) {
        if (aID1 == null || aID2 == null) {
            return aID1 == aID2;
        }
        // Only two byName ids use name equality. byKey pairs and mixed choices go to
        // ResponderID.equals.
        if (aID1.getChoiceID() == ResponderID._BYNAME && aID2.getChoiceID() == ResponderID._BYNAME) {
            return esitMi((Name) aID1.getElement(), (Name) aID2.getElement());
        }
        return aID1.equals(aID2);
    }
}
