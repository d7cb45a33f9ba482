/*
 * Holds one distribution point as three optional fields and converts it to and from BER as a
 * SEQUENCE whose members carry context-specific tags [0] (constructed), [1] (primitive) and [2]
 * (constructed). Decoding clears the fields, then tries each tag in order and hands the content to
 * the field type's own decoder, checking that exactly the announced length was consumed. Encoding
 * walks the fields in reverse and writes a tag and length for each. equals, hashCode and print all
 * treat a null field as absent, and the static block fills the label table print uses.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DistributionPoint extends Asn1Type
{

    /**
     * Each of the three fields may be null, meaning the element is absent; encode skips null
     * fields and decode leaves unmatched ones null.
     */
    public DistributionPointName distributionPoint;
    public ReasonFlags reasons;
    public GeneralNames cRLIssuer;
    private static final long serialVersionUID = 55L;
     
    public DistributionPoint() { 
        init(); 
    }
    /**
     * Stores the given references as they are, so any argument may be null to leave that element
     * out.
     */
    public DistributionPoint(DistributionPointName distributionPoint_, ReasonFlags reasons_, GeneralNames cRLIssuer_)
    {
        distributionPoint = distributionPoint_;
        reasons = reasons_;
        cRLIssuer = cRLIssuer_;
    }
    /**
     * decode calls this first so a reused object keeps no field from an earlier decode.
     */
    public void init()
    { 
        distributionPoint = null;
        reasons = null;
        cRLIssuer = null;
    }
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof DistributionPoint))
            return false;
        DistributionPoint other = (DistributionPoint)obj;
        // Two nulls count as equal, a null on one side only makes the objects unequal, and
        // otherwise the field's own equals decides.
        if(distributionPoint == null)
        {
            if(other.distributionPoint != null)
                return false;
        }
        else if(!distributionPoint.equals(other.distributionPoint))
            return false;
        if(reasons == null)
        {
            if(other.reasons != null)
                return false;
        }
        else if(!reasons.equals(other.reasons))
            return false;
        if(cRLIssuer == null)
        {
            if(other.cRLIssuer != null)
                return false;
        }
        else if(!cRLIssuer.equals(other.cRLIssuer))
            return false;
        return true;
    }
    public int hashCode()
    {
        // Null fields are skipped rather than folded in as zero, so an object with every field
        // null hashes to 1 and one with only reasons set hashes to 31 + reasons.hashCode().
        int i = 1;
        if(distributionPoint != null)
            i = 31 * i + distributionPoint.hashCode();
        if(reasons != null)
            i = 31 * i + reasons.hashCode();
        if(cRLIssuer != null)
            i = 31 * i + cRLIssuer.hashCode();
        return i;
    }
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
        throws Asn1Exception, IOException
    {
        // With explicit set, the outer SEQUENCE tag is read here and its length replaces the
        // caller's; otherwise the caller has already read the tag and passes the content length.
        if(explicit)
            length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();
        // The context bounds the lookups below to length bytes, so optional fields are only sought
        // inside this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // Class 128 is context-specific and form 32 constructed, so this looks for [0]; the field
        // decodes with explicit false because its tag is already consumed.
        if(context.matchElemTag((short)128, (short)32, 0, holder, true))
        {
            int start = buffer.getByteCount();
            distributionPoint = new DistributionPointName();
            distributionPoint.decode(buffer, false, holder.value);
            int consumed = buffer.getByteCount() - start;
            // The field must use up exactly the length in its tag, except that the check is
            // skipped when holder.value is -9999.
            if(consumed != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        if(context.matchElemTag((short)128, (short)0, 1, holder, true))
        {
            int start = buffer.getByteCount();
            reasons = new ReasonFlags();
            reasons.decode(buffer, false, holder.value);
            int consumed = buffer.getByteCount() - start;
            if(consumed != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        if(context.matchElemTag((short)128, (short)32, 2, holder, true))
        {
            int start = buffer.getByteCount();
            cRLIssuer = new GeneralNames();
            cRLIssuer.decode(buffer, false, holder.value);
            int consumed = buffer.getByteCount() - start;
            if(consumed != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // Fields must appear as [0], [1], [2]. For input [1] then [0], the [0] check fails, [1] is
        // read, [2] is not found, and the leftover [0] tag raises Asn1SeqOrderException.
        if(!context.expired())
        {
            Asn1Tag tag = buffer.peekTag();
            if(tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)0, 1) || tag.equals((short)128, (short)32, 2))
                throw new Asn1SeqOrderException();
        }
    }
    /**
     * Returns the number of bytes written. The buffer fills from the end toward the start, so
     * fields are written last to first to come out in tag order, and each tag and length follows
     * its content because only then is the content length known.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int len = 0;
        // Example: with only reasons set and its content 2 bytes long, elemLen is 2, the tag and
        // length add 2, and len is 4 before any SEQUENCE header.
        if(cRLIssuer != null)
        {
            int elemLen = cRLIssuer.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 2, elemLen);
        }
        if(reasons != null)
        {
            int elemLen = reasons.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short)128, (short)0, 1, elemLen);
        }
        if(distributionPoint != null)
        {
            int elemLen = distributionPoint.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 0, elemLen);
        }
        if(explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }
    /**
     * Prints a header line, then each present field one level deeper under its own label, then an
     * indented blank line to close the block.
     */
    public void print(PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println(varName + labels[2]);
        if(distributionPoint != null)
            distributionPoint.print(out, labels[3], level + 1);
        if(reasons != null)
            reasons.print(out, labels[0], level + 1);
        if(cRLIssuer != null)
            cRLIssuer.print(out, labels[1], level + 1);
        indent(out, level);
        out.println("");
    }
    /**
     * Slot 2 heads print output; slots 3, 0 and 1 label distributionPoint, reasons and cRLIssuer.
     */
    private static final String labels[];

    static
    {
        // Four passes driven by state: state -1 writes slot 0, then 0 writes slot 1, 1 writes slot
        // 2, and 2 writes slot 3 and ends the loop.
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
                // Each character is XORed with one of five masks picked by its position modulo 5,
                // so position 7 uses the mask of case 2.
                int keyIndex = pos % 5;
                int mask;
                switch(keyIndex)
                {
                case 0: // '\0'
                    mask = 84;
                    break;

                case 1: // '\001'
                    mask = 92;
                    break;

                case 2: // '\002'
                    mask = 40;
                    break;

                case 3: // '\003'
                    mask = 111;
                    break;

                default:
                    mask = 12;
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
