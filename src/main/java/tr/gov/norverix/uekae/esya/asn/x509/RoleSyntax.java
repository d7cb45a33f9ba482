/*
 * Holds a two-field BER SEQUENCE: an optional element under constructed context tag [0], decoded
 * as GeneralNames into roleAuthority, and a required element under context tag [1], decoded as
 * GeneralName into roleName. decode clears both fields with init and then reads them in tag order.
 * It rejects a missing [1] element, and also a [0] or [1] tag that shows up after the fields were
 * read. encode writes the fields back into the BER encode buffer, which fills from the end, so
 * roleName goes in before roleAuthority and the SEQUENCE header comes last. equals and hashCode
 * treat a null field as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import java.io.IOException;

public class RoleSyntax extends com.objsys.asn1j.runtime.Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Optional field: it may stay null, and then encode writes no [0] element and equals matches
     * only another null.
     */
    public GeneralNames roleAuthority;
    /**
     * Required field: encode throws Asn1MissingRequiredException when it is null, and decode
     * throws the same when the [1] element is absent.
     */
    public GeneralName roleName;
    //***************************************************************************
    //
    //                 Constructor block
    //
    //***************************************************************************
    public RoleSyntax() {
        init();
    }
    public RoleSyntax(GeneralNames roleAuthority_, GeneralName roleName_)
    {
        roleAuthority = roleAuthority_;
        roleName = roleName_;
    }
    /**
     * Leaves roleAuthority at its default of null, which gives a value carrying only the required
     * field.
     */
    public RoleSyntax(GeneralName roleName_)
    {
        roleName = roleName_;
    }
    public void init()
    {
        roleAuthority = null;
        roleName = null;
    }

    //***************************************************************************
    //
    //                 Common methods block
    //
    //***************************************************************************

    @Override
    public boolean equals(Object obj)
    {
        RoleSyntax  value;


        try{
            if (this == obj)

                return true;
        }
        catch ( com.objsys.asn1j.runtime.Asn1InvalidLengthException ex ){
            throw ex;
        }

        try{
            if (!(obj instanceof RoleSyntax))

                return false;
        }
        catch ( com.objsys.asn1j.runtime.Asn1InvalidLengthException ex ){
            throw ex;
        }

        value = (RoleSyntax) obj;

        try{
            // A null field equals only a null field; otherwise the field's own equals decides, so
            // two values with the same roleName differ if only one has a roleAuthority.
            if (roleAuthority == null)
            {

                if (value.roleAuthority != null)

                    return false;
            }
            else {

                if (!roleAuthority.equals(value.roleAuthority))

                    return false;
            }
        }
        catch ( com.objsys.asn1j.runtime.Asn1InvalidLengthException ex ){
            throw ex;
        }

        try{
            if (roleName == null)
            {

                if (value.roleName != null)

                    return false;
            }
            else {

                if (!roleName.equals(value.roleName))

                    return false;
            }
        }
        catch ( com.objsys.asn1j.runtime.Asn1InvalidLengthException ex ){
            throw ex;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Starts at 1 and folds in each non-null field with multiplier 31: field hashes 5 and 7
        // give 31*1+5=36, then 31*36+7=1123. A null roleAuthority is skipped, so roleName alone
        // with hash 7 gives 38.
        int hashCode1 = 1;

        if (roleAuthority != null)
        {
            hashCode1 = 31 * hashCode1 + roleAuthority.hashCode();
        }

        if (roleName != null)
        {
            hashCode1 = 31 * hashCode1 + roleName.hashCode();
        }
        return hashCode1;
    }

    //***************************************************************************
    //
    //                 Decoding block
    //
    //***************************************************************************

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __b, boolean explicit, int implicitLen)
      throws com.objsys.asn1j.runtime.Asn1Exception, IOException
    {
        int vlen_;
        // With explicit set, the SEQUENCE tag is read here and its length is used; otherwise the
        // caller has already consumed the tag and passes the content length in implicitLen.
        vlen_ = (explicit) ? matchTag(__b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLen;
        int _bytes_;
        // Clears both fields first, so when the [0] element is missing from this input,
        // roleAuthority ends up null and not holding a value from an earlier decode.
        init();
        // The context limits reading to vlen_ bytes; matchElemTag and expired rely on it to know
        // where this SEQUENCE ends.
        com.objsys.asn1j.runtime.Asn1BerDecodeContext _context =
            new com.objsys.asn1j.runtime.Asn1BerDecodeContext(__b, vlen_);
        com.objsys.asn1j.runtime.IntHolder _vlen = new com.objsys.asn1j.runtime.IntHolder();

        // The optional [0] element is taken only when the next tag has class 128
        // (context-specific), form 32 (constructed) and number 0.
        if (_context.matchElemTag((short) 128, (short) 32, 0, _vlen, true))
        {
            _bytes_ = __b.getByteCount();
            roleAuthority = new GeneralNames();
            roleAuthority.decode(__b, false, _vlen.value);
            int _phasebytes_;
            // Counts the bytes the field decoder consumed and throws Asn1InvalidLengthException
            // when that count differs from the tagged length, unless the length is -9999.
            _phasebytes_ = __b.getByteCount() - _bytes_;
            if ((_phasebytes_ != _vlen.value) && (_vlen.value != -9999))
                throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
        }
        // This one-pass loop leaves by break after a matched [1] element when
        // AlgorithmIdentifier.branchFlag is 0. Falling through means the required field is absent,
        // and Asn1MissingRequiredException is thrown with message decodedStrings[3].
        do
        {
            if (_context.matchElemTag((short) 128, (short) 32, 1, _vlen, true))
            {
                _bytes_ = __b.getByteCount();
                roleName = new GeneralName();
                roleName.decode(__b, false, _vlen.value);
                int _phasebytes_;
                _phasebytes_ = __b.getByteCount() - _bytes_;
                if ((_phasebytes_ != _vlen.value) && (_vlen.value != -9999))
                    throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
                if (AlgorithmIdentifier.branchFlag == 0)
                    break;
            }
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(__b, decodedStrings[3]);
        } while (false);

        // Bytes left inside the SEQUENCE that start with tag [0] or [1] mean a field came twice or
        // out of order, such as [1] followed by [0], and they are rejected. Other trailing tags
        // are not checked here.
        if ((AlgorithmIdentifier.branchFlag == 0 ) && (!_context.expired()))
        {
            com.objsys.asn1j.runtime.Asn1Tag tag = __b.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) ||
                tag.equals((short) 128, (short) 32, 1))
            throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
        }

    }

    //***************************************************************************
    //
    //                 Encoding block
    //
    //***************************************************************************

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception
    {
        // Fields are written last to first because the encode buffer fills from the end. _enc_len_
        // adds up each content length plus its tag-and-length header, so the SEQUENCE header can
        // be sized at the end.
        int _enc_len_ = 0;
        do
        {
            if (roleName != null)
            {
                int roleName_len_ = roleName.encode(__b, false);
                // roleName is encoded without its own tag and then wrapped in constructed context
                // tag [1], using the length just returned.
                _enc_len_ += roleName_len_ + __b.encodeTagAndLength((short) 128, (short) 32, 1, roleName_len_);
                if (AlgorithmIdentifier.branchFlag == 0)
                    break;
            }
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(decodedStrings[4]);
        } while (AlgorithmIdentifier.branchFlag != 0);

        if (roleAuthority != null)
        {
            int roleAuthority_len_ = roleAuthority.encode(__b, false);
            _enc_len_ += roleAuthority_len_ + __b.encodeTagAndLength((short) 128, (short) 32, 0, roleAuthority_len_);
        }

        // The outer SEQUENCE header is added only when explicit is set; a caller that tags
        // implicitly writes its own tag over the returned length.
        if (explicit)
        {
            _enc_len_ += __b.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _enc_len_);
        }
        return _enc_len_;
    }

    //***************************************************************************
    //
    //                 Printing block
    //
    //***************************************************************************

    /**
     * Print out the contents of the RoleSyntax
     * data.
     *
     * @param _out the PrintStream for output.
     * @param _varName the name to give the root element when printed.
     * @param _level the indent level to use for printing.
     */
    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
            // Prints a header line with _varName, then each non-null field one indent level
            // deeper; absent fields are left out.
            indent(_out, _level);
            _out.println(_varName + decodedStrings[2]);
            if (roleAuthority != null)
                roleAuthority.print(_out, decodedStrings[1], _level + 1);
            if (roleName != null)
                roleName.print(_out, decodedStrings[0], _level + 1);
            indent(_out, _level);
            _out.println("");
    }

//***************************************************************************
//
//               String decoding block
//
//***************************************************************************
private static final String[] decodedStrings;

static {
    // Fills the five slots of strs in order, 0 to 4, one slot per pass, with state marking the
    // next slot. The finished array becomes decodedStrings, which supplies the print labels and
    // the exception messages used above.
    String[] strs = new String[5];
    int state = -1;
    String tempString = "";
    String[] stringsArray = strs;
    int stringCount = 0;
    decodeLoop:
    while (true)
    {
        char[] chars = tempString.toCharArray();

        for (int j = 0; j < chars.length; j++)
        {
            chars[j] = (char)(chars[j] ^ ((j % 5 == 0)?77:((j % 5 == 1)?6:((j % 5 == 2)?103:((j % 5 == 3)?15:34)))));
        }

        String string = new String(chars).intern();
        switch (state)
        {
            case 0: { stringsArray[stringCount] = string; stringsArray = strs; stringCount = 2; tempString = "";
                state = 1; break; }
            case 1: { stringsArray[stringCount] = string; stringsArray = strs; stringCount = 3; tempString = "";
                state = 2; break; }
            case 2: { stringsArray[stringCount] = string; stringsArray = strs; stringCount = 4; tempString = "";
                state = 3; break; }
            case 3: { stringsArray[stringCount] = string;
                break decodeLoop; }
            default: { stringsArray[stringCount] = string; stringsArray = strs; stringCount = 1; tempString = "";
                state = 0; break; }
        }

    }
    decodedStrings = strs;
    setKey(KeyConstants.DecodeKey);
}

}
