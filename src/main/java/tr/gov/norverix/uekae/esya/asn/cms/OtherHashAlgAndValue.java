/*
 * Holds a CMS hash together with the algorithm that produced it and converts the pair to and from
 * BER; it serves as choice 2 of OtherHash. Inside a SEQUENCE, an AlgorithmIdentifier comes first
 * and an OCTET STRING follows. decode requires both fields in that order and rejects a repeated
 * field after them. encode writes them back in reverse, because the buffer fills from its end,
 * then adds the SEQUENCE header when explicit is set. print shows the pair as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OtherHashAlgAndValue extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;
    private static final String strings[];

    static
    {
        // Positions are fixed: entry 0 heads the printout, entries 1 and 2 label the fields,
        // entries 3 and 4 go to encode's missing-field errors, and entries 5 and 6 go to decode's.
        strings = new String[] {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
        };
        setKey(KeyConstants.DecodeKey);
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String unmask(String masked)
    {
        // Position modulo 5 picks the key, so index 3 uses 113 and index 5 wraps back to 78;
        // masking twice restores the input.
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 78;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 113;
                break;
            default:
                key = 4;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public OtherHashAlgAndValue()
    {
        init();
    }

    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_)
    {
        // Stores both references as given and skips init; nulls are accepted here and rejected
        // only when encode runs.
        hashAlgorithm = hashAlgorithm_;
        hashValue = hashValue_;
    }

    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm_, byte hashValue_[])
    {
        hashAlgorithm = hashAlgorithm_;
        // Wraps the array in a new octet string, so a 20-byte digest gives a 20-byte hashValue.
        hashValue = new Asn1OctetString(hashValue_);
    }

    public void init()
    {
        // decode calls this first, so fields decoded before a failing step stay set afterward.
        hashAlgorithm = null;
        hashValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int branchFlag = CMSVersion.branchFlag;
        // An explicit call reads and checks the SEQUENCE tag itself; otherwise the caller has
        // consumed the tag and supplies the content length.
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        // Bounding the context to that length lets expired() report when the contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder Size = new IntHolder();
        // The algorithm must come first as a universal constructed SEQUENCE (class 0, form 32,
        // number 16); Size receives its content length for the nested decode.
        if(!context.matchElemTag((short)0, (short)32, 16, Size, false))
            throw new Asn1MissingRequiredException(buffer, strings[5]);
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(buffer, true, Size.value);
        if(branchFlag != 0)
            throw new Asn1MissingRequiredException(buffer, strings[5]);
        // A universal OCTET STRING (tag 4) must come next; an absent or differently tagged element
        // is reported as missing.
        if(!context.matchElemTag((short)0, (short)0, 4, Size, false))
            throw new Asn1MissingRequiredException(buffer, strings[6]);
        hashValue = new Asn1OctetString();
        hashValue.decode(buffer, true, Size.value);
        if(branchFlag != 0)
            throw new Asn1MissingRequiredException(buffer, strings[6]);
        // If content remains and the next tag repeats either field type, the elements are out of
        // order.
        if(!context.expired())
        {
            Asn1Tag asn1Tag = buffer.peekTag();
            if(asn1Tag.equals((short)0, (short)32, 16) || asn1Tag.equals((short)0, (short)0, 4))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int branchFlag = CMSVersion.branchFlag;
        int i = 0;
        // The hash is written before the algorithm, which leaves the algorithm first in the output
        // because the buffer grows toward its front.
        if(hashValue == null)
            throw new Asn1MissingRequiredException(strings[4]);
        i += hashValue.encode(buffer, true);
        if(branchFlag != 0)
            throw new Asn1MissingRequiredException(strings[4]);
        if(hashAlgorithm == null)
            throw new Asn1MissingRequiredException(strings[3]);
        i += hashAlgorithm.encode(buffer, true);
        if(branchFlag != 0)
            throw new Asn1MissingRequiredException(strings[3]);
        // For a 22-byte hash element (a 20-byte digest) and an 11-byte algorithm element, i is 33,
        // so the header 0x30 0x21 adds 2 and 35 is returned.
        if(explicit)
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the name line, each non-null field one level deeper, then a blank line.
        indent(_out, _level);
        _out.println(_varName + strings[0]);
        try
        {
            if(hashAlgorithm != null)
                hashAlgorithm.print(_out, strings[2], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if(hashValue != null)
                hashValue.print(_out, strings[1], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

}
