/*
 * Holds a two-element ASN.1 SEQUENCE, a PrintableString paramName followed by an OCTET STRING
 * paramValue, and converts it to and from BER through the ASN.1 runtime. decode clears both fields
 * through init and reads them in that order, while encode writes paramValue before paramName and
 * then can wrap the bytes in a SEQUENCE header. Both elements are required, and the elementNames
 * table built at class load supplies the names for exceptions and for print.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAParametre extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    public Asn1PrintableString paramName;

    public Asn1OctetString paramValue;

    /**
     * Seven names: decode uses indexes 3 and 4, encode 5 and 6, and print 0 to 2.
     */
    private static final String[] elementNames;

    // The element names are stored masked; each character is XORed with a repeating five-value key.
    static {
        String[] masked = { "", "", "", "", "", "", "" };
        String[] names = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            // Each character takes the key for its position modulo 5, so index 6 gives 6 % 5 = 1
            // and key 75.
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            names[n] = new String(chars).intern();
        }
        elementNames = names;
        // Runs once per class initialization, after elementNames has been assigned.
        setKey(KeyConstants.DecodeKey);
    }

    /**
    * Constructor.  Calls {@link #init init} method.
    */
    public ESYAParametre () {
        // Both elements start null, so encode throws until each one is set.
        init ();
    }

    /**
    * Convenience constructor that initializes all components of this type.
    */
    public ESYAParametre (
        Asn1PrintableString paramName_, 
        Asn1OctetString paramValue_)
    {
        // Stores the given objects as they are; a null argument makes a later encode throw
        // Asn1MissingRequiredException.
        paramName = paramName_;
        paramValue = paramValue_;
    }

    /** Convenience initializer. */
    public ESYAParametre(
        String paramName_, 
        byte[] paramValue_)
    {
        // Wraps the plain Java values in new runtime objects.
        paramName = new Asn1PrintableString(paramName_);
        paramValue = new Asn1OctetString(paramValue_);
    }

    /**
    * Initialize all members of this type to their default values.
    */
    public void init () {

        paramName = null;

        paramValue = null;

    }

    /**
    * Decode this type from a BER encoded message buffer.
    */
    @Override
    public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int expLen)
        throws com.objsys.asn1j.runtime.Asn1Exception,
               IOException
    {

        // Read once so that the whole decode sees a single value of the shared flag.
        boolean stop = _esyaValues.stopFlag;
        int seqLen;
        Asn1Tag tmpTag;

        try {
            // With explicit set, the SEQUENCE tag and length are read here; otherwise the caller
            // supplies the content length in expLen.
            if (explicit) {
                seqLen = matchTag(_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            }
            else {
                seqLen = expLen;
            }

            // Clears earlier values so that a failed decode cannot leave a value from a previous
            // message.
            init ();

            // Restricts element matching to the seqLen bytes of the sequence content.
            Asn1BerDecodeContext _aBDC = new Asn1BerDecodeContext (_b, seqLen);
            IntHolder holder = new IntHolder ();

    try {
                // Universal class, primitive form, tag 19 is PrintableString; the length goes into
                // holder.value and the element's decode reads its own tag because explicit is
                // true.
                if (_aBDC.matchElemTag ((short)0, (short)0, 19, holder, false)) {
                    paramName = new Asn1PrintableString ();
                    paramName.decode (_b, true, holder.value);

                    // With the stop flag set, this throws right after a successful read and names
                    // the element.
                    if (stop) throw new Asn1MissingRequiredException (_b, elementNames[3]);
                }

                else {
                    throw new Asn1MissingRequiredException (_b, elementNames[3]);
                }

    try {
                // Tag 4 is OCTET STRING, and it must come second; a missing or differently tagged
                // element raises Asn1MissingRequiredException.
                if (_aBDC.matchElemTag ((short)0, (short)0, 4, holder, false)) {
                    paramValue = new Asn1OctetString ();
                    paramValue.decode (_b, true, holder.value);

                    if (stop) throw new Asn1MissingRequiredException (_b, elementNames[4]);
                }

                else {
                    throw new Asn1MissingRequiredException (_b, elementNames[4]);
                }

    // If bytes remain, a next tag of 19 or 4 means a repeated element and raises
    // Asn1SeqOrderException; any other tag ends decode and leaves that element unread.
    if (!_aBDC.expired ()) {
                tmpTag = _b.peekTag ();
                    if (!tmpTag.equals ((short)0, (short)0, 19) &&
                        !tmpTag.equals ((short)0, (short)0, 4)) {
                    return;
                }

                throw new Asn1SeqOrderException ();
            }
        }
            catch (Asn1Exception e) {
                throw e;
            }

}
            catch (Asn1Exception e) {
                throw e;
            }

        }
        catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
    * Encode this type onto a BER/DER encoded message buffer.
    */
    @Override
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit) 
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        // Bytes written for the content, later used as the SEQUENCE length.
        int _bytesEncoded = 0;

        boolean stop = _esyaValues.stopFlag;

        try {
            // paramValue is written before paramName, the reverse of the order in which decode
            // reads them.
            if (paramValue != null) {
                _bytesEncoded += paramValue.encode (_b, true);

                if (stop) throw new Asn1MissingRequiredException (elementNames[6]);
            }
            
            else {
                throw new Asn1MissingRequiredException (elementNames[6]);
            }

            if (paramName != null) {
                _bytesEncoded += paramName.encode (_b, true);

                if (stop) throw new Asn1MissingRequiredException (elementNames[5]);
            }
            
            else {
                throw new Asn1MissingRequiredException (elementNames[5]);
            }

        }
        catch (Asn1Exception e) {
            throw e;
        }

        // Adds the tag and length in front of the content and their size, so the result is the
        // full encoded length; with explicit false only the content length is returned.
        if (explicit) {
            _bytesEncoded += _b.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _bytesEncoded);
        }

        return _bytesEncoded;
    }

    /**
    * Print this type to a stream in a nested format.
    */
    @Override
    public void print (PrintStream _out, String _varName, int _level) {
                                                                                                        
        // Prints the header at _level and each present element one level deeper; null elements are
        // skipped.
        indent (_out, _level);
        _out.println (_varName + elementNames[1]);

    try {

            if (paramName != null) {
                paramName.print (_out, elementNames[0], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException  e) {
            throw e;
        }

    try {

            if (paramValue != null) {
                paramValue.print (_out, elementNames[2], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException  e) {
            throw e;
        }
        indent (_out, _level);
        // Ends the block with an indented empty line.
        _out.println ("");
    }
}
