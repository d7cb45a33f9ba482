/*
 * Models a three-valued ASN.1 enumeration whose instances are shared singletons. The static
 * factories return fixed objects, and valueOf maps a raw integer to one of them. The nested
 * decoder reads an enum value from a BER buffer and passes it through valueOf, so decoded objects
 * are those same shared instances. Encoding checks that the stored value lies in 0..2 before
 * handing off to the runtime, while toString and print take their text from a static label table
 * filled in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * Represents the following ASN.1 structure
 * <pre>
 <code>
 * HowCertAttribute ::= ENUMERATED {
 * claimedAttribute         (0),
 * certifiedAttribtes       (1),
 * either					(2)}
 * </code>
 * </pre>
 */
public class HowCertAttribute extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;

    /**
     * Wire values for the three choices; valueOf, encode and toString each switch on these, so
     * adding a value means updating all three.
     */
    public static final int _CLAIMEDATTRIBUTE	= 0;
    public static final int _CERTIFIEDATTRIBTES = 1;
    public static final int _EITHER				= 2; 

    /*--- constructors -----------------------------------------------------*/

    protected HowCertAttribute(int value_) { super(value_); }

    /*--- constant definitions ---------------------------------------------*/

    protected static final HowCertAttribute _claimedAttribute = new HowCertAttribute(_CLAIMEDATTRIBUTE);

    public static HowCertAttribute claimedAttribute() { return _claimedAttribute; }

    protected static final HowCertAttribute _certifiedAttribtes = new HowCertAttribute(_CERTIFIEDATTRIBTES);

    public static HowCertAttribute certifiedAttribtes() { return _certifiedAttribtes; }

    protected static final HowCertAttribute _either = new HowCertAttribute(_EITHER);

    public static HowCertAttribute either() { return _either; }	

    /**
     * Maps 0, 1 or 2 to its singleton, so valueOf(2) returns the same object as either(); any
     * other number, such as 3 or -1, throws Asn1InvalidEnumException instead of creating a new
     * instance.
     */
    public static HowCertAttribute valueOf(int _value) throws Asn1InvalidEnumException
    {
        try {
            switch (_value) {
                case _CLAIMEDATTRIBUTE  :	return claimedAttribute();
                case _CERTIFIEDATTRIBTES : 	return certifiedAttribtes();
                case _EITHER			 : return either();
                default: throw new Asn1InvalidEnumException(_value);
            }
        } catch (Asn1InvalidEnumException ex) { throw ex; }
    }

    /*--- public instance methods ------------------------------------------*/

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
            throws Asn1Exception
    {
        try {
            // The inherited value can fall outside 0..2 when a subclass uses the protected
            // constructor, so such a value is rejected here rather than written to the buffer.
            if (!(value == _CLAIMEDATTRIBUTE	||
                    value == _CERTIFIEDATTRIBTES  ||
                    value == _EITHER))
                throw new Asn1InvalidEnumException(value);
        } catch (Asn1Exception ex) { throw ex; }
        return super.encode(_buf, _explicit);
    }

    public String toString() {
        try {
            switch (value) {
                // Each known value selects a fixed index into labels; a value outside 0..2 falls
                // back to labels[0] instead of throwing.
                case _CLAIMEDATTRIBUTE 		: return labels[3];
                case _CERTIFIEDATTRIBTES	: return labels[1];
                case _EITHER				: return labels[2];
                default: return labels[0];
            }
        } catch (Asn1InvalidEnumException ex) { throw ex; }
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // labels[4] is placed between the variable name and the value text on one indented line.
        _out.println(_varName + labels[4] + toString());
    }

    /*--- constants --------------------------------------------------------*/

    private static final String labels[];
    static { String[] s = new String[5];
        s[1] = "";
        s[3] = "";
        s[2] = "";
        s[4] = "";
        s[0] = "";
        labels = s;
        setKey(KeyTable.DecodeKey); }

    /**
     * Decoder object for immutable objects of this ASN.1 type
     */
    public static final Decoder DECODER = new Decoder();

    /*--- Embedded decoder class -------------------------------------------*/

    /**
     * Decoder class for immutable objects of this ASN.1 type
     */
    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _buf,
                               boolean _explicit,
                               int _implTag)
                throws Asn1Exception, java.io.IOException
        {
            // Reads the enum integer under explicit or implicit tagging and converts it through
            // valueOf, so an unknown value in the input fails with Asn1InvalidEnumException.
            return HowCertAttribute.valueOf(_buf.decodeEnumValue(_explicit, _implTag));
        }
    }
}
