/*
 * Holds an optional start time and an optional end time, both GeneralizedTime, and converts them
 * to and from BER as a SEQUENCE whose members carry context-specific tags [0] and [1] in place of
 * their own. decode clears both fields with init and then fills each one only if its tag appears,
 * in that order. encode writes whichever fields are non-null and adds a SEQUENCE header when
 * explicit is set. equals and hashCode treat null as a value of its own, and print labels the
 * members from a string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKeyUsagePeriod extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1GeneralizedTime notBefore;
    public Asn1GeneralizedTime notAfter;
    public PrivateKeyUsagePeriod() {
        init();
    }

    /**
     * Stores the given references directly; either may be null, which marks that member as absent
     * when encoding.
     */
    public PrivateKeyUsagePeriod(Asn1GeneralizedTime notBefore_, Asn1GeneralizedTime notAfter_) {
        super();
        this.notBefore = notBefore_;
        this.notAfter = notAfter_;
    }

    /**
     * Builds both times from their string forms, so neither member is null afterwards.
     */
    public PrivateKeyUsagePeriod(String notBefore_, String notAfter_) {
        this.notBefore = new Asn1GeneralizedTime(notBefore_);
        this.notAfter = new Asn1GeneralizedTime(notAfter_);
    }

    /**
     * decode calls this first so that no member from an earlier decode survives into the new
     * value.
     */
    public void init() {
        this.notBefore = null;
        this.notAfter = null;
    }

    public boolean equals(Object obj) {
        try {
            if(this == obj)
                return true;

        }
        catch(Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {
            if(!(obj instanceof PrivateKeyUsagePeriod))
                return false;

        }
        catch(Asn1InvalidLengthException ex) {
            throw ex;
        }
        PrivateKeyUsagePeriod other = (PrivateKeyUsagePeriod)obj;
        try {
            // Two null members count as equal, while a null on one side and a value on the other
            // do not.
            if(notBefore == null)
            {
                if(other.notBefore != null)
                    return false;

            } else
            if(!notBefore.equals(other.notBefore))
                return false;
        }
        catch(Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {
            if(notAfter == null)
            {
                if(other.notAfter != null)
                    return false;

            } else
            if(!notAfter.equals(other.notAfter))
                return false;

        }
        catch(Asn1InvalidLengthException ex) {
            throw ex;
        }
        return true;
    }

    /**
     * Mixes in only non-null members starting from 1: with both null the result is 1, and with
     * only notAfter set to a value hashing to h it is 31 + h, the same as with only notBefore set
     * to it, a pair that equals still tells apart.
     */
    public int hashCode() {
        int result = 1;
        if(notBefore != null)
            result = 31 * result + notBefore.hashCode();
        if(notAfter != null)
            result = 31 * result + notAfter.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int nestedlen = 0;
        if(explicit)
            try {
                // With explicit set, the SEQUENCE tag is consumed here and its length replaces
                // implicitLen, bounding the decode context built below.
                implicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception ex) {
                throw ex;
            }
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, implicitLen);
        IntHolder tmplen = new IntHolder();
        // Class 128 and form 0 mean a context-specific primitive element numbered 0. It is decoded
        // with explicit false because the [0] tag replaces the GeneralizedTime tag. The bytes
        // consumed must equal the length read with the tag unless that length is -9999.
        if(_context.matchElemTag((short)128, (short)0, 0, tmplen, true))
        {
            int begin = buffer.getByteCount();
            notBefore = new Asn1GeneralizedTime(true);
            notBefore.decode(buffer, false, tmplen.value);
            nestedlen = buffer.getByteCount() - begin;
            try {
                if(nestedlen != tmplen.value && tmplen.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
            catch(Asn1Exception ex) {
                throw ex;
            }
        }
        // notAfter is tried only after notBefore, so a [1] element is accepted whether or not a
        // [0] came before it.
        if(_context.matchElemTag((short)128, (short)0, 1, tmplen, true))
        {
            int begin = buffer.getByteCount();
            notAfter = new Asn1GeneralizedTime(true);
            notAfter.decode(buffer, false, tmplen.value);
            nestedlen = buffer.getByteCount() - begin;
            try {
                if(nestedlen != tmplen.value && tmplen.value != -9999)
                    throw new Asn1InvalidLengthException();

            }
            catch(Asn1Exception ex) {
                throw ex;
            }
        }
        // Once the sequence's bytes are used up, decoding ends; otherwise a leftover [0] or [1]
        // means a repeated or out-of-order member and raises Asn1SeqOrderException.
        if(_context.expired())
            return;
        Asn1Tag tagId = buffer.peekTag();
        try {
            if(tagId.equals((short)128, (short)0, 0) || tagId.equals((short)128, (short)0, 1))
                throw new Asn1SeqOrderException();
        }
        catch(Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * The BER encode buffer fills from the end toward the start, so notAfter is written first to
     * put notBefore first in the output. Each time is encoded without its own tag and then gets
     * its context tag. With both members null the result is empty, or just a zero-length SEQUENCE
     * header when explicit is set.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int size = 0;
        int elemLen = 0;
        if(notAfter != null)
        {
            elemLen = notAfter.encode(buffer, false);
            size += elemLen + buffer.encodeTagAndLength((short)128, (short)0, 1, elemLen);
        }
        if(notBefore != null)
        {
            elemLen = notBefore.encode(buffer, false);
            size += elemLen + buffer.encodeTagAndLength((short)128, (short)0, 0, elemLen);
        }
        if(explicit)
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        return size;
    }

    /**
     * Prints the header line, then each present member one level deeper under its table label,
     * then an indented empty line at the original level.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + strings[1]);
            if(notBefore != null)
                notBefore.print(_out, strings[2], _level + 1);
        }
        catch(Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {
            if(notAfter != null)
                notAfter.print(_out, strings[0], _level + 1);
        }
        catch(Asn1InvalidLengthException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private final static String[] strings;
    static {
        // Fills the three-entry table one slot per pass: sl starting at -1 takes the default case
        // for slot 0 and case 0 stores slot 1. Case 1 stores slot 2, publishes the array and calls
        // setKey with KeyConstants.DecodeKey before leaving.
        String work[] = new String[3];
        int bi = 0;
        String clname = "";
        int sl = -1;
mb0:    do
        {
            int nbl = sl;
            char buf[] = clname.toCharArray();
            int val = buf.length;
            int len = 0;
            // each character is xored with a key cycling through five values
            while (len < val)
            {
                char c = buf[len];
                int k = len % 5;
                int kval = k != 0 ? k != 1 ? k != 2 ? k != 3 ? 124 : 90 : 43 : 8 : 8;
                buf[len] = (char)(c ^ kval);
                len++;
            }
            String s = (new String(buf)).intern();
            switch(nbl)
            {
            default:
                work[bi] = s;
                bi = 1;
                clname = "";
                sl = 0;
                break;

            case 0:
                work[bi] = s;
                bi = 2;
                clname = "";
                sl = 1;
                break;

            case 1:
                work[bi] = s;
                strings = work;
                setKey(KeyConstants.DecodeKey);
                break mb0;
            }
        } while(true);
    }

}
