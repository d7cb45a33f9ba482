/*
 * Encodes, decodes and prints an ASN.1 SEQUENCE of two required members, a PKIHeader followed by a
 * PKIBody, through the BER runtime's Asn1Type methods. Decoding reads the outer SEQUENCE tag
 * unless the caller says it is already consumed, then hands each member to its own decode.
 * Encoding writes the members in reverse and can wrap them in a SEQUENCE tag and length. Element
 * names for errors and printing come from a label table built once in the static initializer. The
 * public header and body fields can be set directly, through the two-argument constructor, or by
 * decode, and init clears both.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ProtectedPart extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Required member: it is null until assigned or decoded, and encode throws if it is still
     * null.
     */
    public PKIHeader header;
    public PKIBody body;
    /**
     * Eight strings looked up by position: indices 0, 1, 2, 6 and 7 name missing elements in
     * exceptions, and 3, 4 and 5 are used by print.
     */
    private static final String[] labels;

    static {
        // A small state machine fills the table: n2 starts at -1, so the default branch stores the
        // first string at index 0 and moves to state 0. Each case k then stores at index k+1 and
        // advances, until case 6 stores index 7 and leaves the loop.
        String[] array = new String[8];
        String[] array2 = array;
        int n = 0;
        String s2 = "";
        int n2 = -1;
    Label_0918:
        while (true) {
            final int i = n2;
            final char[] charArray = s2.toCharArray();
            final int length = charArray.length;
            int n6 = 0;
            // each character is XORed with a repeating five-value key
            while (n6 < length) {
                int n9;
                // The key position cycles with n6 % 5, so for example character 7 takes the case 2
                // value.
                switch (n6 % 5) {
                    case 0: {
                        n9 = 79;
                        break;
                    }
                    case 1: {
                        n9 = 62;
                        break;
                    }
                    case 2: {
                        n9 = 86;
                        break;
                    }
                    case 3: {
                        n9 = 37;
                        break;
                    }
                    default: {
                        n9 = 84;
                        break;
                    }
                }
                charArray[n6] = (char)(charArray[n6] ^ n9);
                ++n6;
            }
            // Each decoded label is interned before it is stored.
            final String s3 = new String(charArray).intern();
            switch (i) {
                default: {
                    array2[n] = s3;
                    array2 = array;
                    n = 1;
                    s2 = "";
                    n2 = 0;
                    continue;
                }
                case 0: {
                    array2[n] = s3;
                    array2 = array;
                    n = 2;
                    s2 = "";
                    n2 = 1;
                    continue;
                }
                case 1: {
                    array2[n] = s3;
                    array2 = array;
                    n = 3;
                    s2 = "";
                    n2 = 2;
                    continue;
                }
                case 2: {
                    array2[n] = s3;
                    array2 = array;
                    n = 4;
                    s2 = "";
                    n2 = 3;
                    continue;
                }
                case 3: {
                    array2[n] = s3;
                    array2 = array;
                    n = 5;
                    s2 = "";
                    n2 = 4;
                    continue;
                }
                case 4: {
                    array2[n] = s3;
                    array2 = array;
                    n = 6;
                    s2 = "";
                    n2 = 5;
                    continue;
                }
                case 5: {
                    array2[n] = s3;
                    array2 = array;
                    n = 7;
                    s2 = "";
                    n2 = 6;
                    continue;
                }
                case 6: {
                    array2[n] = s3;
                    break Label_0918;
                }
            }
        }
        labels = array;
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Leaves both members null through init, so one of them must be set before encode succeeds.
     */
    public ProtectedPart() {
        this.init();
    }

    /**
     * Stores the given references without null checks, so a null member only fails later, in
     * encode.
     */
    public ProtectedPart(final PKIHeader header, final PKIBody body) {
        this.header = header;
        this.body = body;
    }

    /**
     * decode calls this first, so a reused instance drops its earlier members before new ones are
     * read.
     */
    public void init() {
        this.header = null;
        this.body = null;
    }

    /**
     * When b is true the outer SEQUENCE tag is matched here and its content length is returned.
     * When b is false the caller has already read the tag and n is the length.
     */
    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, final int n) throws Asn1Exception, IOException {
        final int breakFlag = PKIStatusInfo.breakFlag;
        int matchTag;
        if (b) {
            try {
                matchTag = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
        else {
            matchTag = n;
        }
        final int length = matchTag;
        this.init();
        // The context bounds member reading to length bytes, so expired() reports when the
        // SEQUENCE content is used up.
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        final IntHolder intHolder = new IntHolder();
        // header: universal constructed SEQUENCE
        if (!asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ProtectedPart.labels[1]);
        }
        this.header = new PKIHeader();
        this.header.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (breakFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ProtectedPart.labels[1]);
        }
        // Content that ends right after the header means the required body is absent.
        if (asn1BerDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ProtectedPart.labels[2]);
        }
        final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
        // body: one of the context-specific constructed tags [0] to [27]
        boolean isBodyTag = false;
        for (int tagId = 0; tagId <= 27; tagId++) {
            if (peekTag.equals((short)128, (short)32, tagId)) {
                isBodyTag = true;
                break;
            }
        }
        // Any other tag, for example a universal one, is treated as a missing body.
        if (!isBodyTag) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ProtectedPart.labels[0]);
        }
        this.body = new PKIBody();
        this.body.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (breakFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ProtectedPart.labels[0]);
        }
        // If content remains and the next element is another universal SEQUENCE, it is reported as
        // an order error. Other trailing tags are not examined here.
        if (!asn1BerDecodeContext.expired()) {
            final Asn1Tag peekTag2 = asn1BerDecodeBuffer.peekTag();
            if (peekTag2.equals((short)0, (short)32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * The encode buffer fills from the end backwards, so encoding the body before the header puts
     * the header first in the output. n sums the bytes each member writes.
     */
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) throws Asn1Exception {
        final int breakFlag = PKIStatusInfo.breakFlag;
        int n = 0;
        if (this.body == null) {
            throw new Asn1MissingRequiredException(ProtectedPart.labels[6]);
        }
        n += this.body.encode(asn1BerEncodeBuffer, true);
        if (breakFlag != 0) {
            throw new Asn1MissingRequiredException(ProtectedPart.labels[6]);
        }
        if (this.header == null) {
            throw new Asn1MissingRequiredException(ProtectedPart.labels[7]);
        }
        n += this.header.encode(asn1BerEncodeBuffer, true);
        if (breakFlag != 0) {
            throw new Asn1MissingRequiredException(ProtectedPart.labels[7]);
        }
        // The tag and length written here cover the n content bytes, and their size is added to
        // the return value. For example, a 10-byte body and a 20-byte header give n = 30, and a
        // one-byte tag plus a short-form length add 2, so 32 is returned.
        if (b) {
            n += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
        }
        return n;
    }

    /**
     * Prints this type's label at indent level n, then each member that is not null one level
     * deeper. Members that are null are skipped and not reported.
     */
    @Override
    public void print(final PrintStream printStream, final String s, final int n) {
        this.indent(printStream, n);
        printStream.println(s + ProtectedPart.labels[5]);
        if (this.header != null) {
            this.header.print(printStream, ProtectedPart.labels[3], n + 1);
        }
        if (this.body != null) {
            this.body.print(printStream, ProtectedPart.labels[4], n + 1);
        }
        this.indent(printStream, n);
        // A blank line at the original indent closes the printed block.
        printStream.println("");
    }
}
