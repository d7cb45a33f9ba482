/*
 * Holds a list of octet strings as an array and converts it to and from a BER SEQUENCE OF OCTET
 * STRING. Decoding reads one string after another until the enclosing length is used up, then
 * replaces the array in one step. Encoding writes the strings last to first into the back-filling
 * buffer, then prefixes the SEQUENCE header. No size bound applies, so an empty list is accepted
 * both ways.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ATSHashIndex_certificatesHashIndex ::= SEQUENCE OF Asn1OctetString
 */
public class ATSHashIndex_certificatesHashIndex extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1OctetString[] elements;

    public ATSHashIndex_certificatesHashIndex() {
        elements = null;
    }

    public ATSHashIndex_certificatesHashIndex(int numRecords) {
        elements = new Asn1OctetString[numRecords];
    }

    public ATSHashIndex_certificatesHashIndex(Asn1OctetString[] elements_) {
        elements = elements_;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // With explicit set, the SEQUENCE tag is read here. Otherwise the caller's length bounds
        // the contents.
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        LinkedList<Asn1OctetString> list = new LinkedList<Asn1OctetString>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        // Strings are collected in a list because their count is known only once the context
        // reports the contents consumed.
        while (!context.expired()) {
            Asn1OctetString element = new Asn1OctetString();
            element.decode(_buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Asn1OctetString[list.size()]);
        // When the length was -9999, the end-of-contents tag closing the sequence is consumed
        // here.
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Written from the last string to the first because the buffer fills from the back, which
        // keeps document order on the wire.
        for (int i = elements.length - 1; i >= 0; i--) {
            len += elements[i].encode(_buffer, true);
        }
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Each string is printed one level deeper, labelled element0, element1 and so on
                // by position.
                elements[i].print(_out, "element" + i, _level + 1);
            }
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
