package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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
 * Represents ASN.1 type GeneralSubtrees.
 * This is "SEQUENCE OF" class, and the
 * elements of the list are stored in
 * the "elements" array.
 */
public class GeneralSubtrees extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public GeneralSubtree elements[];

    public GeneralSubtrees() {
        elements = null;
    }

    /**
     * Returns the number of elements in this list.  This number is
     * the same as the size of the "elements" array.
     */
    public int getLength() {
        return elements.length;
    }

    public GeneralSubtrees(int numRecords) {
        elements = new GeneralSubtree[numRecords];
    }

    public GeneralSubtrees(GeneralSubtree elements[]) {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {
        int elemLen;
        int vlen;

        elemLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        LinkedList list = new LinkedList();

        // Decode list of elements
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, elemLen);
        vlen = 0;
        while (!context.expired()) {
            GeneralSubtree element = new GeneralSubtree();
            element.decode(buffer, true, vlen);
            list.add(element);
        }

        elements = new GeneralSubtree[list.size()];
        list.toArray(elements);

        // Make sure there are at least the minimum number of elements
        if (elements.length < 1) {
            throw new Asn1ConsVioException(decodedStrings[0], elements.length);
        }
    }


    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int elemLen = 0;

        // Make sure there are at least the minimum number of elements
        if (elements.length < 1) {
            throw new Asn1ConsVioException(decodedStrings[1], elements.length);
        }

        for (int i = elements.length - 1; i >= 0; i--) {
            elemLen += elements[i].encode(buffer, true);
        }

        // If explicit encoding requested, encode this sequence and length
        if (explicit) {
            elemLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, elemLen);
        }

        return elemLen;
    }

    public void print(PrintStream out, String varName, int level) {
        String elemName;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                elemName = varName + "" + i + "";
                elements[i].print(out, elemName, level);
            }
        }
    }

    /**
     * Reverses the XOR obfuscation of a string literal.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Table of Decoded Strings
     */
    private final static String decodedStrings[] =
            { decode(""),
                    decode("") };

    static {
        setKey(KeyTable.DecodeKey);
    }

}
