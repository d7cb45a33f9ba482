/*
 * Reads and writes a BER-encoded SEQUENCE of an object identifier and an open-type value, both
 * required, and prints it as an indented tree. decode clears the fields through init, reads the
 * identifier, then the open type, and raises a missing-required exception if either is absent.
 * encode checks and writes the value before the identifier, because the buffer is filled backward,
 * then prepends the SEQUENCE header. Exception and label text comes from the decodedStrings table,
 * which a static block fills at class load.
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

import java.io.PrintStream;

public class OtherRecipientInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public OtherRecipientInfo() {
        init();
    }



    /**
     * Entries 0 to 2 name fields in the missing-element exceptions, and entries 3 to 5 are print
     * labels.
     */
    private static final String[] decodedStrings;

    static
    {
        String[] as = new String[6];
        as[0] = decodeString("");
        as[1] = decodeString("");
        as[2] = decodeString("");
        as[3] = decodeString("");
        as[4] = decodeString("");
        as[5] = decodeString("");
        decodedStrings = as;
        setKey(KeyConstants.DecodeKey);
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        // The mask cycles by i % 5, so index 9 gives 9 % 5 = 4 and the default mask 2; the result
        // is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    // Constuctor for non-optional elements
    public OtherRecipientInfo
        (Asn1ObjectIdentifier oriType_
         ,Asn1OpenType oriValue_
        )
    {
        oriType = oriType_;
        oriValue = oriValue_;
    }

    // Constuctor for non-optional elements
    public OtherRecipientInfo
        (int[] oriType_
         ,Asn1OpenType oriValue_
        )
    {
        // The int array holds the identifier's arcs and becomes a new Asn1ObjectIdentifier.
        oriType = new Asn1ObjectIdentifier(oriType_);
        oriValue = oriValue_;
    }

    /**
     * Also called at the start of decode, so a decode that fails partway leaves only the fields
     * read before the failure.
     */
    public void init ()
    {
                oriType = null;
                oriValue = null;
    }

    /**
     * Both fields are required: encode throws if either is null, and decode throws if either is
     * absent.
     */
    public Asn1ObjectIdentifier oriType;
    public Asn1OpenType oriValue;
    /**
     * With $explicit false, the caller must have read the tag already and must pass the content
     * length in $len.
     */
    public void decode(Asn1BerDecodeBuffer  $buf , boolean $explicit, int $len) throws Asn1Exception, java.io.IOException {
        int $totlen = 0;			// total length of encodeable fields
        if ($explicit) {
            try {
                $len = matchTag($buf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
        $totlen = $len;
        init();  // initialize all member variables
        // Tag checks stay within the $len bytes of this sequence; expired() turns true once they
        // are used up.
        Asn1BerDecodeContext $context = new Asn1BerDecodeContext($buf, $len);
        IntHolder $stlen = new IntHolder();

        // Tag 6 of the universal class in primitive form is OBJECT IDENTIFIER; $stlen receives the
        // length used to decode it.
        if ($context.matchElemTag((short)0, (short)0, 6, $stlen, false))
        {
	        try {
		        oriType = new Asn1ObjectIdentifier();
		        oriType.decode($buf, true, $stlen.value);
	        }
	        catch (Asn1Exception e) {
	            throw e;
	        }
        }
        else
        	throw new Asn1MissingRequiredException($buf, decodedStrings[2]);
        // The value is required: if no bytes follow the identifier, the exception below carries no
        // field name.
        if (!$context.expired()) {
            try {
                oriValue = new Asn1OpenType();
                // The open type takes the next complete TLV without checking its tag.
                oriValue.decode($buf, true,0);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
        else
            throw new Asn1MissingRequiredException($buf);
        // A further identifier tag after the value means the elements are out of order.
        if (!$context.expired()) {
            Asn1Tag tag = $buf.peekTag();
            if (tag.equals((short)0, (short)0, 6))
                throw new Asn1SeqOrderException();
        }
        // In indefinite-length form the end-of-contents marker must be consumed here, but only
        // when this call read the SEQUENCE tag.
        if ($totlen == Asn1Type.INDEFINITE_LENGTH && $explicit) {
            try { matchTag($buf, Asn1Tag.EOC); }
            catch (Asn1Exception e) { throw e; }
        }
    }

    /**
     * Returns the bytes written, including the SEQUENCE header when $explicit is true. Example: a
     * 10-byte value and an 8-byte identifier give 18, and a 2-byte short-form header makes 20.
     */
    public int encode(Asn1BerEncodeBuffer $buf, boolean $explicit) throws Asn1Exception {

        int $totlen = 0;

        if (oriValue != null)
            $totlen += oriValue.encode($buf,true);
        else
            throw new Asn1MissingRequiredException(decodedStrings[1]);

        // The identifier is encoded after the value so that it comes first in the backward-built
        // output.
        if (oriType != null)
            $totlen += oriType.encode($buf,true);
        else
            throw new Asn1MissingRequiredException(decodedStrings[0]);

        if ($explicit)
            $totlen += $buf.encodeTagAndLength(Asn1Tag.SEQUENCE, $totlen);

        return $totlen;
    }

    /**
     * Each field is printed one level deeper than the header, and a null field is skipped.
     */
    public void print(PrintStream $out, String $varName, int $level) {

        indent($out, $level);
        $out.println($varName + decodedStrings[5]);

        try
        {
            if (oriType != null)
                oriType.print($out, decodedStrings[3], $level + 1);
        }
        catch (Asn1MissingRequiredException $e1)
        { throw $e1; }

        try
        {
            if (oriValue != null)
                oriValue.print($out, decodedStrings[4], $level + 1);
        }
        catch (Asn1MissingRequiredException $e1)
        { throw $e1; }

        // The closing line goes back to the header's indentation.
        indent($out, $level);
        $out.println("");
    }


}
