/*
 * Represents a signed certificate revocation list as a BER SEQUENCE of three required members: the
 * TBSCertList, the AlgorithmIdentifier for the signature, and the signature BIT STRING. decode
 * reads the members in that order and rejects a missing one. encode writes them last to first,
 * then wraps them in a SEQUENCE header, matching the order the encode buffer fills. decode, encode
 * and print take their message and label text from a string table that a static initializer fills
 * once when the class loads. The static flag AlgorithmIdentifier.branchFlag is read at the start
 * of decode and encode, and a nonzero value makes every member step throw.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class CertificateList extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * First member of the SEQUENCE and the only one decoded before the others; decode and encode
     * both throw Asn1MissingRequiredException when it is absent or null.
     */
    public TBSCertList tbsCertList;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;

    public CertificateList ()
    {
        init();
    }

    /**
     * Stores the three references as given, with no null check; a null member is only reported
     * later, by encode.
     */
    public CertificateList (TBSCertList tbsCertList_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_)
    {
        tbsCertList = tbsCertList_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
    }

    /**
     * decode calls this before reading, so a decode that fails part way keeps only the members
     * read so far, not values left from an earlier use of the object.
     */
    public void init ()
    {
        tbsCertList = null;
        signatureAlgorithm = null;
        signature = null;
    }

    /**
     * Compares member by member; a null member equals only a null member, and non-null members are
     * compared with their own equals.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CertificateList)) {
            return false;
        }

        CertificateList other = (CertificateList)o;

        if (this.tbsCertList == null) {
            if (other.tbsCertList != null) {
                return false;
            }
        }
        else if (this.tbsCertList.equals(other.tbsCertList) == false) {
            return false;
        }
        if (this.signatureAlgorithm == null) {
            if (other.signatureAlgorithm != null) {
                return false;
            }
        }
        else if (this.signatureAlgorithm.equals(other.signatureAlgorithm) == false) {
            return false;
        }
        if (this.signature == null) {
            if (other.signature != null) {
                return false;
            }
        }
        else if (this.signature.equals(other.signature) == false) {
            return false;
        }
        return true;
    }

    /**
     * Folds each non-null member into a multiplier-31 hash starting at 1 and skips null members;
     * with only signature set the result is 31 + signature.hashCode().
     */
    @Override
    public int hashCode()
    {
        int _hashCode = 1;

        if (tbsCertList != null) {
            _hashCode = (31 * _hashCode) + tbsCertList.hashCode();
        }
        if (signatureAlgorithm != null) {
            _hashCode = (31 * _hashCode) + signatureAlgorithm.hashCode();
        }
        if (signature != null) {
            _hashCode = (31 * _hashCode) + signature.hashCode();
        }
        return _hashCode;
    }

    /**
     * When explicit is true, the SEQUENCE tag is matched here and its length replaces
     * implicitLength; when false, the caller has already consumed the tag and passes the content
     * length.
     */
    @Override
    public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
    {
        // Read once per call; a nonzero value makes each member step throw
        // Asn1MissingRequiredException even after that member decoded.
        int branchFlag = AlgorithmIdentifier.branchFlag;
        if (explicit) {
            try {
                implicitLength = matchTag (__b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        init ();

        // The context limits the member matches to the bytes of this SEQUENCE, and ls receives the
        // length of each element that matchElemTag accepts.
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext (__b, implicitLength);
        IntHolder ls = new IntHolder ();

        try {
            // Class 0, form 32 and number 16 are BER's universal constructed SEQUENCE tag, which
            // is the outer tag of a TBSCertList.
            if (__c.matchElemTag((short)0, (short)32, 16, ls, false)) {
                tbsCertList = new TBSCertList ();
                tbsCertList.decode (__b, true, ls.value);
                if (branchFlag != 0) {
                    throw new Asn1MissingRequiredException (__b, decodedStrings[7]);
                }
            }
            else {
                throw new Asn1MissingRequiredException (__b, decodedStrings[7]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            // The same SEQUENCE tag is expected again, now for the AlgorithmIdentifier; the order
            // is fixed, so this cannot match before tbsCertList has been read.
            if (__c.matchElemTag((short)0, (short)32, 16, ls, false)) {
                signatureAlgorithm = new AlgorithmIdentifier ();
                signatureAlgorithm.decode (__b, true, ls.value);
                if (branchFlag != 0) {
                    throw new Asn1MissingRequiredException (__b, decodedStrings[9]);
                }
            }
            else {
                throw new Asn1MissingRequiredException (__b, decodedStrings[9]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Class 0, form 0 and number 3 are BER's universal primitive BIT STRING tag, which
            // carries the signature.
            if (__c.matchElemTag((short)0, (short)0, 3, ls, false)) {
                signature = new Asn1BitString ();
                signature.decode (__b, true, ls.value);
                if (branchFlag != 0) {
                    throw new Asn1MissingRequiredException (__b, decodedStrings[8]);
                }
            }
            else {
                throw new Asn1MissingRequiredException (__b, decodedStrings[8]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // Content left after the three members raises Asn1SeqOrderException only when it starts
        // with a SEQUENCE or BIT STRING tag; any other trailing tag is left unread.
        if (!__c.expired()) {
            Asn1Tag __t = __b.peekTag ();
            if (__t.equals ((short)0, (short)32, 16) || __t.equals ((short)0, (short)0, 3)) {
                throw new Asn1SeqOrderException ();
            }
        }
    }

    /**
     * Returns the total bytes written. Members go in reverse order, and the header goes last
     * because its length is the sum already counted; for example, members of 10, 15 and 200 bytes
     * give 225 before encodeTagAndLength adds the header bytes.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
    throws Asn1Exception
    {
        int branchFlag = AlgorithmIdentifier.branchFlag;
        int __bytes = 0;

        try {
            if (signature != null) {
                __bytes += signature.encode (__b, true);
                if (branchFlag != 0) {
                    throw new Asn1MissingRequiredException (decodedStrings[1]);
                }
            }
            else {
                throw new Asn1MissingRequiredException (decodedStrings[1]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (signatureAlgorithm != null) {
                __bytes += signatureAlgorithm.encode (__b, true);
                if (branchFlag != 0) {
                    throw new Asn1MissingRequiredException (decodedStrings[0]);
                }
            }
            else {
                throw new Asn1MissingRequiredException (decodedStrings[0]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (tbsCertList != null) {
                __bytes += tbsCertList.encode (__b, true);
                if (branchFlag != 0) {
                    throw new Asn1MissingRequiredException (decodedStrings[2]);
                }
            }
            else {
                throw new Asn1MissingRequiredException (decodedStrings[2]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        if (explicit) {
            // With explicit false, no header is written and the caller must supply its own tag and
            // length around the 225 content bytes.
            __bytes += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __bytes);
        }
        return __bytes;
    }

    /**
     * Prints a header line, then each non-null member one indent level deeper, then an empty line
     * at the original indent; null members are skipped without a placeholder.
     */
    @Override
    public void print (PrintStream __out, String fieldName, int indent)
    {
        indent (__out, indent);
        __out.println (fieldName + decodedStrings[5]);

        if (tbsCertList != null) {
            tbsCertList.print (__out, decodedStrings[3], indent + 1);
        }

        if (signatureAlgorithm != null) {
            signatureAlgorithm.print (__out, decodedStrings[6], indent + 1);
        }

        if (signature != null) {
            signature.print (__out, decodedStrings[4], indent + 1);
        }

        indent (__out, indent);
        __out.println ("");
    }


    /**
     * Assigned only at the end of the static block below, after all ten slots hold a value;
     * decode, encode and print read it by fixed index.
     */
    private static final String[] decodedStrings;

    // Unmasks the string table: each character is XORed with a repeating five-value key
    static {
        String[] values = new String[10];

        String[] strings = values;
        int stringsi = 0;
        String str = "";
        int key = -1;
        // Runs as a state machine keyed by key. The pass with key -1 stores into slot 0, each case
        // k from 0 to 7 stores into slot k + 1 and moves to state k + 1, and case 8 stores slot 9
        // and leaves the loop.
        outer:
        while (true) {
            int current = key;
            char[] ach = str.toCharArray();
            int length = ach.length;
            int offset = 0;
            boolean unmasking = length == 1;
            // Alternates between two steps: when unmasking is set, one character at offset is
            // transformed and offset advances; otherwise the loop checks whether every character
            // has been handled.
            while (true) {
                if (unmasking) {
                    char ch = ach[offset];
                    switch (offset % 5) {
                    case 0:
                        ch = (char)((int)ch ^ 29);
                        break;
                    case 1:
                        ch = (char)((int)ch ^ 36);
                        break;
                    case 2:
                        ch = (char)((int)ch ^ 8);
                        break;
                    case 3:
                        ch = (char)((int)ch ^ 44);
                        break;
                    default:
                        ch = (char)((int)ch ^ 15);
                    }
                    ach[offset++] = ch;
                    unmasking = false;
                    continue;
                }
                if (length <= offset) {
                    // intern makes each stored string the JVM's canonical instance for its
                    // content.
                    String value = new String(ach).intern();
                    switch (current) {
                    case 0:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 2;
                        str = "";
                        key = 1;
                        continue outer;
                    case 1:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 3;
                        str = "";
                        key = 2;
                        continue outer;
                    case 2:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 4;
                        str = "";
                        key = 3;
                        continue outer;
                    case 3:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 5;
                        str = "";
                        key = 4;
                        continue outer;
                    case 4:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 6;
                        str = "";
                        key = 5;
                        continue outer;
                    case 5:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 7;
                        str = "";
                        key = 6;
                        continue outer;
                    case 6:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 8;
                        str = "";
                        key = 7;
                        continue outer;
                    case 7:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 9;
                        str = "";
                        key = 8;
                        continue outer;
                    case 8:
                        strings[stringsi] = value;
                        // The table is published, and setKey called, only after the last slot is
                        // written, so no reader of decodedStrings sees a partly filled array.
                        decodedStrings = values;
                        setKey(KeyConstants.DecodeKey);
                        break outer;
                    default:
                        strings[stringsi] = value;
                        strings = values;
                        stringsi = 1;
                        str = "";
                        key = 0;
                        continue outer;
                    }
                }
                unmasking = true;
            }
        }
    }
}
