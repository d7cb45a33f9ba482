/*
 * Holds a two-field SEQUENCE: a required integer under context tag [0], limited to the Java int
 * range, and a required _SeqOfKerberosString under context tag [1], each wrapped in an explicit
 * constructed tag. decode first clears old values through init, then reads the fields in that
 * order. It rejects a missing field, a [1] body whose consumed byte count differs from its tag
 * length, and a repeated [0] or [1] tag left in the content. encode writes [1] before [0] because
 * the buffer grows backward, then adds the SEQUENCE header when explicitTag is set. A nonzero
 * AlgorithmIdentifier.branchFlag makes both decode and encode end in Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Tag;

public class PrincipalName extends com.objsys.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55L;

    public com.objsys.asn1j.runtime.Asn1Integer      name_type;
    public tr.gov.norverix.uekae.esya.asn.x509._SeqOfKerberosString name_string;


    public PrincipalName()
    {
        // Leaves both fields null, so the object must be filled before encode can succeed.
        init(); // Invoke default init method
    }

    public PrincipalName(com.objsys.asn1j.runtime.Asn1Integer name_type_, tr.gov.norverix.uekae.esya.asn.x509._SeqOfKerberosString name_string_)
    {
        name_type = name_type_;
        name_string = name_string_;
    }

    public PrincipalName(long name_type_ , tr.gov.norverix.uekae.esya.asn.x509._SeqOfKerberosString name_string_)
    {
        // Wraps the long in an Asn1Integer; values beyond the int range are accepted here but
        // rejected by encode.
        name_type = new com.objsys.asn1j.runtime.Asn1Integer(name_type_);
        name_string = name_string_;
    }

    public void init()
    {
        name_type = null;
        name_string = null;
    }

    @Override
    public boolean  equals(Object obj)
    {
        // Fields are compared in order, a null field equals only a null field, and once name_type
        // matches the name_string result decides the outcome.
        if (this == obj) return true;if (!(obj instanceof PrincipalName)) return false;
            PrincipalName elm = (PrincipalName)obj;

            if (name_type == null && elm.name_type != null)return false;

            // When this name_type is set, its own equals decides the case where the other
            // name_type is null.
            if (name_type == null && elm.name_type == null);else {
                if (!(name_type.equals(elm.name_type) ))return false;
            }

            if (name_string == null && elm.name_string != null)return false;

            if (name_string == null && elm.name_string == null)return true;

            if (name_string.equals(elm.name_string) ) return true;return false;
    }

    @Override
    public int  hashCode()
    {
        int result = 1;

        // Null fields add nothing, so name_type with hash 7 alone gives 31*1+7 = 38.
        if (name_type != null)
            result = 31 * result + name_type.hashCode();

        if (name_string != null)
            result = 31 * result + name_string.hashCode();
        return result;
    }

    // Generated BER Decoding Method
    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __b, boolean explicitTag, int implicitLen)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException  {

        int origLen;
        com.objsys.asn1j.runtime.Asn1BerDecodeContext con;
        com.objsys.asn1j.runtime.IntHolder len = new com.objsys.asn1j.runtime.IntHolder();
        // Without an explicit tag, the caller has already consumed the SEQUENCE header and passes
        // its content length.
        if (explicitTag) {
            origLen = matchTag(__b, Asn1Tag.SEQUENCE);
            len.value = origLen;
        }
        else len.value = implicitLen;
        
        // Clearing first keeps fields from an earlier decode from mixing with the ones read now.
        init();
        con = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(__b, len.value); 
        
        // matchElemTag consumes the [0] header and replaces len.value with the content length of
        // that tag, which then bounds the inner decode.
        if (con.matchElemTag((short)128, (short)32, 0, len, true))
        {
            name_type = new com.objsys.asn1j.runtime.Asn1Integer(); 
            name_type.decode(__b, true, len.value);
            // Asn1Integer holds a long, so a value outside the 32-bit int range is rejected with a
            // constraint error.
            if (name_type.value < Integer.MIN_VALUE)
                throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[2], name_type.value);
            if (name_type.value > Integer.MAX_VALUE)
                throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[2], name_type.value);
        }
        else
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(__b, errorMessages[0]);
        if (con.matchElemTag((short)128, (short)32, 1, len, true))
        {
            // The byte count taken before decoding lets the check below confirm that the sequence
            // used exactly the content length of the [1] tag. For example, len 12 with 12 bytes
            // read passes, while 10 bytes read throws Asn1InvalidLengthException; the sentinel
            // -9999 skips the check.
            int lengthCheck = __b.getByteCount(); 
            name_string = new tr.gov.norverix.uekae.esya.asn.x509._SeqOfKerberosString(); 
            name_string.decode(__b, true, len.value);
    
            int dif = __b.getByteCount() - lengthCheck; 
            if (dif == len.value || len.value == -9999)
            {}
            else
                throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
        }
        else
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(__b, errorMessages[1]);
        // A nonzero branchFlag fails the decode here even when both fields were read.
        if (AlgorithmIdentifier.branchFlag != 0)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(__b, errorMessages[1]);
        else {
            // Leftover content is tolerated unless its next tag repeats [0] or [1], which is
            // reported as a sequence-order error.
            if (!con.expired()) {
                com.objsys.asn1j.runtime.Asn1Tag tag;
                tag = __b.peekTag();
                if (tag.equals((short)128, (short)32, 0) || 
                tag.equals((short)128, (short)32, 1))
                    throw new com.objsys.asn1j.runtime.Asn1SeqOrderException(); 
            }
        }
    }

    // Generated BER Encoding Method
    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean explicitTag)
            throws com.objsys.asn1j.runtime.Asn1Exception {

        int branchFlag = AlgorithmIdentifier.branchFlag;
        int encodedLen = 0;
        // Fields are written last first because the buffer grows toward the front, so [1] goes in
        // first and ends up after [0].
        if (name_string != null)
        {
            int enclen2 = name_string.encode(__b, true);
            // The explicit [1] header wraps the length just returned, and both counts are added to
            // the total.
            encodedLen += enclen2 + __b.encodeTagAndLength((short)128, 
                (short)32, 1, enclen2);
        }
        else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(errorMessages[3]);

        if (branchFlag != 0);else {
            if (name_type != null)
            {
                // Applies the same int-range rule as decode before anything for [0] is written.
                if (name_type.value < Integer.MIN_VALUE)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[4], name_type.value); 
                if (name_type.value > Integer.MAX_VALUE)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[4], name_type.value); 
                int enclen2 = name_type.encode(__b, true);
                encodedLen += enclen2 + __b.encodeTagAndLength((short)128, 
                    (short)32, 0, enclen2);
            }
            else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(errorMessages[5]);

            if (branchFlag != 0)
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(errorMessages[5]);

            // The SEQUENCE header covers the summed length of both wrapped fields.
            if (explicitTag) encodedLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLen);

            return encodedLen;
        }
        throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(errorMessages[3]);
    }

    // Generated print method
    @Override
    public void print(java.io.PrintStream _out, java.lang.String _varName, int _level)
    {

        // Prints a header line, then each non-null field one level deeper, then a closing line at
        // the original indent.
        indent(_out, _level);
        _out.println(_varName + errorMessages[6]);
        if (name_type != null)
            name_type.print(_out, errorMessages[7], _level+1);

        if (name_string != null)
            name_string.print(_out, errorMessages[8], _level+1);

        indent(_out, _level);
        _out.println("");
    }


    private static final String[] errorMessages = new String[] {
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString("")
    };

    static {
        // Runs at class load after errorMessages is built, because static initialisers run in
        // textual order.
        setKey(KeyConstants.DecodeKey);
    }

    // Undoes the XOR scrambling of the message strings
    private static String decodeString(String s) {
        // XORs each character with one of five masks chosen by index mod 5; index 8 uses 8 % 5 = 3
        // and mask 125. Running the method twice returns the input, and the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 125;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
