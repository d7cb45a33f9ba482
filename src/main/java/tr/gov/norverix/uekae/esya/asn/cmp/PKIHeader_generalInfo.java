/*
 * Models the [8] generalInfo field as a SEQUENCE SIZE(1..MAX) OF InfoTypeAndValue held in a public
 * array, using the ASN1J BER runtime. The context tag [8] wraps an inner universal SEQUENCE. The
 * explicit flag controls only the outer [8] tag, and the inner SEQUENCE header is always read and
 * written. decode gathers elements until the SEQUENCE content is used up and rejects an empty
 * list. encode rejects an empty array, writes the elements in reverse, then the SEQUENCE header,
 * then [8] when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * Class representing:
 * <pre>
 *      generalInfo [8] SEQUENCE SIZE (1..MAX) OF
 *       InfoTypeAndValue     OPTIONAL
 * </pre>
 */
public class PKIHeader_generalInfo extends Asn1Type {

    /**
     * Context-specific class (0x80), constructed (0x20), number 8.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0x80, (short) 0x20, 8);

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-arg constructor; getLength and encode dereference it, so set it first.
     */
    public InfoTypeAndValue[] elements;

    public PKIHeader_generalInfo() {
        elements = null;
    }

    public PKIHeader_generalInfo(int _elem) {
        elements = new InfoTypeAndValue[_elem];
    }

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public PKIHeader_generalInfo(InfoTypeAndValue[] val) {
        elements = val;
    }

    @Override
    public int getLength() {

        return elements.length;
    }

    /**
     * Decode a <code>PKIHeader_generalInfo</code> instance
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
            throws Asn1Exception, IOException {

        if (explicit) {
            // When the [8] tag is present, its length is read but then overwritten by the SEQUENCE
            // length below.
            len = matchTag(buffer, TAG);
        }

        // This runs regardless of explicit, so the input must always start the sequence part with
        // a universal SEQUENCE tag.
        len = matchTag(buffer, Asn1Tag.SEQUENCE);

        LinkedList list = new LinkedList();
        Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext(buffer, len);

        // Stops when the bytes given by the SEQUENCE length are consumed.
        while (!seqContext.expired()) {
            InfoTypeAndValue elem;
            elem = new InfoTypeAndValue();
            elem.decode(buffer, true, 0);
            list.add(elem);
        }

        elements = new InfoTypeAndValue[list.size()];
        list.toArray(elements);

        // SIZE(1..MAX): an empty inner SEQUENCE is read fully and then rejected.
        if (!(elements.length >= 1)) {
            throw new Asn1ConsVioException(messages[1],
                    elements.length);
        }

    }

    /**
     * Encode the <code>PKIHeader_generalInfo</code> instance
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {

        int bytesEncoded = 0;

        if (!(elements.length >= 1)) {
            throw new Asn1ConsVioException(messages[0],
                    elements.length);
        }

        // Reverse order for the backward-filling buffer; element [0] ends up first in the output.
        for (int i = elements.length - 1; i >= 0; i--) {
            bytesEncoded += elements[i].encode(buffer, true);
        }

        // Written before [8] because the buffer fills backwards, which puts [8] outermost. For
        // example, two elements of 10 and 12 bytes give content 22, plus a 2-byte SEQUENCE header
        // is 24, plus a 2-byte [8] header returns 26.
        bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);

        if (explicit) {
            bytesEncoded += buffer.encodeTagAndLength(TAG, bytesEncoded);
        }

        return bytesEncoded;
    }

    /**
     * For debugging purposes
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Labels each element as the variable name plus its index.
                elements[i].print(_out, _varName + "" + i + "", _level);
            }
        }
    }

    private static final String[] messages;

    static {

        String[] m = new String[2];
        m[0] = decode("");
        m[1] = decode("");
        messages = m;

        setKey(KeyConstants.DecodeKey);
    }

    // XOR-decodes a string literal stored in scrambled form
    private static String decode(String s) {
        char[] u = s.toCharArray();
        for (int i = 0; i < u.length; i++) {
            // Each character is XORed with the key character at position i mod 5.
            u[i] = (char) (u[i] ^ "\031\023R%\010".charAt(i % 5));
        }
        return new String(u).intern();
    }
}
