/*
 * Holds a two-element ASN.1 SEQUENCE, a UTF8String pair (anahtarKarti, anahtarID) followed by an
 * OCTET STRING (anahtar), and converts it to and from BER through the ASN.1 runtime. decode clears
 * the fields through init and then reads the elements in that declared order. encode writes them
 * last to first into the encode buffer and can then add the SEQUENCE header. All three elements
 * are required in both directions, and the static elementNames table, built once at class load,
 * supplies the names used in exceptions and by print.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAKartAnahtar extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    public Asn1UTF8String anahtarKarti;

    public Asn1UTF8String anahtarID;

    public Asn1OctetString anahtar;

    /**
     * Ten names, indexed separately by each method: decode uses 3 to 5, encode 0 to 2 and print 6
     * to 9.
     */
    private static final String[] elementNames;

    // The element names are stored masked; each character is XORed with a repeating five-value key.
    static {
        String[] masked = { "", "", "", "", "", "", "", "", "", "" };
        String[] names = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            // The key cycles with the character position, so index 7 takes 7 % 5 = 2 and key 80,
            // and index 10 wraps back to 0 and key 97.
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            // Interning makes equal names share one String instance.
            names[n] = new String(chars).intern();
        }
        elementNames = names;
        // Runs once per class initialization, after elementNames has been assigned.
        setKey(KeyConstants.DecodeKey);
    }

    /**
    * Constructor.  Calls {@link #init init} method.
    */
    public ESYAKartAnahtar () {
        // All three elements start null, so encode throws until each one is set.
        init ();
    }

    /**
    * Convenience constructor that initializes all components of this type.
    */
    public ESYAKartAnahtar (
        Asn1UTF8String anahtarKarti_, 
        Asn1UTF8String anahtarID_, 
        Asn1OctetString anahtar_)
    {
        // Stores the given objects as they are; any null argument makes a later encode throw
        // Asn1MissingRequiredException.
        anahtarKarti = anahtarKarti_;
        anahtarID = anahtarID_;
        anahtar = anahtar_;
    }

    /** Convenience initializer. */
    public ESYAKartAnahtar(
        String anahtarKarti_, 
        String anahtarID_, 
        byte[] anahtar_)
    {
        // Wraps the plain Java values in new runtime objects, one for each element.
        anahtarKarti = new Asn1UTF8String(anahtarKarti_);
        anahtarID = new Asn1UTF8String(anahtarID_);
        anahtar = new Asn1OctetString(anahtar_);
    }

    /**
    * Initialize all members of this type to their default values.
    */
    public void init () {

        anahtarKarti = null;

        anahtarID = null;

        anahtar = null;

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
            // With explicit set, the SEQUENCE tag and length are read here and seqLen is the
            // content length; otherwise the caller has already consumed them and passes the length
            // as expLen.
            if (explicit) {
                seqLen = matchTag(_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            }
            else {
                seqLen = expLen;
            }

            // Clears earlier values before reading, so a decode that throws part way leaves only
            // the elements read so far.
            init ();

            // Bounds element matching to seqLen bytes of content.
            Asn1BerDecodeContext _aBDC = new Asn1BerDecodeContext (_b, seqLen);
            IntHolder holder = new IntHolder ();

    try {
                // Matches universal class, primitive form, tag 12 (UTF8String); the element length
                // lands in holder.value and the element's decode gets explicit=true so it reads
                // its own tag.
                if (_aBDC.matchElemTag ((short)0, (short)0, 12, holder, false)) {
                    anahtarKarti = new Asn1UTF8String ();
                    anahtarKarti.decode (_b, true, holder.value);

                    // With the stop flag set, this throws right after a successful read and names
                    // the element.
                    if (stop) throw new Asn1MissingRequiredException (_b, elementNames[4]);
                }

                else {
                    throw new Asn1MissingRequiredException (_b, elementNames[4]);
                }

    try {
                // Elements are positional: two UTF8String elements in a row fill anahtarKarti and
                // then anahtarID.
                if (_aBDC.matchElemTag ((short)0, (short)0, 12, holder, false)) {
                    anahtarID = new Asn1UTF8String ();
                    anahtarID.decode (_b, true, holder.value);

                    if (stop) throw new Asn1MissingRequiredException (_b, elementNames[5]);
                }

                else {
                    throw new Asn1MissingRequiredException (_b, elementNames[5]);
                }

    try {
                // Tag 4 is OCTET STRING; a third element that is missing or has another tag fails
                // here.
                if (_aBDC.matchElemTag ((short)0, (short)0, 4, holder, false)) {
                    anahtar = new Asn1OctetString ();
                    anahtar.decode (_b, true, holder.value);

                    if (stop) throw new Asn1MissingRequiredException (_b, elementNames[3]);
                }

                else {
                    throw new Asn1MissingRequiredException (_b, elementNames[3]);
                }

    // If bytes remain, a further element tagged 12 or 4 is taken as a repeated element and raises
    // Asn1SeqOrderException, while any other tag, for example INTEGER (2), makes decode return and
    // leaves that element unread.
    if (!_aBDC.expired ()) {
                tmpTag = _b.peekTag ();
                    if (!tmpTag.equals ((short)0, (short)0, 12) &&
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
        // Sums the bytes written for the content, and this sum later serves as the SEQUENCE
        // length.
        int _bytesEncoded = 0;

        boolean stop = _esyaValues.stopFlag;

        try {
            // Written first because the encoding runs from the last element back to the first, the
            // reverse of the decode order.
            if (anahtar != null) {
                _bytesEncoded += anahtar.encode (_b, true);

                // With the stop flag set, encoding throws after writing this element.
                if (stop) throw new Asn1MissingRequiredException (elementNames[2]);
            }
            
            else {
                throw new Asn1MissingRequiredException (elementNames[2]);
            }

            if (anahtarID != null) {
                _bytesEncoded += anahtarID.encode (_b, true);

                if (stop) throw new Asn1MissingRequiredException (elementNames[1]);
            }
            
            else {
                throw new Asn1MissingRequiredException (elementNames[1]);
            }

            if (anahtarKarti != null) {
                _bytesEncoded += anahtarKarti.encode (_b, true);

                if (stop) throw new Asn1MissingRequiredException (elementNames[0]);
            }
            
            else {
                throw new Asn1MissingRequiredException (elementNames[0]);
            }

        }
        catch (Asn1Exception e) {
            throw e;
        }

        if (explicit) {
            // The tag and length go in front of the content and their size is added, so the return
            // value is the full length; with explicit false only the content length is returned.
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
        _out.println (_varName + elementNames[7]);

    try {

            if (anahtarKarti != null) {
                anahtarKarti.print (_out, elementNames[8], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException  e) {
            throw e;
        }

    try {

            if (anahtarID != null) {
                anahtarID.print (_out, elementNames[6], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException  e) {
            throw e;
        }

    try {

            if (anahtar != null) {
                anahtar.print (_out, elementNames[9], _level + 1);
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
