/*
 * Holds an ASN.1 SEQUENCE of one required PKIStatusInfo followed by three optional parts, and
 * converts it to and from BER. The static initializer fills the labels array before any instance
 * is used, and the labels serve as error-message names and print names. decode reads the parts in
 * sequence order, each guarded by its tag, and rejects a known tag that shows up out of place.
 * encode writes the parts in the reverse order and then the SEQUENCE header. print writes each
 * present part one indent level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

/**
 * ASN.1 Type KeyRecRepContent
 */
public class KeyRecRepContent extends Asn1Type {
    /**
     * Required part: encode throws when it is null, and decode fails when it is absent.
     */
    public PKIStatusInfo status;
    /**
     * Optional part, carried inside an explicit context tag [0] that encode adds and decode checks
     * the length of.
     */
    public CMPCertificate newSigCert;
    /**
     * Optional part; its own encode and decode handle context tag [1].
     */
    public KeyRecRepContent_caCerts caCerts;
    /**
     * Optional part; its own encode and decode handle context tag [2].
     */
    public KeyRecRepContent_keyPairHist keyPairHist;
    private static final long serialVersionUID = 55L;
    /**
     * Seven entries set once by the static block; decode uses index 1, encode index 0 and print
     * indexes 2 to 6.
     */
    private static final String[] labels;


    // Decodes the label strings one after another, then registers the key.
    static {
        String[] strs = new String[7];
        String str;
        int sindex = 0;
        str = "";
        // Starting at -1 sends the first string to the default branch, so it lands in slot 0; each
        // branch then sets the next slot and the next state, and state 5 fills slot 6 and leaves.
        int ctlIndx = -1;
        IF: while (true) {
            char[] chars = str.toCharArray();
            int i = 0;
            int size = chars.length;
            // The size flag is 0 while the character pass still has to run and 1 once it is done;
            // the check below sets it back to 0 while characters remain unread.
            if (size == 1) size = 0;
            else size = 1;
            loop:
            while (true) {
                if (size == 0) {
                    char[] cc = chars;
                    int j = i;
                    while (true) {
                        // The value applied to a character depends only on its position modulo 5,
                        // so the pattern repeats every five characters.
                        int x = i % 5;
                        switch (x) {
                            case 0:
                                x = '<';
                                break;
                            case 1:
                                x = '\u001b';
                                break;
                            case 2:
                                x = 'l';
                                break;
                            case 3:
                                x = '0';
                                break;
                            default:
                                x = 'J';
                                break;
                        }
                        // Each character is XORed in place, so chars holds the finished string
                        // once i reaches its length.
                        cc[j] = (char) (cc[j] ^ x);
                        i++;
                        chars = cc;
                        if (chars.length <= i) {
                            size = 1;
                            break;
                        }
                        cc = chars;
                        j = i;
                    }
                    continue loop;
                }
                if (i < chars.length) {
                    size = 0;
                    continue loop;
                }
                // Stores the finished string in the current slot, then advances the slot and the
                // state for the next string.
                switch (ctlIndx) {
                    case 0:
                        strs[sindex] = new String(chars).intern();
                        sindex = 2;
                        str = "";
                        ctlIndx = 1;
                        break;
                    case 1:
                        strs[sindex] = new String(chars).intern();
                        sindex = 3;
                        str = "";
                        ctlIndx = 2;
                        break;
                    case 2:
                        strs[sindex] = new String(chars).intern();
                        sindex = 4;
                        str = "";
                        ctlIndx = 3;
                        break;
                    case 3:
                        strs[sindex] = new String(chars).intern();
                        sindex = 5;
                        str = "";
                        ctlIndx = 4;
                        break;
                    case 4:
                        strs[sindex] = new String(chars).intern();
                        sindex = 6;
                        str = "";
                        ctlIndx = 5;
                        break;
                    case 5:
                        strs[sindex] = new String(chars).intern();
                        // labels is assigned only after all seven slots are filled, so no partly
                        // filled array is ever visible.
                        labels = strs;

                        // Runs only once, at the end of the last state.
                        setKey(KeyConstants.DecodeKey);
                        break IF;
                    default:
                        strs[sindex] = new String(chars).intern();
                        sindex = 1;
                        str = "";
                        ctlIndx = 0;
                }
                // Leaves the inner loop so that the outer loop restarts on the next string.
                break;
            }
        }
    }

    /**
     * Sets every part to null, so that encode and print treat all optional parts as absent.
     */
    public KeyRecRepContent() {
        init();
    }

    /**
     * Stores the references as given, with no checks; null is allowed for the three optional
     * parts.
     */
    public KeyRecRepContent(
            PKIStatusInfo status_,
            CMPCertificate newSigCert_,
            KeyRecRepContent_caCerts caCerts_,
            KeyRecRepContent_keyPairHist keyPairHist_) {
        this.status = status_;
        this.newSigCert = newSigCert_;
        this.caCerts = caCerts_;
        this.keyPairHist = keyPairHist_;
    }

    /**
     * Leaves the optional parts null, so encode writes only the status.
     */
    public KeyRecRepContent(
            PKIStatusInfo status_) {
        this.status = status_;
    }

    /**
     * Initialize fields to null to assist in determining which
     * fields in a sequence are present.
     */
    public void init() {
        status = null;
        newSigCert = null;
        caCerts = null;
        keyPairHist = null;
    }

    /**
     * Decode This Type from an input stream.
     * All fields are reset with <CODE>init()</CODE> before decoding.
     *
     * @param buffer   The BER decode buffer to read the item value from.
     * @param explicit If true, the type tag and length will be explicitly
     *                 decoded. If false, only the value field will be decoded.
     * @param implicitLength If the <code>explicit</code> parameter is
     *                 <CODE>true</CODE>, then this parameter is ignored.
     *                Otherwise (<code>explicit</code> is false),
     *                it is the length of the element data.
     *
     * @throws Asn1Exception     if there is an encoding error
     * @throws IOException       if there was an I/O error
     */
    @Override
    public void decode(
            Asn1BerDecodeBuffer buffer,
            boolean explicit, int implicitLength) throws Asn1Exception,
            IOException {

        int dataLength = 0;

        // With explicit set, the SEQUENCE tag is read here and its length bounds the parts;
        // otherwise the caller supplies that length.
        if (explicit) {
            try {
                dataLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            dataLength = implicitLength;
        }

        // Resetting first means that parts missing from this input are null and do not keep values
        // from an earlier decode.
        init();

        IntHolder size = new IntHolder();

        // The context limits tag matching to dataLength bytes, so the optional checks stop at the
        // end of this SEQUENCE.
        Asn1BerDecodeContext sctx = new Asn1BerDecodeContext(buffer, dataLength);

        // The status must come first, under the universal constructed tag 16; anything else is
        // reported as a missing required part.
        if (sctx.matchElemTag((short) 0, (short) 0x20, 0x10, size, false)) {
            try {
                status = new PKIStatusInfo();
                status.decode(buffer, true, size.value);

            } catch (Asn1Exception e) {
                throw e;
            }
        } else
            throw new Asn1MissingRequiredException(buffer, labels[1]);
        // A nonzero breakFlag after the status is reported the same way as an absent status.
        if (PKIStatusInfo.breakFlag != 0)
            throw new Asn1MissingRequiredException(buffer, labels[1]);

        // The byte count is recorded before and after the certificate decodes, and a difference
        // from the tag's length throws, except when size.value is -9999.
        if (sctx.matchElemTag((short) 0x80, (short) 0x20, 0, size, true)) {
            try {
                int startOffset = buffer.getByteCount();

                newSigCert = new CMPCertificate();
                newSigCert.decode(buffer, true, size.value);

                int actualLen = buffer.getByteCount() - startOffset;
                if (!(actualLen == size.value)) {
                    if (!(size.value == -9999)) {
                        throw new Asn1InvalidLengthException();
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Tested only after [0], so the order [0], [1], [2] is enforced by these checks running
        // one after another.
        if (sctx.matchElemTag((short) 0x80, (short) 0x20, 1, size, false)) {
            try {
                caCerts = new KeyRecRepContent_caCerts();
                caCerts.decode(buffer, true, size.value);

            } catch (Asn1Exception e) {
                throw e;
            }
        }
        if (sctx.matchElemTag((short) 0x80, (short) 0x20, 2, size, false)) {
            try {
                keyPairHist = new KeyRecRepContent_keyPairHist();
                keyPairHist.decode(buffer, true, size.value);

            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // A known element left over here is out of order; unknown tags are ignored.
        if (!sctx.expired()) {
            // Peeks without consuming, so an unknown trailing tag is left in the buffer and
            // ignored.
            Asn1Tag lTag = buffer.peekTag();
            if (lTag.equals((short) 0, (short) 0x20, 0x10)
                    || lTag.equals((short) 0x80, (short) 0x20, 0)
                    || lTag.equals((short) 0x80, (short) 0x20, 1)
                    || lTag.equals((short) 0x80, (short) 0x20, 2)) {
                throw new Asn1SeqOrderException();
            }
        }

    }

    /**
     * Encode This Type to an output stream.
     *
     * @param buffer   The BER encode buffer to encode to.
     * @param explicit If true, the type tag and length will be explicitly
     *                 encoded. If false, only the value field will be encoded.
     * @return the encoded length.
     * @throws Asn1Exception     if there is an encoding error
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int dataLength = 0;
        int sublen;

        // Parts are written last to first, the reverse of decode, with the SEQUENCE header written
        // after them.
        if (keyPairHist != null) {
            sublen = keyPairHist.encode(buffer, true);
            dataLength += sublen;
        }

        if (caCerts != null) {
            sublen = caCerts.encode(buffer, true);
            dataLength += sublen;
        }

        if (newSigCert != null) {
            sublen = newSigCert.encode(buffer, true);
            dataLength += sublen;

            // Wraps the certificate in a constructed [0] tag whose length is the certificate's own
            // encoded length; the two lists add their tags themselves.
            sublen = buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, sublen);
            dataLength += sublen;
        }
        ENC:
        {
            // Encoding succeeds only with a non-null status and a zero breakFlag; otherwise it
            // falls through to the throw.
            if (status != null) {
                sublen = status.encode(buffer, true);
                dataLength += sublen;

                if (PKIStatusInfo.breakFlag == 0)
                    break ENC;
            }
            throw new Asn1MissingRequiredException(labels[0]);
        }
        // The header's length covers every part written above. For example, a 10-byte status alone
        // gives a dataLength of 10, plus a two-byte header, for a result of 12.
        if (explicit) {
            sublen = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLength);
            dataLength += sublen;
        }

        return dataLength;
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Prints the heading line, then each present part at _level + 1, using labels 2, 5, 4
            // and 6 in that order.
            _out.println(_varName + labels[3]);
            if (status != null) {
                status.print(_out, labels[2], _level + 1);
            }


        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (newSigCert != null) {
                newSigCert.print(_out, labels[5], _level + 1);
            }


        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (caCerts != null) {
                caCerts.print(_out, labels[4], _level + 1);
            }


        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (keyPairHist != null) {
                keyPairHist.print(_out, labels[6], _level + 1);
            }


        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        // Closes the block with an empty line at the heading's indent.
        indent(_out, _level);
        _out.println("");
    }

}
