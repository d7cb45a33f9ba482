/*
 * Represents a CMS hash choice and moves it to and from BER. The choice holds either a bare OCTET
 * STRING hash (choice 1) or an OtherHashAlgAndValue sequence pairing an algorithm with a hash
 * (choice 2). decode looks at the next tag to pick the alternative, rewinds, and lets the chosen
 * type read its own tag. encode writes whichever element is set. The type has no tag of its own,
 * so the explicit flag and implicit length are not applied to it.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OtherHash extends Asn1Choice
{

    private static final long serialVersionUID = 55L;
    /**
     * Choice IDs kept in choiceID by setElement; getElemName, encode and decode switch on these
     * same values.
     */
    public static final byte _SHA1HASH = 1;
    public static final byte _OTHERHASH = 2;
    private static final String strings[];

    static
    {
        strings = new String[] {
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
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 61;
                break;
            case 1:
                key = 5;
                break;
            case 2:
                key = 85;
                break;
            case 3:
                key = 6;
                break;
            default:
                key = 126;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Leaves no element selected until a setter or decode runs.
     */
    public OtherHash()
    {
    }

    public OtherHash(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName()
    {
        // Maps the current choice to its label; any other value, such as an unset choice, gets
        // strings[0].
        switch(choiceID)
        {
        case 1: // '\001'
            return strings[1];

        case 2: // '\002'
            return strings[2];
        }
        return strings[0];
    }

    public void set_sha1Hash(Asn1OctetString value)
    {
        setElement(1, value);
    }

    public void set_otherHash(OtherHashAlgAndValue value)
    {
        setElement(2, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int branchFlag = CMSVersion.branchFlag;
        boolean decoded = false;
        Asn1Tag asn1tag = new Asn1Tag();
        // Marks the position so the header can be re-read after inspecting it, allowing up to 8
        // bytes of read-ahead before reset.
        buffer.mark(8);
        // Tag and length are read only to pick the alternative; the returned length feeds the
        // final length check.
        int length = buffer.decodeTagAndLength(asn1tag);
        int startCount = buffer.getByteCount();
        // Universal primitive tag 4 is OCTET STRING and selects choice 1.
        if(asn1tag.equals((short)0, (short)0, 4))
        {
            // Rewinding lets the octet string decode with explicit set, reading its own tag and
            // length again.
            buffer.reset();
            Asn1OctetString octetString = new Asn1OctetString();
            octetString.decode(buffer, true, length);
            setElement(1, octetString);
            decoded = branchFlag == 0;
        }
        // Universal constructed tag 16 is SEQUENCE and selects choice 2; it is tried only when
        // choice 1 did not match.
        if(!decoded && asn1tag.equals((short)0, (short)32, 16))
        {
            buffer.reset();
            OtherHashAlgAndValue otherhashandvalue = new OtherHashAlgAndValue();
            otherhashandvalue.decode(buffer, true, length);
            setElement(2, otherhashandvalue);
            decoded = branchFlag == 0;
        }
        // A tag matching neither alternative is rejected, carrying that tag in the exception.
        if(!decoded)
            throw new Asn1InvalidChoiceOptionException(buffer, asn1tag);
        int consumed = buffer.getByteCount() - startCount;
        // A length of -9999 means indefinite length and skips the check; otherwise the byte count
        // since startCount must equal the decoded length.
        if(length != -9999 && length != consumed)
            throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int branchFlag = CMSVersion.branchFlag;
        int i = 0;
        // Only the element selected by choiceID is encoded, cast to the type its choice requires,
        // so an element of the wrong type given through the two-argument constructor fails here
        // with a ClassCastException.
        switch(choiceID)
        {
        case 1: // '\001'
            i += ((Asn1OctetString)getElement()).encode(buffer, true);
            if(branchFlag == 0)
                return i;
            // fall through

        case 2: // '\002'
            i += ((OtherHashAlgAndValue)getElement()).encode(buffer, true);
            if(branchFlag == 0)
                return i;
            break;

        // An unset or unknown choice reaches the final throw.
        default:
            break;
        }
        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + strings[3]);
        try
        {
            // An empty choice prints only the name line and the closing blank line.
            if(element != null)
            {
                element.print(_out, getElemName(), _level + 1);
            }
        }
        catch(Asn1InvalidChoiceOptionException ex)
        {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

}
