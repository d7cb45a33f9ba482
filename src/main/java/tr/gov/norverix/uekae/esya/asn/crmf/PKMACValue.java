package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * CRMF modülündeki <i>PKMACValue</i> ASN.1 tipini temsil eder.
 */
public class PKMACValue extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier algId;
    public Asn1BitString value;

    private static final String[] labels;

    static {
        String[] strings = new String[7];
        String[] encoded = {"", "", "", "", "", "", ""};
        // each label is stored XOR-masked with a five-value cycle
        for (int nStrings = 0; nStrings < strings.length; nStrings++) {
            char[] chars = encoded[nStrings].toCharArray();
            int i = 0;
            while (i < chars.length) {
                chars[i] ^= i % 5 != 0
                        ? i % 5 != 1
                        ? i % 5 != 2
                        ? i % 5 != 3
                        ? 113
                        : 47
                        : 105
                        : 11
                        : 100;
                i++;
            }
            strings[nStrings] = new String(chars).intern();
        }

        labels = strings;
        setKey(KeyHolder.key);
    }

    /**
     * Initialize a PKMACValue to an empty state.
     */
    public PKMACValue() {
        init();
    }

    /**
     * Initialize a PKMACValue with initial values.
     */
    public PKMACValue(AlgorithmIdentifier algId_, Asn1BitString value_) {
        algId = algId_;
        value = value_;
    }

    /**
     * Initialize this PKMACValue to an empty state.
     */
    public void init() {
        algId = null;
        value = null;
    }

    /**
     * Decode a PKMACValue object using the Basic Encoding Rules (BER).
     *
     * @param buffer  The BER encoded buffer to be decoded
     *                from.
     * @param explicit   Was the type tagged explicitly or implicitly?
     * @param implicitLen The length of data to be decoded
     *                (used only if implicit)
     * @exception Asn1Exception Thrown if the encoded buffer is not the right encoding.
     * @exception IOException   Thrown if reading from the buffer fails.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLen)
            throws Asn1Exception, IOException {
        int content_length = 0;

        if (explicit) {
            content_length = matchTag(buffer, Asn1Tag.SEQUENCE);
        } else {
            content_length = implicitLen;
        }

        init();

        Asn1BerDecodeContext subBuffer = new Asn1BerDecodeContext(buffer, content_length);

        IntHolder lenHolder = new IntHolder();

        // Mandatory: algId -----------------------------------------
        if (subBuffer.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, false)) {
            algId = new AlgorithmIdentifier();
            algId.decode(buffer, true, lenHolder.value);

        } else {
            End:
            {
                throw new Asn1MissingRequiredException(buffer, labels[1]);
            }
        }

        // Mandatory: value -----------------------------------------
        if (subBuffer.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
            value = new Asn1BitString();
            value.decode(buffer, true, lenHolder.value);

        } else {
            End:
            {
                throw new Asn1MissingRequiredException(buffer, labels[0]);
            }
        }

        End:
        {
            if (!subBuffer.expired()) {
                Asn1Tag elemTag;
                elemTag = buffer.peekTag();

                // a known element tag after the last element means the order was wrong
                if (elemTag.equals((short) 0, (short) 0x20, 16) ||
                        elemTag.equals((short) 0, (short) 0, 3)) {
                    throw new Asn1SeqOrderException();

                }
            }
        }
    }

    /**
     * Encodes the PKMACValue using BER.
     *
     * @param buffer   The BER encoded buffer used for
     *                 encoding.
     * @param explicit Explicit or implicit encoding?
     * @return the number of encoded bytes.
     * @exception Asn1Exception Thrown if the PKMACValue object is incomplete.
     * @see #init
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int bytesEncoded = 0;

        // Mandatory: value ----------------------------------
        if (value != null) {
            bytesEncoded += value.encode(buffer, true);
        } else {
            End:
            {
                throw new Asn1MissingRequiredException(labels[3]);
            }
        }

        // Mandatory: algId ----------------------------------
        if (algId != null) {
            bytesEncoded += algId.encode(buffer, true);
        } else {
            End:
            {
                throw new Asn1MissingRequiredException(labels[2]);
            }
        }

        if (explicit) {
            bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    /**
     * Prints the value of this object to <i>out</i>.
     *
     * @param out      The output print stream.
     * @param valName  Name of this value, or object.
     *                 Prefixed to the printed value.
     * @param indent   Number of columns to indent.
     */
    @Override
    public void print(PrintStream out, String valName, int indent) {
        Mandatory:
        {
            indent(out, indent);
            out.println (valName + labels[5]);

            // algId ------------------------------------
            if (algId != null) {
                algId.print(out, labels[6], indent+1);
            }

            // value ------------------------------------
            if (value != null) {
                value.print(out, labels[4], indent+1);
            }

        }
        indent(out, indent);
        out.println ("");
    }
}
