/*
 * Holds a sequence of one or more PolicyMappings_element pairs and converts it to and from BER
 * through the ASN.1 runtime. decode optionally reads the outer SEQUENCE tag, then decodes
 * elements, each with its own header, until the SEQUENCE length is used up. It collects them in a
 * list before copying them into the public elements array. encode writes the elements from last to
 * first and then adds the SEQUENCE header, since the tag must come before the content in the
 * output. Both directions reject zero elements, and equals and hashCode compare position by
 * position with null slots allowed.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class PolicyMappings
    extends Asn1Type
{
    /**
     * Constraint error texts, filled once by the static block: index 0 is used by decode and index
     * 1 by encode.
     */
    private static final String[] messages;
    /**
     * Null after the no-argument constructor until a caller assigns it or decode runs; getLength
     * and encode need it set.
     */
    public PolicyMappings_element[] elements;
    private static final long serialVersionUID = 55L;

    public PolicyMappings()
    {
        this.elements = null;
    }//public PolicyMappings ()

    /**
     * Allocates nElem slots that stay null until the caller fills them; encode needs every slot
     * filled.
     */
    public PolicyMappings(int nElem)
    {
        this.elements = new PolicyMappings_element[nElem];
    }//public PolicyMappings ( int nElem)

    public PolicyMappings(PolicyMappings_element[] elements)
    {
        this.elements = elements;
    }//public PolicyMappings ( PolicyMappings_element[] elements)

    public int getLength()
    {
        return elements.length;
    }//public int getLength ()

    /**
     * Two instances match when both arrays are null, or when the arrays have equal length and each
     * position is null in both or equal by the element's equals.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof PolicyMappings))
            return false;
        PolicyMappings rhs = (PolicyMappings)obj;
        if(this.elements == null && rhs.elements != null)
            return false;
        if(this.elements != null && rhs.elements == null)
            return false;
        if(this.elements == null && rhs.elements == null)
            return true;
        else if(this.elements.length != rhs.elements.length)
            return false;
        else {
            for (int i = 0; i < this.elements.length; i++) {
                if(this.elements[i] == null && rhs.elements[i] != null)
                    return false;
                if(this.elements[i] != null && rhs.elements[i] == null)
                    return false;
                if(this.elements[i] == null && rhs.elements[i] == null)
                    continue;
                else if(!this.elements[i].equals(rhs.elements[i]))
                    return false;
            }
        }
        return true;
    }
    /**
     * A null array hashes to 1, and null slots are skipped rather than mixed in, so {a, null} and
     * {null, a} both give 31 + a.hashCode().
     */
    public int hashCode() {
        int hashCode = 1;
        if(elements == null) {
            return hashCode;
        }
        for (int i = 0; i < this.elements.length; i++) {
            if(this.elements[i] == null) {
                continue;
            }
            hashCode = 31 * hashCode + this.elements[i].hashCode();
        }
        return hashCode;
    }

    public void decode(Asn1BerDecodeBuffer dec, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int _bytesDecoded,
            _bytesRemaining;
        _bytesDecoded = 0;

        // With explicit true the outer SEQUENCE tag is matched here and the length matchTag
        // returns becomes the bound; otherwise the caller has read the tag and passes the content
        // length in implicitLength.
        if (explicit) {
            _bytesDecoded += matchTag(dec, Asn1Tag.SEQUENCE);
        } else {
            _bytesDecoded = implicitLength;
        }

        _bytesRemaining = _bytesDecoded;
        LinkedList m_table = new LinkedList();
        int _bytesDecoded2 = _bytesRemaining;
        Asn1BerDecodeContext context = null;
        // The context limits reading to that many bytes, so the loop stops at the end of this
        // SEQUENCE, not at the end of the buffer.
        context = new Asn1BerDecodeContext(dec, _bytesDecoded2);
        while (!context.expired())
        {
            PolicyMappings_element allEl = new PolicyMappings_element();
            // Each element carries its own SEQUENCE header, hence explicit true and a zero
            // implicit length.
            allEl.decode(dec, true, 0);
            m_table.add(allEl);
        }
        // The list lets the count stay open until the content is used up; its size then fixes the
        // array length.
        elements = new PolicyMappings_element[m_table.size()];
        m_table.toArray(elements);
        // An empty SEQUENCE passes through the loop without error, so the at-least-one rule is
        // checked here, after elements has already been replaced by the empty array.
        if (elements.length < 1) {
            throw new Asn1ConsVioException(messages[0], elements.length);
        }
    }//public void decode ( Asn1BerDecodeBuffer dec, boolean explicit, int implicitLength )

    public int encode(Asn1BerEncodeBuffer enc, boolean explicit)
        throws Asn1Exception
    {
        int _lenEnc;
        _lenEnc = 0;
        // Same size rule as decode, checked before anything is written to enc.
        if (elements.length < 1) {
            throw new Asn1ConsVioException(messages[1], elements.length);
        }

        // Elements go from last to first and the header goes after them, so the buffer is filled
        // from its end and the output reads header then elements in order; the result adds up the
        // element bytes and the header bytes.
        for (int i = elements.length - 1; i >= 0; i--) {
            _lenEnc += elements[i].encode(enc, true);
        }
        if (explicit == true)
        {
            // Only the explicit form gets a SEQUENCE tag and a length covering the _lenEnc content
            // bytes.
            _lenEnc += enc.encodeTagAndLength(Asn1Tag.SEQUENCE, _lenEnc);
        }


        return _lenEnc;
    }//public int encode ( Asn1BerEncodeBuffer enc, boolean explicit )

    public void print(PrintStream _out, String _varName, int _level)
    {
        if (elements != null) {
            for (int i=0; i < elements.length; ++i) {
                // Each element is printed under the name followed by its index, so the name m
                // gives m0, m1 and so on.
                String old_vr = _varName + "";
                elements[i].print(_out, old_vr + i + "", _level);
            }
        }
    }

    // Decodes the XOR-obfuscated message strings, then registers the runtime key
    static
    {
        // Each character is XORed with one of five constants chosen by its position modulo 5, so
        // position 7 uses the third constant; the results are interned and stored before setKey is
        // called with KeyConstants.DecodeKey.
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char ac[] = encoded[n].toCharArray();
            for (int i = 0; i < ac.length; i++) {
                char a = ac[i];
                switch (i % 5) {
                case 0:
                    ac[i] = (char)(a ^ 0x6d);
                    break;
                case 1:
                    ac[i] = (char)(a ^ 0x1c);
                    break;
                case 2:
                    ac[i] = (char)(a ^ 0x27);
                    break;
                case 3:
                    ac[i] = (char)(a ^ 0x7f);
                    break;
                default:
                    ac[i] = (char)(a ^ 0x07);
                    break;
                }
            }
            decoded[n] = (new String(ac)).intern();
        }
        messages = decoded;
        setKey(KeyConstants.DecodeKey);
    }
}
