/*
 * Holds a certificate template reference as an ASN.1 SEQUENCE of an object identifier, a required
 * major version and an optional minor version, and converts it to and from BER. decode reads the
 * members in order from a length-bounded context, and encode writes them last to first before
 * adding the SEQUENCE header. Both reject negative versions, and both consult
 * AlgorithmIdentifier.controlFlag. equals and hashCode compare the three members with nulls
 * allowed. All error texts and print labels come from a static table built once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertificateTemplateOID extends Asn1Type {

    private static final long serialVersionUID = 55L;


    /**
     * Required member, written as a universal tag 6 (OBJECT IDENTIFIER) element; null means unset,
     * which encode rejects.
     */
    public Asn1ObjectIdentifier templateID;

    /**
     * Required member that must be zero or more; a negative value is rejected both when decoding
     * and when encoding.
     */
    public Asn1Integer templateMajorVersion;

    /**
     * Optional member; null means absent, so encode omits it and decode leaves it null when the
     * next element is not an INTEGER.
     */
    public Asn1Integer templateMinorVersion;

    /**
     * Starts with all three members null, so the object cannot be encoded until at least
     * templateID and templateMajorVersion are set.
     */
    public CertificateTemplateOID() {
        init();
    }

    public CertificateTemplateOID(Asn1ObjectIdentifier templateID_, Asn1Integer templateMajorVersion_, Asn1Integer templateMinorVersion_) {
        templateID = templateID_;
        templateMajorVersion = templateMajorVersion_;
        templateMinorVersion = templateMinorVersion_;
    }

    /**
     * Leaves templateMinorVersion null, so the minor version is omitted from the encoding.
     */
    public CertificateTemplateOID(Asn1ObjectIdentifier templateID_, Asn1Integer templateMajorVersion_) {
        templateID = templateID_;
        templateMajorVersion = templateMajorVersion_;
    }

    /**
     * Wraps the raw arc array and numbers in runtime types; no range check is made here, so a
     * negative version only fails later in encode.
     */
    public CertificateTemplateOID(int[] templateID_, long templateMajorVersion_, long templateMinorVersion_) {
        templateID = new Asn1ObjectIdentifier(templateID_);
        templateMajorVersion = new Asn1Integer(templateMajorVersion_);
        templateMinorVersion = new Asn1Integer(templateMinorVersion_);
    }

    public CertificateTemplateOID(int[] templateID_, long templateMajorVersion_) {
        templateID = new Asn1ObjectIdentifier(templateID_);
        templateMajorVersion = new Asn1Integer(templateMajorVersion_);
    }

    /**
     * Resets every member so that a decode into a reused object keeps no values from an earlier
     * decode, including an absent minor version.
     */
    public void init() {
        templateID = null;
        templateMajorVersion = null;
        templateMinorVersion = null;
    }

    /**
     * Compares member by member, with two nulls counting as equal and null against non-null as
     * different; two objects that both lack a minor version are equal if the other members match.
     */
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if ((obj instanceof CertificateTemplateOID) == false)
            return false;

        CertificateTemplateOID val = (CertificateTemplateOID) obj;

        if (templateID != null) {
            if (val.templateID != null) {
                if (!templateID.equals(val.templateID))
                    return false;
            }
            else
                return false;
        }
        else if (val.templateID != null)
            return false;

        if (templateMajorVersion != null) {
            if (val.templateMajorVersion != null) {
                if (!templateMajorVersion.equals(val.templateMajorVersion))
                    return false;
            }
            else
                return false;
        }
        else if (val.templateMajorVersion != null)
            return false;

        if (templateMinorVersion != null) {
            if (val.templateMinorVersion != null) {
                if (!templateMinorVersion.equals(val.templateMinorVersion))
                    return false;
            }
            else
                return false;
        }
        else if (val.templateMinorVersion != null)
            return false;

        return true;
    }

    /**
     * Null members add nothing, so an object with all members null hashes to 1; equal objects have
     * the same nulls and so the same hash.
     */
    public int hashCode() {
        int result = 1;

        if (templateID != null)
            result = 31 * result + templateID.hashCode();

        if (templateMajorVersion != null)
            result = 31 * result + templateMajorVersion.hashCode();

        if (templateMinorVersion != null)
            result = 31 * result + templateMinorVersion.hashCode();

        return result;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLengthValue) throws Asn1Exception, IOException {

        int len = 0;
        // In explicit mode the SEQUENCE tag is read here and its length bounds the members;
        // otherwise an enclosing implicit tag has already been read and the caller passes its
        // length.
        if (explicit) {
            len = matchTag(buf, Asn1Tag.SEQUENCE);
        }
        else
            len = implicitLengthValue;

        init();


        // The context limits element matching to len bytes, so a member past the end of this
        // SEQUENCE is treated as absent.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
        IntHolder lenHolder = new IntHolder();

        boolean explicitFlag = false;


        // Universal, primitive tag 6 is OBJECT IDENTIFIER; the matched length goes into lenHolder
        // and is passed on to the member decode.
        if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, explicitFlag)) {
            templateID = new Asn1ObjectIdentifier();
            templateID.decode(buf, true, lenHolder.value);
        }
        else
            throw new Asn1MissingRequiredException(buf, errorMessages[0]);

        // a set control flag rejects the element even after it was decoded
        if (AlgorithmIdentifier.controlFlag != 0)
            throw new Asn1MissingRequiredException(buf, errorMessages[0]);

        // Universal tag 2 is INTEGER; this first INTEGER is taken as the major version.
        if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, explicitFlag)) {
            templateMajorVersion = new Asn1Integer();
            templateMajorVersion.decode(buf, true, lenHolder.value);
            if (templateMajorVersion.value < 0)
                throw new Asn1ConsVioException(errorMessages[1], templateMajorVersion.value);
        }
        else
            throw new Asn1MissingRequiredException(buf, errorMessages[2]);

        // A second INTEGER, if present, is the minor version; when it is missing the member stays
        // null and no error is raised.
        if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, explicitFlag)) {
            templateMinorVersion = new Asn1Integer();
            templateMinorVersion.decode(buf, true, lenHolder.value);
            if (templateMinorVersion.value < 0)
                throw new Asn1ConsVioException(errorMessages[3], templateMinorVersion.value);
        }

        // Bytes left in the SEQUENCE that start with another OID or INTEGER mean a member is
        // repeated or out of order; a trailing element with any other tag is left unread without
        // error.
        if (!context.expired()) {
            Asn1Tag nextTag = buf.peekTag();
            if (((nextTag.equals((short) 0, (short) 0, 6)
                    || nextTag.equals((short) 0, (short) 0, 2))))
                    throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        // The flag is read once, so both later checks see the same value even if it changes during
        // encoding.
        int flag = AlgorithmIdentifier.controlFlag;
        int len = 0;

        // The buffer is filled from the end backwards, so members go in reverse order, which puts
        // templateID first in the output. For example, a 5-byte OID (7 bytes with header), major 1
        // (3 bytes) and no minor give len 10, and the explicit header adds 2 bytes for a return of
        // 12.
        if (templateMinorVersion != null) {
            if (templateMinorVersion.value >= 0)
                len += templateMinorVersion.encode(buf, true);
            else
                throw new Asn1ConsVioException(errorMessages[5], templateMinorVersion.value);
        }

        if (templateMajorVersion != null) {
            if (templateMajorVersion.value >= 0)
                len += templateMajorVersion.encode(buf, true);
            else
                throw new Asn1ConsVioException(errorMessages[6], templateMajorVersion.value);
        }
        else
            throw new Asn1MissingRequiredException(errorMessages[7]);

        // A nonzero flag makes encode fail after the versions are written and before templateID is
        // written.
        if (flag != 0)
            throw new Asn1MissingRequiredException(errorMessages[7]);

        if (templateID != null)
            len += templateID.encode(buf, true);
        else
            throw new Asn1MissingRequiredException(errorMessages[4]);

        if (flag != 0)
            throw new Asn1MissingRequiredException(errorMessages[4]);

        // len so far covers only the members, and it becomes the SEQUENCE length; in implicit mode
        // the caller adds its own tag around the contents.
        if (explicit) {
            len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }

        return len;
    }

    /**
     * Prints the variable name with a label from the table, then each member that is present one
     * level deeper, and ends with an indented empty line; absent members are skipped.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + errorMessages[10]);
        if (templateID != null) {
            templateID.print(_out, errorMessages[11], _level+1);
        }
        if (templateMajorVersion != null) {
            templateMajorVersion.print(_out, errorMessages[8], _level+1);
        }
        if (templateMinorVersion != null) {
            templateMinorVersion.print(_out, errorMessages[9], _level+1);
        }
        indent(_out, _level);_out.println("");
    }

    /**
     * Indices 0 to 7 are the error texts for decode and encode, and 8 to 11 are the print labels.
     */
    private static final String[] errorMessages;
    static {
        // Fills the table once when the class loads: each pass turns a source string into
        // characters, XORs each character with one of five key characters chosen by its position
        // modulo 5, interns the result and stores it at slot k.
        String[] t = new String[12];

    A: {
            String encoded = "";
            int k = -1;
            while (true) {
                k++;
                char[] chars = encoded.toCharArray();
                int i = 0;
                int length = chars.length;
                // The flag sets up the inner loop so that each character is changed exactly once:
                // each pass through the else branch changes one character and advances i, until i
                // reaches length.
                int done = (length != 1 ? 1 : 0);
                while (true) {
                    if (done != 0) {
                        if (length <= i)
                            break;
                        done = 0;
                    } else {
                        char[] keys
                                = chars;
                        int index = i;
                        for (;;) {
                            char ch = keys[index];
                            switch (i % 5) {
                                case 0:
                                    char c0 = ch;
                                    ch = 'A';
                                    ch
                                            = (char) (ch ^ c0);
                                    break;
                                case 1:
                                    char c1 = ch;
                                    ch = '0';
                                    ch
                                            = (char) (ch ^ c1);
                                    break;
                                case 2:
                                    char c2 = ch;
                                    ch = '#';
                                    ch
                                            = (char) (ch ^ c2);
                                    break;
                                case 3:
                                    char c3 = ch;
                                    ch = 'W';
                                    ch
                                            = (char) (ch ^ c3);
                                    break;
                                default:
                                    char c4 = ch;
                                    ch = '~';
                                    ch
                                            = (char) (ch ^ c4);
                                    break;
                            }
                            keys[index] = ch;
                            i++;
                            if (length != 0)
                                break;
                            keys = chars;
                            index = length;
                        }
                        done = 1;
                    }
                }
                String text = new String(chars);
                String string = text.intern();
                // k picks the slot for this string; slots 0 to 10 go on to the next source string,
                // and the default case fills slot 11, calls setKey and leaves the labelled block,
                // so the loop runs exactly twelve times.
                switch (k) {
                    case 0:
                        t[0] = string;
                        encoded = "";
                        break;
                    case 1:
                        t[1] = string;
                        encoded = "";
                        break;
                    case 2:
                        t[2] = string;
                        encoded = "";
                        break;
                    case 3:
                        t[3] = string;
                        encoded = "";
                        break;
                    case 4:
                        t[4] = string;
                        encoded = "";
                        break;
                    case 5:
                        t[5] = string;
                        encoded = "";
                        break;
                    case 6:
                        t[6] = string;
                        encoded = "";
                        break;
                    case 7:
                        t[7] = string;
                        encoded = "";
                        break;
                    case 8:
                        t[8] = string;
                        encoded = "";
                        break;
                    case 9:
                        t[9] = string;
                        encoded = "";
                        break;
                    case 10:
                        t[10] = string;
                        encoded = "";
                        break;
                    default:
                        t[11] = string;
                        setKey(KeyConstants.DecodeKey);
                        break A;
                }
            }
        }
        // Assigned only after every slot is filled, so no method sees a partly built table.
        errorMessages = t;
    }
}
