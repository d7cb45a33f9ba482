/*
 * Converts an OCSP response to and from BER as a SEQUENCE holding a required ENUMERATED
 * responseStatus and an optional ResponseBytes inside a context-specific constructed [0] wrapper.
 * decode resets both fields, reads the status, then the optional wrapper, then rejects a known
 * element tag found after them. encode prepends the fields in reverse order with the SEQUENCE
 * header last. print writes an indented dump of the set fields.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OCSPResponse extends Asn1Type {

    private static final long serialVersionUID = 55;
    public OCSPResponseStatus responseStatus = null;
    public ResponseBytes responseBytes;

    public OCSPResponse() {
        init();
    }

    public OCSPResponse(OCSPResponseStatus responseStatus_, ResponseBytes responseBytes_) {
        responseStatus = responseStatus_;
        responseBytes = responseBytes_;
    }

    public OCSPResponse(OCSPResponseStatus responseStatus_) {
        responseStatus = responseStatus_;
    }

    public void init() {
        responseStatus = null;
        responseBytes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buff, boolean explicit, int len) throws Asn1Exception, IOException {
        int root_explicit_len = 0;
        int root_implicit_len = len;

        // Explicit true reads the outer SEQUENCE header here; otherwise len is the content length
        // the caller already read.
        if (explicit) {
            root_explicit_len = matchTag(buff, Asn1Tag.SEQUENCE);
            root_implicit_len = root_explicit_len;
        }

        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(buff, root_implicit_len);
        IntHolder lenHolder = new IntHolder();

        // Class 0, primitive form, number 0xA is the universal ENUMERATED tag; false leaves it for
        // decodeEnumValue, which is told to match the tag itself.
        if (ctx.matchElemTag((short) 0,
                (short) 0, 0xA, lenHolder, false)) {

            int decoded_val = buff.decodeEnumValue(OCSPResponseStatus.TAG, true, lenHolder.value);
            // The decoded integer is turned into an OCSPResponseStatus through valueOf.
            responseStatus = OCSPResponseStatus.valueOf(decoded_val);
        } else {
            throw new Asn1MissingRequiredException(buff, labels[1]);
        }
        // The [0] wrapper is consumed here, so ResponseBytes.decode is called with explicit true
        // to read its own inner tag.
        if (ctx.matchElemTag((short) 128,
                (short) 32, 0x0, lenHolder, true)) {

            int encoded_len = buff.getByteCount();
            responseBytes = new ResponseBytes();
            responseBytes.decode(buff, true, lenHolder.value);

            // Consumed bytes must equal the wrapper's declared length; a mismatch throws unless
            // the length holder carries the indefinite-length marker.
            encoded_len = buff.getByteCount() - encoded_len;
            // Check for indefinite length termination
            if (encoded_len != lenHolder.value && lenHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }

        // Bytes left in the context that start with the ENUMERATED or [0] tag mean a duplicated or
        // out-of-order element; other tags are ignored.
        if (!ctx.expired()) {
            Asn1Tag tag = buff.peekTag();
            if (tag.equals((short) 0,
                    (short) 0, 0xA) ||
                    tag.equals((short) 128,
                            (short) 32, 0x0)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buff, boolean explicit) throws Asn1Exception {

        // Writing proceeds backwards, so responseBytes precedes responseStatus. Example: 300 bytes
        // of ResponseBytes get a [0] header of tag plus 0x82 0x01 0x2C, 4 bytes, giving 304; a
        // 3-byte status makes 307; the SEQUENCE header for length 307 adds another 4, returning
        // 311.
        int totlen = 0;
        if (responseBytes != null) {
            int l_len = 0;
            int encoded_len = 0;

            encoded_len = responseBytes.encode(buff, true);
            totlen = totlen + encoded_len;
            l_len = buff.encodeTagAndLength((short) 128,
                    (short) 32, 0x0, encoded_len);

            totlen = totlen + l_len;
        }

        if (responseStatus != null) {
            totlen += responseStatus.encode(buff, true);
        } else {
            // A null status throws only after any ResponseBytes are already in the buffer.
            throw new Asn1MissingRequiredException(labels[0]);
        }

        if (explicit) {

            totlen += buff.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);
        }

        return totlen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        // Header line at _level, each set field one level deeper, then an indented blank line.
        _out.println(_varName + labels[4]);

        if (responseStatus != null) {
            responseStatus.print(_out, labels[2], _level + 1);
        }

        if (responseBytes != null) {

            responseBytes.print(_out, labels[3], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }
    private static final String[] labels;

    // Labels are stored XOR-masked with a repeating five-value key
    static {
        // Each character is XORed with the key value for its index modulo 5, e.g. index 1 or 6
        // uses 18, and the interned results label errors and print output.
        String buff[] = new String[5];
        String encoded[] = { "", "", "", "", "" };
        char ch[];
        int bl;
        for (int k = 0; k < buff.length; k++) {
            ch = encoded[k].toCharArray();
            for (int i = 0; i < ch.length; i++) {
                switch (i % 5) {
                    case 0: {
                        bl = 86;
                        break;
                    }
                    case 1: {
                        bl = 18;
                        break;
                    }
                    case 2: {
                        bl = 37;
                        break;
                    }
                    case 3: {
                        bl = 3;
                        break;
                    }
                    default: {
                        bl = 95;
                    }
                }
                ch[i] = (char) (ch[i] ^ bl);
            }
            buff[k] = new String(ch).intern();
        }
        labels = buff;
        setKey(KeyConstants.DecodeKey);
    }
}
