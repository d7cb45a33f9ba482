/*
 * Maps a BER SEQUENCE of two required GeneralName values followed by an optional OCTET STRING onto
 * the public fields service, ident and authInfo, and back. decode clears the fields through init,
 * reads service and then ident, each found by peeking for a GeneralName choice tag, and then reads
 * the optional octet string. encode writes the same elements in reverse order, authInfo, ident,
 * service, and then the SEQUENCE header, because the BER encode buffer is filled from its end.
 * Error messages and print labels come from a string table built once in the static initializer,
 * and IssuerSerial.abortFlag is read at the start of both decode and encode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * First required element; encode throws if it is null.
     */
    public GeneralName service;

    /**
     * Second required element; encode throws if it is null.
     */
    public GeneralName ident;

    /**
     * Optional element; null means encode omits it, and decode leaves it null when the next
     * element is not an OCTET STRING.
     */
    public Asn1OctetString authInfo;

    /**
     * Ten-slot table, indexed directly by decode, encode and print for missing-element messages
     * and print labels.
     */
    private static final String[] elementNames;
    static {
        // decodes the XOR-masked string table in order
        String[] elements = new String[10];
        String[] source = elements;
        int sourceIndex = 0;
        String value = "";
        {
            // n is the state: -1 fills slot 0, and each case k fills slot k+1 and advances, so
            // slots 0 through 9 are each written exactly once.
            int n = -1;
            while (true) {
                String key = value;
                char[] buffer = key.toCharArray();
                int length = buffer.length;
                int index = 0;
                for (; index < length; ++index) {
                    char open = buffer[index];
                    char mask = 0;
                    // Each character is XORed with one of five mask characters chosen by its
                    // position modulo 5, so the mask pattern repeats every five characters.
                    switch (index%5) {
                    case 0: mask = '\033';
                        break;
                    case 1: mask = '<';
                        break;
                    case 2: mask = 'm';
                        break;
                    case 3: mask = 's';
                        break;
                    default: mask = 'D';
                        break;
                    }
                    buffer[index] = (char) (open ^ mask);
                }
                value = new String(buffer).intern();
                switch (n) {
                case 0:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 2;
                    value = "";
                    n = 1;
                    continue;
                case 1:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 3;
                    value = "";
                    n = 2;
                    continue;
                case 2:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 4;
                    value = "";
                    n = 3;
                    continue;
                case 3:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 5;
                    value = "";
                    n = 4;
                    continue;
                case 4:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 6;
                    value = "";
                    n = 5;
                    continue;
                case 5:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 7;
                    value = "";
                    n = 6;
                    continue;
                case 6:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 8;
                    value = "";
                    n = 7;
                    continue;
                case 7:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 9;
                    value = "";
                    n = 8;
                    continue;
                case 8:
                    source[sourceIndex] = value;
                    break;
                default:
                    source[sourceIndex] = value;
                    source = elements;
                    sourceIndex = 1;
                    value = "";
                    n = 0;
                    continue;
                }
                // Reached only after case 8, because every other case continues the loop.
                break;
            }
        }
        elementNames = elements;
        setKey(KeyMaterial.DecodeKey);
    }

    /**
     * Leaves all fields null; service and ident must be set before encode, which rejects nulls.
     */
    public SvceAuthInfo() {

        init();
    }

    public SvceAuthInfo(GeneralName service_, GeneralName ident_, Asn1OctetString authInfo_) {

        service = service_;
        ident = ident_;
        authInfo = authInfo_;
    }

    /**
     * authInfo stays null, so encode omits the optional octet string.
     */
    public SvceAuthInfo(GeneralName service_, GeneralName ident_) {

        service = service_;
        ident = ident_;
    }

    /**
     * Wraps the raw bytes in a new Asn1OctetString.
     */
    public SvceAuthInfo(GeneralName service_, GeneralName ident_, byte[] authInfo_) {

        service = service_;
        ident = ident_;
        authInfo = new Asn1OctetString(authInfo_);
    }

    /**
     * decode calls this first, so no field survives from an earlier decode; for example, authInfo
     * ends up null when the new input lacks it.
     */
    public void init() {

        service = null;
        ident = null;
        authInfo = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength)
    throws Asn1Exception, java.io.IOException {
        // Sampled once; if nonzero, each required element throws Asn1MissingRequiredException
        // right after it is decoded.
        int b = IssuerSerial.abortFlag;
        int bytecnt = 0;
        int elemLen = 0;


        // For implicit decoding the caller has already consumed the SEQUENCE tag and passes the
        // content length; otherwise matchTag reads the universal SEQUENCE tag and returns its
        // length.
        if ( !explicit ) elemLen = implicitLength;
        else elemLen = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        bytecnt = elemLen;

        init();
        // The context counts down the elemLen content bytes, so expired() reports the end of this
        // sequence rather than the end of the whole buffer.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(asn1BerDecodeBuffer, bytecnt);
        IntHolder eSize = new IntHolder();

        int i = 0;
        int tmpTag = 0;

        // An empty sequence fails here, before any tag is peeked.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, this.elementNames[6]);
        }
        Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
        // peekTag does not consume the tag; the chain tests the nine context-specific tags [0] to
        // [8] that X.509 GeneralName alternatives use, with [0], [3], [4] and [5] constructed (32)
        // and the rest primitive (0), and any match sets i.
        i = tag.equals((short) 128, (short) 32, 0) ? 1 : 0;

        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 1) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 2) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 32, 3) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 32, 4) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 32, 5) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 6) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 7) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 8) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i != 0) {

            // Because the tag was only peeked, GeneralName.decode starts at the tag itself.
            service = new GeneralName();

            service.decode(asn1BerDecodeBuffer, true, eSize.value);

            if (b != 0) throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, this.elementNames[9]);
        }

        else {
            // Any other tag, for example a universal SEQUENCE, means service is absent.
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, this.elementNames[9]);
        }
        // Input that ends right after service fails here, using slot 7 as the name.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, this.elementNames[7]);
        }
        // Same tag test as for service, applied to the second GeneralName.
        tag = asn1BerDecodeBuffer.peekTag();
        i = tag.equals((short) 128, (short) 32, 0) ? 1 : 0;

        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 1) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 2) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 32, 3) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 32, 4) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 32, 5) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 6) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 7) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i == 0) {
            tmpTag = tag.equals((short) 128, (short) 0, 8) ? 1 : 0;

            if (tmpTag != 0) {
                i = 1;
            }
        }
        if (i != 0) {

            ident = new GeneralName();

            ident.decode(asn1BerDecodeBuffer, true, eSize.value);

            if (b != 0) throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, this.elementNames[8]);
        }

        else {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, this.elementNames[8]);
        }

        // Universal class, primitive form, tag 4 is OCTET STRING; if the next element is anything
        // else, authInfo stays null from init.
        if (context.matchElemTag((short) 0, (short) 0, 4, eSize, false) == true) {
            authInfo = new Asn1OctetString();

            authInfo.decode(asn1BerDecodeBuffer, true, eSize.value);
        }

        // A second OCTET STRING still inside the sequence is reported as a sequence-order error;
        // other leftover tags are not checked here.
        if ( !context.expired()) {
            tmpTag = asn1BerDecodeBuffer.peekTag().equals( (short) 0, (short) 0, 4) ? 1 : 0;

            if (tmpTag != 0) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
    throws Asn1Exception {
        // Same flag as in decode; a nonzero value makes encode throw after writing ident.
        int b = IssuerSerial.abortFlag;
        int bytecnt = 0;
        // Elements go in reverse of decode order, since the buffer is filled backwards, and
        // bytecnt sums the length each encode returns. The ident test is a separate statement on
        // the same line, so a null ident throws whether or not authInfo was written.
        if (authInfo != null)
            bytecnt += authInfo.encode(asn1BerEncodeBuffer, true); if (ident != null)
            bytecnt += ident.encode(asn1BerEncodeBuffer, true);
        else {
            throw new Asn1MissingRequiredException(this.elementNames[4]);
        }
        if (b != 0) throw new Asn1MissingRequiredException(this.elementNames[4]);
        // Written last, so service lands first in the output, matching decode order.
        if (service != null)
            bytecnt += service.encode(asn1BerEncodeBuffer, true);
        else {
            throw new Asn1MissingRequiredException(this.elementNames[5]);
        }
        if (b != 0) throw new Asn1MissingRequiredException(this.elementNames[5]);

        // The header can only be written after the contents because it needs their length; with 40
        // content bytes, the length fits in one byte, so tag and length add 2 and 42 is returned.
        if (explicit) {
            return bytecnt + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytecnt);
        }
        return bytecnt;
    }

    @Override
    public void print(java.io.PrintStream _out, java.lang.String _varName, int _level) {

        // Prints a header from slot 3, then each non-null field one level deeper, labelled from
        // slots 2, 0 and 1.
        indent(_out, _level);
        _out.println(_varName + this.elementNames[3]);

        if (service != null) {
            service.print(_out, this.elementNames[2], _level + 1);
        }
        if (ident != null) {
            ident.print(_out, this.elementNames[0], _level + 1);
        }
        if (authInfo != null) {
            authInfo.print(_out, this.elementNames[1], _level + 1);
        }

        // Closes the block with a blank line at the header's indent.
        indent(_out, _level); _out.println("");
    }
}
