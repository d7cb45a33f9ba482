package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * ASN.1 &#40;Abstract Syntax Notation 1&#41; SEQUENCE class:
 * <code>CommitmentTypeIndication_commitmentTypeQualifier</code>.
 *
 * <pre>
 * CommitmentTypeIndication_commitmentTypeQualifier ::=
 *    SEQUENCE SIZE &#40;1..MAX&#41; OF CommitmentTypeQualifier
 * </pre>
 */
public class CommitmentTypeIndication_commitmentTypeQualifier extends Asn1Type {

    /**
     * Tagged SEQUENCE OF array.
     */
    public CommitmentTypeQualifier[] elements;

    private static final long serialVersionUID = 55L;

    /**
     * Constructs a <code>CommitmentTypeIndication_commitmentTypeQualifier</code> object.
     * The elements of the sequence are initialized later while decoding.
     */
    public CommitmentTypeIndication_commitmentTypeQualifier() {
        elements = null;
    }

    /**
     * Constructs a <code>CommitmentTypeIndication_commitmentTypeQualifier</code> object.
     * Allocates the space needed for <second>numRecords</second> elements of
     * the sequence. The elements of the sequence will be initialized later while
     * decoding.
     *
     * @param numRecords The number of records in the sequence.
     */
    public CommitmentTypeIndication_commitmentTypeQualifier(int numRecords) {
        elements = new CommitmentTypeQualifier[numRecords];
    }


    /**
     * Constructs a <code>CommitmentTypeIndication_commitmentTypeQualifier</code> object.
     * The elements of the sequence are initialized using the parameter input.
     *
     * @param elements_    The elements of the sequence to store.
     */
    public CommitmentTypeIndication_commitmentTypeQualifier(
            CommitmentTypeQualifier[] elements_) {
        elements = elements_;
    }

    /**
     * Returns the number of records in this
     * <code>CommitmentTypeIndication_commitmentTypeQualifier</code> object.
     *
     * @return the number of records in the array.
     */
    @Override
    public int getLength() {
        return (elements.length);
    }

    /**
     * Decodes this <code>CommitmentTypeIndication_commitmentTypeQualifier</code> object
     * from the given input ASN.1 buffer. If the number of elements in the list
     * is smaller than the lower bound specified in the ASN.1 definition of this
     * type, then decoding stops by <code>Asn1ConsVioException</code>.
     *
     * @param berbuf   The input ASN.1 buffer from which this <code>
     *                 CommitmentTypeIndication_commitmentTypeQualifier</code> object will
     *                 be decoded.
     * @param mustMatch A boolean flag indicating whether or not the tag of this
     *                 type (i.e. the first identifier octets of this type) has
     *                 already been matched by the caller. If omitted, it is set
     *                 to false. It should be set to true when the caller has
     *                 already peeked the tag and knows that it matches that of
     *                 this <code>CommitmentTypeIndication_commitmentTypeQualifier</code>.
     *                 In this case, decoding will begin immediately after the tag,
     *                 i.e. with the length octets of this type.
     * @param tlvByteCount if <second>mustMatch</second> is set to false, it's
     *                 value is used to set the decode context, otherwise it is not used.
     * @throws IOException       if thrown by buffer operations.
     * @throws Asn1Exception   if any other decode-specific error occured.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer berbuf, boolean mustMatch,
                       int tlvByteCount)
            throws Asn1Exception, java.io.IOException {
        int bytesDecoded;

        //'SEQUENCE OF' tag decoding
        if (mustMatch) {
            bytesDecoded = matchTag(berbuf, Asn1Tag.SEQUENCE);
        } else {
            bytesDecoded = tlvByteCount; //content of length field
        }
        LinkedList _list = new LinkedList();
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(berbuf, bytesDecoded);

        //decoding all the elements of the SEQUENCE OF
        while (!(context.expired())) {
            CommitmentTypeQualifier _tempElement=new CommitmentTypeQualifier();
            _tempElement.decode(berbuf, true, 0);
            _list.add(_tempElement);
        }

        // Allocate this.elements array of the exact size
        elements = new CommitmentTypeQualifier[_list.size()];

        // Use the list's builtin method to fill in this.elements
        _list.toArray(elements);

        //checking lower bound
        if (elements.length < 1) {
            throw new Asn1ConsVioException(strings[1], elements.length);
        }

    }

    /**
     * Encodes this <code>CommitmentTypeIndication_commitmentTypeQualifier</code> object
     * to the given output ASN.1 buffer. If this object contains less elements
     * than lower bound specified in the ASN.1 definition of this type, then
     * encoding stops by <code>Asn1ConsVioException</code>.
     *
     * @param berbuf    The output ASN.1 buffer to which this <code>
     *                  CommitmentTypeIndication_commitmentTypeQualifier</code> object will
     *                  be encoded.
     * @param explicit A boolean flag indicating whether or not this type is being
     *                  explicitly tagged. If omitted, it is implicitly assumed to be
     *                  false (i.e. IMPLICIT tagging). This only affects whether or
     *                  not the encoding will contain this type's tag and length.
     * @return the number of encoded bytes.
     * @throws Asn1Exception if any encode-specific error occured.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer berbuf, boolean explicit)
            throws Asn1Exception {
        int encodeLength = 0;

        //checking lower bound
        if (elements.length < 1) {
            throw new Asn1ConsVioException(strings[0], elements.length);
        }

        //Encoding elements of the SEQUENCE OF from last to first
        for (int i_CommitmentTypeIndication_commitmentTypeQualifier = elements.length - 1;
             i_CommitmentTypeIndication_commitmentTypeQualifier >=0;
             i_CommitmentTypeIndication_commitmentTypeQualifier--) {
            encodeLength +=
                    elements[i_CommitmentTypeIndication_commitmentTypeQualifier].encode(berbuf,true);

        }

        if (explicit) {
            encodeLength += berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        }

        return encodeLength;
    }

    /**
     * Prints this <code>CommitmentTypeIndication_commitmentTypeQualifier</code> object to
     * the given PrintStream at specified indentation level.
     *
     * @param _out    The PrintStream to print this <code>
     *                CommitmentTypeIndication_commitmentTypeQualifier</code> object to.
     * @param _varName The variable name to print out.
     * @param _level   The number of tab indentations to precede before the variable name
     *                when printing.
     */
    @Override
    public void print(final PrintStream _out, final String _varName, int _level) {
        String array_name;
        //printing array elements
        if (elements != null) {
            for (int i_CommitmentTypeIndication_commitmentTypeQualifier = 0;
                 i_CommitmentTypeIndication_commitmentTypeQualifier < elements.length;
                 i_CommitmentTypeIndication_commitmentTypeQualifier++) {
                array_name = _varName + "" + i_CommitmentTypeIndication_commitmentTypeQualifier + "";
                elements[i_CommitmentTypeIndication_commitmentTypeQualifier].print(_out, array_name, _level);
            }
        }

    }

    /**
     * Reverses the XOR masking of a string constant.
     */
    private static String decodeString(String masked) {
        char[] chars = masked.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 5) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 125;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[k] = (char) (chars[k] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * String constants, unmasked at class initialization.
     */
    private static final String[] strings;

    static{
        String[] __s = {
                "", ""
        };
        for (int k = 0; k < __s.length; k++) {
            __s[k] = decodeString(__s[k]);
        }
        setKey(KeyConstants.DecodeKey);
        strings = __s;
    }

}
