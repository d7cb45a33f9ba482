/*
 * Wraps an X.509 Name and reads its RDN sequence as text, giving a canonical DN string and the
 * serialNumber attribute value. Both walk the same RDN array from rdnSequence and share stringOf,
 * which decodes an attribute value as an IA5String or a DirectoryString.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.util.ArrayList;
import java.util.List;

import javax.naming.ldap.Rdn;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * A distinguished name.
 */
public class EName extends BaseASNWrapper<Name> {

    private static final String SERIAL_NUMBER = "2.5.4.5";

    public EName(Name aName) {
        super(aName);
    }

    /** The canonical text of the name (the same as LDAPDNUtil.normalize gives for its text). */
    public String stringValue() {
        List<String> rdns = new ArrayList<String>();
        for (RelativeDistinguishedName rdn : rdnSequence()) {
            StringBuilder sb = new StringBuilder();
            for (AttributeTypeAndValue ava : rdn.elements) {
                // The AVAs of one multi-valued RDN are joined with "+", each written as its type
                // text, "=" and its value text.
                sb.append(sb.length() == 0 ? "" : "+").append(ava.type).append('=').append(valueText(ava));
            }
            // Inserting at index 0 reverses the order, so the last RDN of the sequence comes first
            // in the string, as LDAP DN text expects; for example, a sequence C, O, CN becomes
            // CN,O,C.
            rdns.add(0, sb.toString());
        }
        return LDAPDNUtil.normalize(String.join(",", rdns));
    }

    /** The value of the serialNumber attribute (2.5.4.5), which holds the T.C. identity number; null if none. */
    public String getSerialNumberAttribute() {
        for (RelativeDistinguishedName rdn : rdnSequence()) {
            for (AttributeTypeAndValue ava : rdn.elements) {
                // The first serialNumber found in sequence order is returned.
                if (SERIAL_NUMBER.equals(ava.type.toString())) {
                    return stringOf(ava);
                }
            }
        }
        return null;
    }

    private RelativeDistinguishedName[] rdnSequence() {
        // A null element or element array gives an empty array, so both walks yield nothing.
        RDNSequence rdns = (RDNSequence) mObject.getElement();
        return rdns == null || rdns.elements == null ? new RelativeDistinguishedName[0] : rdns.elements;
    }

    private static String valueText(AttributeTypeAndValue aAva) {
        String text = stringOf(aAva);
        // Values that are not strings fall back to "#" plus the hex of their raw DER.
        return text != null ? Rdn.escapeValue(text) : "#" + StringUtil.toHexString(aAva.value.value);
    }

    /** The text of a string-typed value (a DirectoryString or an IA5String), or null for other values. */
    private static String stringOf(AttributeTypeAndValue aAva) {
        try {
            Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(aAva.value.value);
            // An IA5String (universal primitive tag 22) is decoded directly; any other tag is
            // tried as a DirectoryString.
            if (buffer.peekTag().equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 22)) {
                Asn1IA5String ia5 = new Asn1IA5String();
                ia5.decode(buffer);
                return ia5.value;
            }
            DirectoryString text = new DirectoryString();
            text.decode(buffer);
            return text.getElement().toString();
        } catch (Exception e) {
            return null;
        }
    }
}
