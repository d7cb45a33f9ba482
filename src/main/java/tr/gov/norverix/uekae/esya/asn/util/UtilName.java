/*
 * Builds an X.509 Name from a distinguished-name string. string2Name scans the string once,
 * splitting each attribute at '=' and at the next unescaped ',', ';' or '+'. It turns the type
 * text into an object identifier through the keyword table or a dotted OID, and the value text
 * into DER bytes held in an open type. A '+' keeps the next attribute in the same RDN, any other
 * separator or the end of the string closes the RDN, and the RDN list is reversed at the end when
 * the string is in LDAP order.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Distinguished names from their string form (RFC 4514).
 */
public class UtilName {

    /** Attribute type keywords (case-insensitive) and their OIDs; other types are written as dotted OIDs. */
    private static final String[] KEYWORDS = {
            "CN", "2.5.4.3", "SN", "2.5.4.4", "SURNAME", "2.5.4.4", "SERIALNUMBER", "2.5.4.5",
            "C", "2.5.4.6", "L", "2.5.4.7", "ST", "2.5.4.8", "STREET", "2.5.4.9", "O", "2.5.4.10",
            "OU", "2.5.4.11", "T", "2.5.4.12", "TITLE", "2.5.4.12", "GIVENNAME", "2.5.4.42",
            "INITIALS", "2.5.4.43", "GENERATIONQUALIFIER", "2.5.4.44", "DNQUALIFIER", "2.5.4.46",
            "PSEUDONYM", "2.5.4.65", "UID", "0.9.2342.19200300.100.1.1",
            "DC", "0.9.2342.19200300.100.1.25", "E", "1.2.840.113549.1.9.1",
            "EMAILADDRESS", "1.2.840.113549.1.9.1"};

    /**
     * Maps each upper-case keyword to its dotted OID, filled from the pairs in KEYWORDS; SN and
     * SURNAME, T and TITLE, and E and EMAILADDRESS map to the same OID.
     */
    private static final Map<String, String> OIDS = new HashMap<String, String>();

    static {
        // Steps by two because KEYWORDS alternates keyword and OID.
        for (int i = 0; i < KEYWORDS.length; i += 2) {
            OIDS.put(KEYWORDS[i], KEYWORDS[i + 1]);
        }
    }

    /**
     * Parses a DN string such as {@code CN=Ali Veli,O=Kurum,C=TR} into a Name: RDNs separated by
     * ',' (or ';'), attributes of a multi-valued RDN by '+', RFC 4514 escapes ({@code \,} and
     * {@code \C3\A7}) and {@code #hex} BER values. Text values become DirectoryString UTF8String,
     * except PrintableString for C, serialNumber and dnQualifier and IA5String for E and DC.
     *
     * @param dn the DN string
     * @param ldapOrder true: the string is in RFC 4514 (LDAP) order, the last RDN of the sequence first, as EName.stringValue() writes it; false: in sequence order
     * @return the name
     * @throws IllegalArgumentException if the string is not a DN
     */
    public static Name string2Name(String dn, boolean ldapOrder) {
        List<RelativeDistinguishedName> rdns = new ArrayList<RelativeDistinguishedName>();
        // Collects the attributes of the RDN being built and is emptied each time an RDN is
        // closed.
        List<AttributeTypeAndValue> atvs = new ArrayList<AttributeTypeAndValue>();
        int pos = 0;
        // A blank string yields a Name with an empty RDN sequence.
        boolean more = !dn.trim().isEmpty();
        while (more) {
            // The type ends at the first '=' after pos; a trailing separator, as in 'CN=a,',
            // leaves no '=' to find and throws.
            int eq = dn.indexOf('=', pos);
            if (eq < 0) {
                throw new IllegalArgumentException("no '=' after offset " + pos + " in " + dn);
            }
            Asn1ObjectIdentifier type = type(dn.substring(pos, eq).trim());
            int end = eq + 1;
            // A backslash skips the character after it, so an escaped ',' stays in the value; if
            // the string ends in a backslash, end can pass the length by one, which the Math.min
            // below allows for.
            while (end < dn.length() && ",;+".indexOf(dn.charAt(end)) < 0) {
                end += dn.charAt(end) == '\\' ? 2 : 1;
            }
            atvs.add(new AttributeTypeAndValue(type, value(type, dn.substring(eq + 1, Math.min(end, dn.length())))));
            // Example: for 'CN=a+OU=b,C=TR', CN stays in atvs at the '+', the RDN {CN, OU} closes
            // at the ',', and {C} closes at the end of the string.
            if (end >= dn.length() || dn.charAt(end) != '+') {
                rdns.add(new RelativeDistinguishedName(atvs.toArray(new AttributeTypeAndValue[0])));
                atvs.clear();
            }
            // pos moves past the separator, and more is false only once the scan has reached the
            // end.
            more = end < dn.length();
            pos = end + 1;
        }
        if (ldapOrder) {
            // With ldapOrder true, 'CN=x,O=y,C=TR' gives the sequence C, O, CN.
            Collections.reverse(rdns);
        }
        Name name = new Name();
        name.set_rdnSequence(new RDNSequence(rdns.toArray(new RelativeDistinguishedName[0])));
        return name;
    }

    private static Asn1ObjectIdentifier type(String text) {
        // Keywords match in any case; otherwise an optional 'OID.' prefix, in any case, is removed
        // and the rest must be a dotted number with at least two arcs.
        String oid = OIDS.get(text.toUpperCase(Locale.ROOT));
        if (oid == null) {
            oid = text.toUpperCase(Locale.ROOT).startsWith("OID.") ? text.substring(4) : text;
        }
        if (!oid.matches("\\d+(\\.\\d+)+")) {
            throw new IllegalArgumentException("unknown attribute type " + text);
        }
        String[] arcs = oid.split("\\.");
        int[] value = new int[arcs.length];
        for (int i = 0; i < arcs.length; i++) {
            // An arc too large for an int throws NumberFormatException, which is itself an
            // IllegalArgumentException.
            value[i] = Integer.parseInt(arcs[i]);
        }
        return new Asn1ObjectIdentifier(value);
    }

    /** The value's encoding from its string form (unescaped spaces around it are dropped). */
    private static Asn1OpenType value(Asn1ObjectIdentifier type, String text) {
        int start = 0;
        int end = text.length();
        // A leading space is always unescaped here, since any escape would begin with a backslash,
        // so all leading spaces are dropped.
        while (start < end && text.charAt(start) == ' ') {
            start++;
        }
        // A trailing space is kept only if escaped: in 'a\ ' the single backslash keeps it, while
        // in 'a\\ ' the two backslashes escape each other and the space is dropped.
        while (end > start && text.charAt(end - 1) == ' ' && !escaped(text, end - 1)) {
            end--;
        }
        Asn1OpenType value = new Asn1OpenType();
        // '#' takes the remaining hex digits as the finished encoding, without checking it.
        if (start < end && text.charAt(start) == '#') {
            value.value = hex(text.substring(start + 1, end));
            return value;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = start; i < end; i++) {
            // '\2C' writes the single byte 0x2C; hex escapes are raw bytes, so a multi-byte UTF-8
            // character needs one escape per byte.
            if (text.charAt(i) == '\\' && isHexPair(text, i + 1, end)) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
                continue;
            }
            // Any other escaped character is taken literally, and a backslash that is the last
            // character throws.
            if (text.charAt(i) == '\\' && ++i >= end) {
                throw new IllegalArgumentException("a '\\' ends the value " + text);
            }
            // Unescaped characters, surrogate pairs included, are written as their UTF-8 bytes,
            // and i is advanced past the second half of a pair.
            int c = text.codePointAt(i);
            bytes.writeBytes(new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8));
            i += Character.charCount(c) - 1;
        }
        // The bytes are decoded as UTF-8 only after all escapes are in, so sequences that are not
        // valid UTF-8 become replacement characters.
        String string = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String oid = type.toString();
        Asn1Type encoded;
        // Picks the string type by comparing the OID's string form with dotted values: C,
        // serialNumber and dnQualifier become PrintableString, E and DC become IA5String, and
        // every other type becomes a UTF8String inside a DirectoryString.
        if (oid.equals("2.5.4.6") || oid.equals("2.5.4.5") || oid.equals("2.5.4.46")) {
            encoded = new Asn1PrintableString(string);
        } else if (oid.equals("1.2.840.113549.1.9.1") || oid.equals("0.9.2342.19200300.100.1.25")) {
            encoded = new Asn1IA5String(string);
        } else {
            DirectoryString directoryString = new DirectoryString();
            directoryString.set_utf8String(new Asn1UTF8String(string));
            encoded = directoryString;
        }
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        encoded.encode(buffer, true);
        // The open type holds the complete DER encoding, tag and length included.
        value.value = buffer.getMsgCopy();
        return value;
    }

    /**
     * Counts the backslashes directly before index; an odd count means the character there is
     * escaped.
     */
    private static boolean escaped(String text, int index) {
        int backslashes = 0;
        while (index - backslashes > 0 && text.charAt(index - backslashes - 1) == '\\') {
            backslashes++;
        }
        return backslashes % 2 == 1;
    }

    /**
     * True only if two hex digits lie at index and index + 1, both before end.
     */
    private static boolean isHexPair(String text, int index, int end) {
        return index + 1 < end && Character.digit(text.charAt(index), 16) >= 0
                && Character.digit(text.charAt(index + 1), 16) >= 0;
    }

    private static byte[] hex(String digits) {
        // Two digits make one byte, e.g. '0403' gives the bytes 0x04 and 0x03; a digit that is not
        // hex makes parseInt throw NumberFormatException.
        if (digits.isEmpty() || digits.length() % 2 != 0) {
            throw new IllegalArgumentException("odd or empty #hex value " + digits);
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
