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

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 &#40;Abstract Syntax Notation 1&#41; SEQUENCE class:
 * <code>CommitmentTypeQualifier</code>.
 *
 * <pre>
 * CommitmentTypeQualifier ::=
 *    SEQUENCE {
 *  commitmentTypeIdentifier CommitmentTypeIdentifier,
 *  qualifier ANY DEFINED BY commitmentTypeIdentifier }
 * </pre>
 */
public class CommitmentTypeQualifier extends Asn1Type {

    /**
     * Field <code>commitmentTypeIdentifier</code> of type <code><a href="tr.gov.norverix.uekae.esya.asn/cms/CommitmentTypeQualifier.java">Asn1ObjectIdentifier</a></code>.
     */
    public Asn1ObjectIdentifier commitmentTypeIdentifier;

    /**
     * Field <code>qualifier</code> of type <code>com.objsys.asn1j.runtime.Asn1OpenType</code>.
     */
    public Asn1OpenType qualifier;

    private static final long serialVersionUID = 55L;

    /**
     * Constructs a <code>CommitmentTypeQualifier</code> object. The
     * variables of this object are initialized later while decoding.
     */
    public CommitmentTypeQualifier() {
        init();
    }

    /**
     * Constructs a <code>CommitmentTypeQualifier</code> object. The
     * variables of this object are initialized with given parameters.
     *
     * @param commitmentTypeIdentifier_ Required.
     * @param qualifier_               Required.
     */
    public CommitmentTypeQualifier(Asn1ObjectIdentifier commitmentTypeIdentifier_, Asn1OpenType qualifier_) {
        commitmentTypeIdentifier = commitmentTypeIdentifier_;
        qualifier = qualifier_;
    }

    /**
     * Constructs a <code>CommitmentTypeQualifier</code> object. The
     * variables of this object are initialized with given parameters.
     *
     * @param commitmentTypeIdentifier_ Required.
     * @param qualifier_               Required.
     */
    public CommitmentTypeQualifier(int[] commitmentTypeIdentifier_, Asn1OpenType qualifier_) {
        commitmentTypeIdentifier = new Asn1ObjectIdentifier(commitmentTypeIdentifier_);
        qualifier = qualifier_;
    }

    /**
     * Resets the variables of this <code>CommitmentTypeQualifier</code>
     * object.
     */
    public void init() {
        commitmentTypeIdentifier = null;
        qualifier = null;
    }

    /**
     * Decodes this <code>CommitmentTypeQualifier</code> object from the
     * given input ASN.1 buffer. If some required element or component is
     * missing in <second>tlvByteCount</second>, decoding stops by <code>
     * Asn1MissingRequiredException</code>. If the number of components exceed
     * the number of components of this <code>CommitmentTypeQualifier</code>,
     * decoding stops by <code>Asn1SeqOrderException</code>.
     *
     * @param berbuf   The input ASN.1 buffer from which this <code>
     *                 CommitmentTypeQualifier</code> object will be decoded.
     * @param mustMatch A boolean flag indicating whether or not the tag of this
     *                 type (i.e. the first identifier octets of this type) has
     *                 already been matched by the caller. If omitted, it is set
     *                 to false. It should be set to true when the caller has
     *                 already peeked the tag and knows that it matches that of
     *                 this <code>CommitmentTypeQualifier</code>. In this case,
     *                 decoding will begin immediately after the tag, i.e. with
     *                 the length octets of this type.
     * @param tlvByteCount if <second>mustMatch</second> is set to false, it's
     *                 value is used to set the decode context, otherwise it is not used.
     * @throws IOException       if thrown by buffer operations.
     * @throws Asn1Exception   if any other decode-specific error occured.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer berbuf, boolean mustMatch,
                       int tlvByteCount) throws Asn1Exception, java.io.IOException {
        int bytesDecoded;

        //'SEQUENCE' tag decoding
        if (mustMatch)
            bytesDecoded = matchTag(berbuf, Asn1Tag.SEQUENCE);
        else
            bytesDecoded = tlvByteCount; //content of length field

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(berbuf, bytesDecoded);
        IntHolder elemLen = new IntHolder();

        if (((context.matchElemTag((short) 0x00, (short) 0x00, (int) 0x06, elemLen, false)))) {
            commitmentTypeIdentifier = new Asn1ObjectIdentifier();
            commitmentTypeIdentifier.decode(berbuf, true, elemLen.value);
            if (!(context.expired())) {
                qualifier = new Asn1OpenType();
                qualifier.decode(berbuf, true, 0);
            } else {
                throw new Asn1MissingRequiredException(berbuf);
            }
        } else {
            throw new Asn1MissingRequiredException(berbuf, strings[5]);
        }

        if (!(context.expired())) {
            Asn1Tag tag = berbuf.peekTag();
            if ((tag.equals(((short) 0x00), ((short) 0x00), (int) 0x06)))
                throw new Asn1SeqOrderException();
        }

    }

    /**
     * Encodes this <code>CommitmentTypeQualifier</code> object to the given
     * output ASN.1 buffer. If any required component is missing in this object
     * encoding stops by <code>Asn1MissingRequiredException</code>.
     *
     * @param berbuf    The output ASN.1 buffer to which this <code>
     *                  CommitmentTypeQualifier</code> object will be encoded.
     * @param explicit A boolean flag indicating whether or not this type is being
     *                  explicitly tagged. If omitted, it is implicitly assumed to be
     *                  false (i.e. IMPLICIT tagging). This only affects whether or
     *                  not the encoding will contain this type's tag and length.
     * @return the number of encoded bytes.
     * @throws Asn1Exception if any encode-specific error occured.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer berbuf, boolean explicit) throws Asn1Exception {
        int encodeLength = 0;

        if (qualifier != null)
            encodeLength += qualifier.encode(berbuf, true);
        else
            throw (new Asn1MissingRequiredException(strings[3]));

        if (commitmentTypeIdentifier != null)
            encodeLength += commitmentTypeIdentifier.encode(berbuf, true);
        else
            throw (new Asn1MissingRequiredException(strings[4]));


        if (explicit) encodeLength += berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
        return encodeLength;
    }

    /**
     * Prints this <code>CommitmentTypeQualifier</code> object to the given PrintStream
     * at specified indentation level.
     *
     * @param _out    The PrintStream to print this <code>
     *                CommitmentTypeQualifier</code> object to.
     * @param _varName The variable name to print out.
     * @param _level   The number of tab indentations to precede before the variable name
     *                when printing.
     */
    @Override
    public void print(final PrintStream _out, final String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + strings[1]);

        if (commitmentTypeIdentifier != null) {
            commitmentTypeIdentifier.print(_out, strings[0], _level + 1);
        }
        if (qualifier != null) {
            qualifier.print(_out, strings[2], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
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
                    mask = 111;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 119;
                    break;
                default:
                    mask = 20;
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
                "", "", "", "", "", ""
        };
        for (int k = 0; k < __s.length; k++) {
            __s[k] = decodeString(__s[k]);
        }
        setKey(KeyConstants.DecodeKey);
        strings = __s;
    }


}
