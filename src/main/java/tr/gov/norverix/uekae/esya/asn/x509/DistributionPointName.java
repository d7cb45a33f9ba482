/*
 * Holds one of two alternatives, a GeneralNames under context tag [0] (choice 1) or a
 * RelativeDistinguishedName under context tag [1] (choice 2), both constructed, and converts it to
 * and from BER. Decoding reads one tag, picks the alternative by it, decodes the content and
 * checks the byte count; encoding dispatches on choiceID and writes the matching tag. Both
 * directions read the shared static AlgorithmIdentifier.controlFlag, and only a value of 0 lets
 * them return normally. print names the held element through getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class DistributionPointName extends Asn1Choice
{

    private static final long serialVersionUID = 55L;
    
    /**
     * These are the choiceID values stored by set_fullName and set_nameRelativeToCRLIssuer, and
     * encode casts the element by them, so the element given to the two-argument constructor must
     * match its id or the cast on encode throws ClassCastException.
     */
    public static final byte _FULLNAME = 1;
    public static final byte _NAMERELATIVETOCRLISSUER = 2;
    public DistributionPointName() { }
    public DistributionPointName(byte choiceId, Asn1Type value)
    {
        setElement(choiceId, value);
    }
    /**
     * Returns labels[0] for choice 1, labels[1] for choice 2, and labels[2] for any other id, such
     * as when nothing has been set yet.
     */
    public String getElemName()
    {
        switch(choiceID)
        {
        case 1: // '\001'
            return labels[0];

        case 2: // '\002'
            return labels[1];
        }
        return labels[2];
    }
    public void set_fullName(GeneralNames generalnames)
    {
        setElement(1, generalnames);
    }
    public void set_nameRelativeToCRLIssuer(RelativeDistinguishedName relativedistinguishedname)
    {
        setElement(2, relativedistinguishedname);
    }
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // Read once so both branches below test the same value.
        int controlFlag = AlgorithmIdentifier.controlFlag;
        Asn1Tag decodeTag = new Asn1Tag();
        int len;
        int start;
choice:
        {
            buffer.mark(8);
            // The alternative is chosen from this tag; len is its content length and start is
            // where the content begins, both used by the length check after the block.
            len = buffer.decodeTagAndLength(decodeTag);
            start = buffer.getByteCount();
            // With tag [0] and the flag 0, the block is left after storing fullName; with any
            // other flag control reaches the [1] test, which a [0] tag fails, so it throws.
            if(decodeTag.equals((short)128, (short)32, 0))
            {
                GeneralNames generalnames = new GeneralNames();
                generalnames.decode(buffer, false, len);
                setElement(1, generalnames);
                if(controlFlag == 0)
                    break choice;
            }
            // Any tag other than [0] or [1] is rejected here.
            if(!decodeTag.equals((short)128, (short)32, 1))
                throw new Asn1InvalidChoiceOptionException(buffer, decodeTag);
            RelativeDistinguishedName relativedistinguishedname = new RelativeDistinguishedName();
            relativedistinguishedname.decode(buffer, false, len);
            setElement(2, relativedistinguishedname);
            // For [1] the decoded element is stored but the call only completes when the flag is
            // 0; any other value throws afterwards.
            if(controlFlag == 0)
                break choice;
            throw new Asn1InvalidChoiceOptionException(buffer, decodeTag);
        }
        // Example: a tag announcing 12 content bytes must leave getByteCount exactly 12 above
        // start; fewer or more throws Asn1InvalidLengthException, and a len of -9999 skips the
        // check.
        int consumed = buffer.getByteCount() - start;
        if(len != -9999 && len != consumed)
            throw new Asn1InvalidLengthException();
        else
            return;
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int controlFlag = AlgorithmIdentifier.controlFlag;
        int i = 0;
choice:
        {
            // Choice 1 writes its element under [0]; choice 2 falls out of the switch to the [1]
            // code below; any other id, including an unset choice, leaves the block and throws.
            switch(choiceID)
            {
            case 1: // '\001'
                int fullNameLen = ((GeneralNames)getElement()).encode(buffer, false);
                i += fullNameLen + buffer.encodeTagAndLength((short)128, (short)32, 0, fullNameLen);
                if(controlFlag == 0)
                    return i;
                break;

            case 2: // '\002'
                break;

            default:
                break choice;
            }
            RelativeDistinguishedName relativedistinguishedname = (RelativeDistinguishedName)getElement();
            // The content is written first and its length then goes into the [1] tag and length
            // that precede it.
            int nameLen = relativedistinguishedname.encode(buffer, false);
            i += nameLen + buffer.encodeTagAndLength((short)128, (short)32, 1, nameLen);
            if(controlFlag == 0)
                return i;
        }
        throw new Asn1InvalidChoiceOptionException();
    }

    /**
     * Prints labels[3] after varName, then the held element one level deeper under its own label,
     * then an indented blank line; nothing nested is printed when no element is set.
     */
    public void print(PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println(varName + labels[3]);
        if(element != null)
            element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("");
    }
    /**
     * Slots 0 and 1 name the two alternatives, slot 2 stands for an id that is neither, and slot 3
     * heads print output.
     */
    private static final String labels[];

    static
    {
        // Four passes fill slots 0, 1, 2 and 3 in that order, following the state sequence -1, 0,
        // 1, 2.
        String labelsChunks[] = new String[4];
        String encoded = "";
        int state = -1;
        int index = 0;
        do
        {
            int current = state;
            char[] labelsArray = encoded.toCharArray();
            for(int pos = 0; pos < labelsArray.length; pos++)
            {
                // Masks repeat every five characters, chosen by position modulo 5.
                int keyIndex = pos % 5;
                int mask;
                switch(keyIndex)
                {
                case 0: // '\0'
                    mask = 50;
                    break;

                case 1: // '\001'
                    mask = 109;
                    break;

                case 2: // '\002'
                    mask = 66;
                    break;

                case 3: // '\003'
                    mask = 62;
                    break;

                default:
                    mask = 8;
                    break;
                }
                labelsArray[pos] = (char)(labelsArray[pos] ^ mask);
            }

            boolean notLast = true;
            String decoded = (new String(labelsArray)).intern();
            switch(current)
            {
            case 0: // '\0'
                labelsChunks[index] = decoded;
                state = 1;
                index = 2;
                encoded = "";
                break;

            case 1: // '\001'
                labelsChunks[index] = decoded;
                state = 2;
                index = 3;
                encoded = "";
                break;

            case 2: // '\002'
                labelsChunks[index] = decoded;
                notLast = false;
                break;

            default:
                labelsChunks[index] = decoded;
                state = 0;
                index = 1;
                encoded = "";
                break;
            }
            if(!notLast)
                break;
        } while(true);
        labels = labelsChunks;
        setKey(KeyConstants.DecodeKey);
    }
}
