/*
 * Holds a BER SEQUENCE of two required algorithm identifiers, owf followed by mac, and moves it
 * between the public fields and encoded bytes. decode matches each as a SEQUENCE-tagged element in
 * that order and rejects a missing one. encode writes mac and then owf into a backward-filled
 * buffer and returns the byte count, and print lists whichever field is set. The static block
 * fills the label table, used by error messages and print, through unmask.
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

public class DHBMParameter extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier owf;
    public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier mac;
    /**
     * Names for error messages and print output, filled once by the static block; each use picks a
     * fixed index, so the array order must stay as it is.
     */
    private static final String[] labels;

    static {
        String[] masked = { "", "", "", "", "", "", "" };
        labels = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            labels[index] = unmask(masked[index]);
        }
        setKey(KeyConstants.DecodeKey);
    }

    // Reverses the XOR masking applied to the stored label strings
    private static String unmask(String masked) {
        // Character i is XORed with the key for i % 5, so index 5 reuses the key of index 0;
        // intern lets equal results share one String instance.
        char[] chars = masked.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    public DHBMParameter() {

        init();
    }

    /**
     * Stores both references as given; the constructor accepts nulls, but a null in either field
     * makes encode throw.
     */
    public DHBMParameter(tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier owf,
                         tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier mac ) {

        this.owf = owf;
        this.mac = mac;
    }


    /**
     * Clears both fields; decode calls it first so that each field it fills is a new object and no
     * value from a previous decode remains.
     */
    public void init() {
        owf = null;
        mac = null;
    }

    /**
     * With explicit true the outer SEQUENCE tag is matched here and its length read; with false
     * the caller has consumed the tag and supplies the content length as expectedElemLen.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int expectedElemLen) throws Asn1Exception, java.io.IOException {
        int controlFlag = PKIStatusInfo.controlFlag;
        int elemLen;

        if (explicit) {
            elemLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            elemLen = expectedElemLen;
        }

        init();

        Asn1BerDecodeContext controlFrame = new Asn1BerDecodeContext(decodeBuffer, elemLen);

        IntHolder lenHolder = new IntHolder();

        // Class 0, constructed form, number 16 is a universal SEQUENCE; owf is required, so a
        // different or missing first element throws with the name at labels[1].
        if (!controlFrame.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            throw new Asn1MissingRequiredException(decodeBuffer,
                    labels[1]);
        }
        if (owf == null) {
            owf = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
        }
        owf.decode(decodeBuffer, true, lenHolder.value);
        // A set control flag aborts with the missing-field error
        if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(decodeBuffer,
                    labels[1]);
        }

        // mac carries the same tag as owf, so the two are told apart only by position: the first
        // SEQUENCE in the frame is always taken as owf.
        if (!controlFrame.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            throw new Asn1MissingRequiredException(decodeBuffer,
                    labels[0]);
        }
        if (mac == null) {
            mac = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
        }
        mac.decode(decodeBuffer, true, lenHolder.value);
        if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(decodeBuffer,
                    labels[0]);
        }

        // Content left after mac that starts with another SEQUENCE tag means an extra or misplaced
        // identifier and raises a sequence order error; any other tag is left unread.
        if ((!controlFrame.expired())) {
            Asn1Tag tag = decodeBuffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Because the buffer fills backward, mac is written before owf so that owf ends up first in
     * the output; the return value is the number of bytes added.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        int controlFlag = PKIStatusInfo.controlFlag;
        int totalBytesEncoded = 0;

        if ( mac != null ) {
            totalBytesEncoded += mac.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(labels[5]);
        }
        // A set control flag aborts with the missing-field error
        if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(labels[5]);
        }

        if ( owf != null ) {
            totalBytesEncoded += owf.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(labels[6]);
        }
        if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(labels[6]);
        }


        // For example, a mac of 15 bytes and an owf of 13 give 28 bytes of content; explicit adds
        // a one-byte tag and a one-byte length for 30 in total.
        if (explicit) {
            totalBytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytesEncoded);
        }

        return totalBytesEncoded;
    }

    /**
     * Prints the header line, then each non-null identifier one level deeper, and finally a
     * closing line at the starting indent.
     */
    @Override
    public void print(java.io.PrintStream ps, String label, int level) {
        indent(ps, level);
        ps.println(label + labels[2]);
        if (owf != null) {
            owf.print(ps, labels[3], level+1);
        }

        if (mac != null) {
            mac.print(ps, labels[4], level+1);
        }

        indent(ps, level);
        ps.println("}");
    }
}
