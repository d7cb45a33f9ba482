/*
 * Holds a BER SEQUENCE OF Attribute that must contain at least one element, kept in the public
 * array elements. decode collects Attribute values until the enclosing length runs out, then
 * copies them into a new array and rejects an empty result. encode checks the same minimum and
 * writes the elements from last to first before adding the SEQUENCE header. equals, hashCode and
 * print walk the array by index.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import java.io.IOException;

public class SubjectDirectoryAttributes extends com.objsys.asn1j.runtime.Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Null until a constructor or decode sets it. The int constructor makes an array of empty
     * slots, and these must be filled before encode, which calls encode on each entry.
     */
    public Attribute elements[];
    public SubjectDirectoryAttributes() {
        elements = null;
    }
    public SubjectDirectoryAttributes(int numRecords)
    {
        elements = new Attribute[numRecords];
    }
    /**
     * Stores the given array itself, not a copy, so later changes to it show up here.
     */
    public SubjectDirectoryAttributes(Attribute elements_[]){
        elements = elements_;
    }
    @Override
    public int getLength() {
        return elements.length;
    }
    @Override
    public boolean equals(Object obj)
    {
        SubjectDirectoryAttributes  value;


        try{
            if (this == obj)

                return true;
        }
        catch ( com.objsys.asn1j.runtime.Asn1ConsVioException ex ){
            throw ex;
        }

        try{
            if (!(obj instanceof SubjectDirectoryAttributes))

                return false;
        }
        catch ( com.objsys.asn1j.runtime.Asn1ConsVioException ex ){
            throw ex;
        }

        value = (SubjectDirectoryAttributes) obj;

        try{
            // Two null arrays are equal and a null array never equals a non-null one, so past this
            // block both arrays are non-null.
            if (elements == null)
            {

                if (value.elements != null)

                    return false;
            }
            else {

                if (value.elements == null)

                    return false;
            }

            if (elements == null && value.elements == null)

                return true;
        }
        catch ( com.objsys.asn1j.runtime.Asn1ConsVioException ex ){
            throw ex;
        }

        try{
            if (elements.length != value.elements.length)

                return false;
        }
        catch ( com.objsys.asn1j.runtime.Asn1ConsVioException ex ){
            throw ex;
        }

        // Compares entry by entry: a null entry matches only a null entry, and otherwise
        // Attribute.equals decides.
        for (int i = 0; i < elements.length; i++)
        {
            if (elements[i] == null)
            {

                if (value.elements[i] != null)

                    return false;
            }
            else {

                if (value.elements[i] == null)

                    return false;

                if (!elements[i].equals(value.elements[i]))

                    return false;
            }
            if (AlgorithmIdentifier.branchFlag != 0)
                break;
        }
        return true;
    }
    @Override
    public int hashCode()
    {
        // Null entries are skipped, so [null, a] and [a] both hash to 31*1 + a.hashCode(); equal
        // arrays still hash alike.
        int hashCode1 = 1;

        if (elements != null)
        {
            for (int i = 0; i < elements.length; i++)
            {
                if (elements[i] != null)

                    hashCode1 = 31 * hashCode1 + elements[i].hashCode();

                if (AlgorithmIdentifier.branchFlag != 0)
                    break;
            }
        }
        return hashCode1;
    }
    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __b, boolean explicit, int implicitLen)
      throws com.objsys.asn1j.runtime.Asn1Exception, IOException
    {
        int vlen_;
        vlen_ = (explicit) ? matchTag(__b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLen;

        java.util.LinkedList list = new java.util.LinkedList();
        com.objsys.asn1j.runtime.Asn1BerDecodeContext _context =
            new com.objsys.asn1j.runtime.Asn1BerDecodeContext(__b, vlen_);

        // Each Attribute carries its own tag, hence decode with explicit true and length 0. The
        // loop stops once the context's byte count is used up.
        while (!_context.expired())
        {
            Attribute attribute = new Attribute();
            attribute.decode(__b, true, 0);
            list.add(attribute);
            if (AlgorithmIdentifier.branchFlag != 0) {
break;
}

        }

        // The list becomes an exactly sized array; an empty SEQUENCE gives length 0, which is
        // rejected just below.
        elements = new Attribute[list.size()];
        list.toArray(elements);

        if (elements.length < 1)
            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(decodedStrings[1], elements.length);
    }
    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception
    {
        int _enc_len_ = 0;

        // Refuses to write fewer than one element, the same minimum decode enforces.
        if (elements.length < 1)
            throw new com.objsys.asn1j.runtime.Asn1ConsVioException(decodedStrings[0], elements.length);

        // Walks down from the last index because the buffer fills from the end, so entries 0, 1, 2
        // are written as 2, 1, 0 and read back as 0, 1, 2.
        int i = elements.length - 1;
        while (i >= 0)
        {
            _enc_len_ += elements[i].encode(__b, true);
            i--;
            if (AlgorithmIdentifier.branchFlag != 0) {
break;
}

        }

        // The SEQUENCE header is added only when explicit is set; otherwise the caller supplies
        // its own tag.
        if (explicit)
        {
            _enc_len_ += __b.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _enc_len_);
        }
        return _enc_len_;
    }
/**

     * Prints each element of the list.

     *

     * @param _out the PrintStream for output.
     * @param _varName the name prefix for each printed element.

     * @param _level the indent level to use for printing.

     */
       @Override
       public void
    print(java.io.PrintStream _out, String _varName, int _level)
    {

        if (elements != null)
        {
            for (int elements_node = 0 ; elements_node < elements.length ; elements_node++)
            {
                // Names each element _varName followed by its index, so the name attr prints as
                // attr0, attr1 and so on, all at the same indent level.
                String item = _varName + "" + elements_node + "";
                elements[elements_node].print(_out, item, _level);
                if (AlgorithmIdentifier.branchFlag != 0)
                    break;
            }
        }
    }
//***************************************************************************
//
//                 String decoding block
//
//***************************************************************************
private static final String[] decodedStrings;

static {
    // Fills slot 0 of strs on the first pass and slot 1 on the second, then publishes the array as
    // decodedStrings for the exception messages in decode and encode.
    String[] strs = new String[2];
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
            chars[j] = (char)(chars[j] ^ ((j % 5 == 0)?53:((j % 5 == 1)?35:((j % 5 == 2)?32:((j % 5 == 3)?113:18)))));
        }

        String string = new String(chars).intern();
        switch (state)
        {
            case 0: { stringsArray[stringCount] = string;
                break decodeLoop; }
            default: { stringsArray[stringCount] = string; stringsArray = strs; stringCount = 1; tempString = "";
                state = 0; break; }
        }

    }
    decodedStrings = strs;
    setKey(KeyConstants.DecodeKey);
}


}
