/*
 * Holds a CMS other-certificate-format value and converts it to and from BER through the asn1j
 * runtime. The value is an object identifier naming a format, plus the certificate itself kept as
 * an undecoded open type. decode reads the identifier and then one raw element inside a SEQUENCE.
 * encode writes the same two fields in reverse order, because the encode buffer fills from its
 * end. print writes both fields as an indented tree, and the static block builds the name strings
 * that messages and printouts use, when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherCertificateFormat extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier otherCertFormat;
    public Asn1OpenType otherCert;
    private static final String strings[];

    static
    {
        // Positions in this array are fixed: decode passes entry 0 to its missing-field
        // exceptions, encode passes entries 1 and 2, and print uses entries 3 to 5 as labels, so
        // reordering entries changes those texts.
        strings = new String[] {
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
        // The key value is chosen by position modulo 5, so index 7 uses 103 and index 10 wraps
        // back to 83; XOR undoes itself, so masking twice restores the input.
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 83;
                break;
            case 1:
                key = 95;
                break;
            case 2:
                key = 103;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 27;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public OtherCertificateFormat()
    {
        init();
    }

    /**
     * Stores both references as given and skips init; null arguments are accepted here and
     * rejected only when encode runs.
     */
    public OtherCertificateFormat(Asn1ObjectIdentifier otherCertFormat_, Asn1OpenType otherCert_)
    {
        otherCertFormat = otherCertFormat_;
        otherCert = otherCert_;
    }

    public OtherCertificateFormat(int[] otherCertFormat_, Asn1OpenType otherCert_)
    {
        // Wraps the arc array in a new identifier, so {1, 2, 3} becomes 1.2.3.
        otherCertFormat = new Asn1ObjectIdentifier(otherCertFormat_);
        otherCert = otherCert_;
    }

    public void init()
    {
        // decode calls this first so each decode starts empty, but fields filled before a failing
        // step stay set.
        otherCertFormat = null;
        otherCert = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int branchFlag = CMSVersion.branchFlag;
        // An explicit call reads and checks the universal SEQUENCE tag and takes its length;
        // otherwise the caller has already consumed the tag and passes the length in.
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        // The context bounds the fields to that length, so expired() can tell when the sequence
        // contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder Size = new IntHolder();
        // Class 0, form 0, number 6 is the universal OBJECT IDENTIFIER tag; the field is required,
        // so any other first element is rejected, and Size receives its content length.
        if(!context.matchElemTag((short)0, (short)0, 6, Size, false))
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        otherCertFormat = new Asn1ObjectIdentifier();
        otherCertFormat.decode(buffer, true, Size.value);
        if(branchFlag != 0)
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        // Reaching the end of the sequence here means the certificate element is absent.
        if(context.expired())
            throw new Asn1MissingRequiredException(buffer);
        otherCert = new Asn1OpenType();
        // The open type takes the next complete element as raw bytes whatever its tag, which is
        // why no tag check comes before it.
        otherCert.decode(buffer, true, 0);
        if(branchFlag != 0)
            throw new Asn1MissingRequiredException(buffer);
        // A further OBJECT IDENTIFIER after both fields is treated as elements out of order.
        if(!context.expired())
        {
            Asn1Tag asn1Tag = buffer.peekTag();
            if(asn1Tag.equals((short)0, (short)0, 6))
                throw new Asn1SeqOrderException();
        }
        // A length of -9999 marks indefinite-length content, which ends with an end-of-contents
        // marker that must be consumed here.
        if(explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int branchFlag = CMSVersion.branchFlag;
        int result = 0;
        // The certificate is written before the identifier because the buffer grows toward its
        // front, which leaves the identifier first in the output.
        if(otherCert == null)
            throw new Asn1MissingRequiredException(strings[1]);
        result += otherCert.encode(buffer, true);
        if(branchFlag != 0)
            throw new Asn1MissingRequiredException(strings[1]);
        if(otherCertFormat == null)
            throw new Asn1MissingRequiredException(strings[2]);
        result += otherCertFormat.encode(buffer, true);
        if(branchFlag != 0)
            throw new Asn1MissingRequiredException(strings[2]);
        if(explicit)
            result += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, result);
        return result;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the name line at this level, each non-null field one level deeper, then a blank
        // line.
        indent(_out, _level);
        _out.println(_varName + strings[4]);
        try
        {
            if(otherCertFormat != null)
                otherCertFormat.print(_out, strings[5], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if(otherCert != null)
                otherCert.print(_out, strings[3], _level + 1);
        }
        catch(Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

}
