/*
 * Holds a two-field ASN.1 SEQUENCE of an object identifier and an open-type value, and converts it
 * to and from BER. Decoding reads the identifier and then the value inside the sequence length.
 * Encoding writes them in the reverse order and then adds the sequence header. Both fields must be
 * non-null to encode, and decoding fails unless both are present. A static table of labels is
 * built at class load and is used for error messages and for print.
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

import java.io.IOException;
import java.io.PrintStream;

public class EncryptionInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * The identifier that says what kind of data the value field carries.
     */
    public Asn1ObjectIdentifier encryptionInfoType;
    /**
     * Kept as raw encoded bytes of one complete element, so any content type can be carried
     * without parsing it.
     */
    public Asn1OpenType encryptionInfoValue;

    public EncryptionInfo() {
        init();
    }

    public EncryptionInfo(Asn1ObjectIdentifier encryptionInfoType_,
                          Asn1OpenType   encryptionInfoValue_)
    {
        this.encryptionInfoType = encryptionInfoType_;
        this.encryptionInfoValue = encryptionInfoValue_;
    }

    /**
     * Builds the identifier from an array of arcs, for example {1, 2, 3}.
     */
    public EncryptionInfo(int[] encryptionInfoType_,
                          Asn1OpenType   encryptionInfoValue_)
    {
        this.encryptionInfoType = new Asn1ObjectIdentifier(encryptionInfoType_);
        this.encryptionInfoValue = encryptionInfoValue_;
    }

    public void init()
    {
        this.encryptionInfoType = null;
        this.encryptionInfoValue = null;
    }

    /**
     * With explicit false, len must be the content length of a SEQUENCE whose tag has already been
     * read.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
         throws Asn1Exception, IOException
    {
        int seqLen;
int b = CMSVersion.controlFlag;int b2 = b;

        if (explicit) {
            try {
                seqLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) { throw e; }
        }
        else
            seqLen = len;

        // Clears both fields first, so a failed decode never leaves values from an earlier decode
        // behind.
        init();
        // The context tracks how much of seqLen remains, and expired() reports when all of it has
        // been consumed.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, seqLen);
        IntHolder lenHolder = new IntHolder();

        try {
            // Matches universal class, primitive form and tag 6, which is OBJECT IDENTIFIER; any
            // other first element is treated as a missing required field.
            if (context.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
                encryptionInfoType = new Asn1ObjectIdentifier();
                encryptionInfoType.decode(buffer, true, lenHolder.value);
                // The decode continues only while CMSVersion.controlFlag reads zero; any other
                // value raises a missing-required exception.
                if (b2==0) { 
				
				// If the sequence ended right after the identifier, the required value is absent.
				if (context.expired())
					throw new Asn1MissingRequiredException(buffer);

                encryptionInfoValue = new Asn1OpenType();
                // Length 0 makes the open type take its length from the next tag-length header, so
                // it reads exactly one element.
                encryptionInfoValue.decode(buffer, true, 0);
                } else
                    throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
                if (b2==0) { 

                // Leftover bytes that start with another identifier mean the elements are out of
                // order, so they are rejected instead of silently ignored.
                if (!context.expired()) {
                    Asn1Tag tagNode = buffer.peekTag ();
                    if (tagNode.equals (Asn1Tag.UNIVERSAL, Asn1Tag.PRIMITIVE, Asn1Type.OBJECT_IDENTIFIER))
                        throw new Asn1SeqOrderException ();
                }

                } else
                    throw new Asn1MissingRequiredException(buffer);
            } else
                throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
        } catch (Asn1Exception e) {
            throw e;
        }

    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int dataLen;
int b = CMSVersion.controlFlag;
int b3 = b;

        dataLen = 0;
        try {
            // The BER buffer fills from the end, so the last field is encoded first and the
            // returned lengths add up to the content length.
            if (encryptionInfoValue != null) {
                dataLen += encryptionInfoValue.encode(buffer, true);
                if (b3==0) { 
                if (encryptionInfoType != null) {
                    dataLen += encryptionInfoType.encode(buffer, true);
                if (b3==0) { 

                // The SEQUENCE header is added only when explicit is true; otherwise the caller
                // supplies the tag.
                if (explicit) {
                    dataLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                            dataLen);
                }

                } else
                    throw new Asn1MissingRequiredException(fieldNames[5]);
                } else
                    throw new Asn1MissingRequiredException(fieldNames[5]);
                } else
                    throw new Asn1MissingRequiredException(fieldNames[4]);
            } else
                throw new Asn1MissingRequiredException(fieldNames[4]);
        } catch (Asn1Exception e) {
            throw e;
        }

        return dataLen;
    }

    /**
     * Prints the fields one level deeper than the variable name and skips any field that is null.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + fieldNames[2]);

        try {
            if (encryptionInfoType != null)
                encryptionInfoType.print(_out, fieldNames[3], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (encryptionInfoValue != null)
                encryptionInfoValue.print(_out, fieldNames[1], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] fieldNames;

    static {
        fieldNames = new String[] {
                decodeString(""), decodeString(""), decodeString(""),
                decodeString(""), decodeString(""), decodeString(""),
        };
		Asn1Type.setKey(KeyConstants.DecodeKey);
    }

    // Strings are stored XOR-masked and unmasked once at class load.
    private static String decodeString(String s) {
        // Each character is XORed with a mask picked by its position mod 5; for example, index 7
        // gives 7 % 5 = 2, so the mask is 22.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
