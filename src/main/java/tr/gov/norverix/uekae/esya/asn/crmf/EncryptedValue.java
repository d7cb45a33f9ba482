/*
 * Models an encrypted value as a SEQUENCE of up to five optional, implicitly context-tagged fields
 * ([0] to [4]), followed by a required untagged BIT STRING (encValue). decode matches the optional
 * fields strictly in tag order and then requires encValue. It rejects a known tag that turns up
 * after encValue, and at the end it may flip the shared CertId.stopLoops flag when
 * BaseASNWrapper.stopLoops is set. encode writes the fields in reverse order, because the buffer
 * grows toward the front. print labels each field with an entry from the messages array that the
 * static initializer builds.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedValue extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Tag [0], constructed; optional.
     */
    public AlgorithmIdentifier intendedAlg;
    public AlgorithmIdentifier symmAlg;
    /**
     * Tag [2], primitive BIT STRING; optional.
     */
    public Asn1BitString encSymmKey;
    public AlgorithmIdentifier keyAlg;
    /**
     * Tag [4], primitive OCTET STRING; optional.
     */
    public Asn1OctetString valueHint;
    /**
     * The only required field, encoded with its universal BIT STRING tag (3) and no context tag.
     */
    public Asn1BitString encValue;
    private static final String messages[];


    /**
     * Creates a new EncryptedValue.
     */
    public EncryptedValue () {
        init();
    }

    /**
     * Creates a new EncryptedValue.
     */
    public EncryptedValue (AlgorithmIdentifier intendedAlg_,
            AlgorithmIdentifier symmAlg_,
            Asn1BitString encSymmKey_,
            AlgorithmIdentifier keyAlg_,
                           Asn1OctetString valueHint_,
            Asn1BitString encValue_) {
        intendedAlg = intendedAlg_;
        symmAlg = symmAlg_;
        encSymmKey = encSymmKey_;
        keyAlg = keyAlg_;
        valueHint = valueHint_;
        encValue = encValue_;
    }

    /**
     * Creates a new EncryptedValue.
     */
    public EncryptedValue (Asn1BitString encValue_) {
        // Only encValue is set; the optional fields keep Java's null default and are left out on
        // encode.
        encValue = encValue_;
    }

    /**
     * Creates a new EncryptedValue.
     */
    public EncryptedValue (AlgorithmIdentifier intendedAlg_,
                           AlgorithmIdentifier symmAlg_, Asn1BitString encSymmKey_,
                           AlgorithmIdentifier keyAlg_, byte[] valueHint_,
                           Asn1BitString encValue_) {
        intendedAlg = intendedAlg_;
        symmAlg = symmAlg_;
        encSymmKey = encSymmKey_;
        keyAlg = keyAlg_;
        // Wraps the raw bytes in an Asn1OctetString, so the byte-array and Asn1OctetString
        // constructors encode the same way.
        valueHint = new Asn1OctetString(valueHint_);
        encValue = encValue_;
    }


    /**
     * Clears every field, so a reused object does not keep optional values from an earlier decode
     * when the new input lacks them.
     */
    public void init () {
        intendedAlg = null;
        symmAlg = null;
        encSymmKey = null;
        keyAlg = null;
        valueHint = null;
        encValue = null;
    }

    /**
     * Decode a ASN.1 type from a BER encoded buffer
     */
    public void decode (Asn1BerDecodeBuffer  _aBuf,
                        boolean       _explicit,
                        int           _implLen)
            throws Asn1Exception, IOException {
        // Takes one snapshot of the shared flag; it decides the check after encValue and the
        // toggle at the end of decode.
        boolean stopLoops = CertId.stopLoops;

        int _len;

        try {
            if (_explicit) _len = matchTag(_aBuf, Asn1Tag.SEQUENCE);
            else _len = _implLen;
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // Resetting here ensures that an optional field not matched below ends up null.
        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_aBuf, _len);
        IntHolder _lenHolder1 = new IntHolder();
        // Matches context-specific (128) constructed (32) tag [0]; on a match the tag is consumed
        // and the content length is stored in _lenHolder1.value, and if no match occurs the field
        // stays null.
        if (_context.matchElemTag((short) 128, (short) 32, 0, _lenHolder1, true))
        {
            int _bcb1 = _aBuf.getByteCount();
            intendedAlg = new AlgorithmIdentifier();
            // Because the tag is implicit, the field is decoded without a tag of its own, using
            // the length read with the context tag.
            intendedAlg.decode(_aBuf, false, _lenHolder1.value);
            int _bda1 = _aBuf.getByteCount() - _bcb1;
            try {
                // The bytes consumed must equal the declared length; for example, a declared
                // length of 11 with 9 bytes read throws, while a length of -9999 skips the check.
                if ((_bda1 != _lenHolder1.value) && (_lenHolder1.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        if (_context.matchElemTag((short) 128, (short) 32, 1, _lenHolder1, true))
        {
            int _bcb1 = _aBuf.getByteCount();
            symmAlg = new AlgorithmIdentifier();
            symmAlg.decode(_aBuf, false, _lenHolder1.value);
            int _bda1 = _aBuf.getByteCount() - _bcb1;
            try {
                if ((_bda1 != _lenHolder1.value) && (_lenHolder1.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // Primitive form (0), because a BIT STRING under an implicit tag is not constructed.
        if (_context.matchElemTag((short) 128, (short) 0, 2, _lenHolder1, true))
        {
            int _bcb1 = _aBuf.getByteCount();
            encSymmKey = new Asn1BitString();
            encSymmKey.decode(_aBuf, false, _lenHolder1.value);
            int _bda1 = _aBuf.getByteCount() - _bcb1;
            try {
                if ((_bda1 != _lenHolder1.value) && (_lenHolder1.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        if (_context.matchElemTag((short) 128, (short) 32, 3, _lenHolder1, true))
        {
            int _bcb1 = _aBuf.getByteCount();
            keyAlg = new AlgorithmIdentifier();
            keyAlg.decode(_aBuf, false, _lenHolder1.value);
            int _bda1 = _aBuf.getByteCount() - _bcb1;
            try {
                if ((_bda1 != _lenHolder1.value) && (_lenHolder1.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // valueHint uses primitive tag [4], the last optional field; checks go in tag order, so an
        // element that is out of order is not matched here.
        if (_context.matchElemTag((short) 128, (short) 0, 4, _lenHolder1, true))
        {
            int _bcb1 = _aBuf.getByteCount();
            valueHint = new Asn1OctetString();
            valueHint.decode(_aBuf, false, _lenHolder1.value);
            int _bda1 = _aBuf.getByteCount() - _bcb1;
            try {
                if ((_bda1 != _lenHolder1.value) && (_lenHolder1.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        try {
            // Expects the universal (0) primitive BIT STRING tag 3 with no context tag; the tag is
            // read again by the explicit decode of encValue.
            if (_context.matchElemTag((short) 0, (short) 0, 3, _lenHolder1, false))
            {
                encValue = new Asn1BitString();
                encValue.decode(_aBuf, true, _lenHolder1.value);
            }
            else
            {
                // A missing encValue always fails the decode, whatever was found before it.
                throw new Asn1MissingRequiredException(_aBuf, messages[1]);
            }

            if (stopLoops) {
                // When the shared flag was set at entry, decoding fails here even though encValue
                // was read.
                throw new Asn1MissingRequiredException(_aBuf, messages[1]);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }


        // Bytes left in the context after encValue are checked: one of this type's own tags there
        // means the fields came in the wrong order, while any other tag is left unread.
        if (!_context.expired())
        {
            Asn1Tag _tag = _aBuf.peekTag();
            try {
                if ((_tag.equals((short) 128, (short) 32, 0)) ||
                        (_tag.equals((short) 128, (short) 32, 1)) || (_tag.equals((short) 128, (short) 0, 2)) ||
                        (_tag.equals((short) 128, (short) 32, 3)) || (_tag.equals((short) 128, (short) 0, 4)) ||
                        (_tag.equals((short) 0, (short) 0, 3)))
                {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Sets CertId.stopLoops to the opposite of the value captured at entry; this happens only
        // when BaseASNWrapper.stopLoops is set, and it changes the behaviour of later calls in
        // other types.
        if (BaseASNWrapper.stopLoops) {
            CertId.stopLoops = (!stopLoops);
        }
    }

    /**
     * Encode a ASN.1 type into a BER encoded buffer
     */
    public int encode (Asn1BerEncodeBuffer  _aBuf, boolean _explicit)
            throws Asn1Exception {
        int _size = 0;


        try {
            // The required field is encoded first because the buffer grows toward the front, which
            // puts encValue last in the output.
            if (encValue != null)
            {
                _size += encValue.encode(_aBuf, true);
            }
            else
            {
                throw new Asn1MissingRequiredException(messages[0]);
            }

            // Reads the shared flag directly rather than a snapshot, so a set flag makes encode
            // fail after encValue has been written.
            if (CertId.stopLoops) {
                throw new Asn1MissingRequiredException(messages[0]);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (valueHint != null)
            {
                // Encodes only the content, without a universal tag, then adds context tag [4]
                // with that content length; for example, 5 content bytes plus a 2-byte tag and
                // length add 7 to _size.
                int i = valueHint.encode(_aBuf, false);
                _size += i;
                _size += _aBuf.encodeTagAndLength((short) 128, (short) 0, 4, i);
            }

            // The remaining optional fields follow in descending tag order ([3], [2], [1], [0]),
            // so the output comes out in ascending order, matching what decode expects.
            if (keyAlg != null)
            {
                int i = keyAlg.encode(_aBuf, false);
                _size += i;
                _size += _aBuf.encodeTagAndLength((short) 128, (short) 32, 3, i);
            }

            if (encSymmKey != null)
            {
                int i = encSymmKey.encode(_aBuf, false);
                _size += i;
                _size += _aBuf.encodeTagAndLength((short) 128, (short) 0, 2, i);
            }

            if (symmAlg != null)
            {
                int i = symmAlg.encode(_aBuf, false);
                _size += i;
                _size += _aBuf.encodeTagAndLength((short) 128, (short) 32, 1, i);
            }

            if (intendedAlg != null)
            {
                int i = intendedAlg.encode(_aBuf, false);
                _size += i;
                _size += _aBuf.encodeTagAndLength((short) 128, (short) 32, 0, i);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // Example: 20 bytes of fields plus a SEQUENCE tag with a one-byte length gives 22.
        if (_explicit) _size += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _size);
        return _size;
    }

    /**
     * Print this ASN.1 type to the specified output stream.
     */
    public void print (PrintStream _out, String _varName, int _level) {
        try {
            // Prints the name followed by messages[3] as a header; fields follow one level deeper,
            // each with its own label from messages.
            indent(_out, _level); _out.println(_varName + messages[3]);
        try {


            if (intendedAlg != null)
            {
                // Each field that is present is printed at _level + 1 with a fixed label; null
                // fields produce no output.
                intendedAlg.print(_out, messages[5], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {

            if (symmAlg != null)
            {
                symmAlg.print(_out, messages[2], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {

            if (encSymmKey != null)
            {
                encSymmKey.print(_out, messages[6], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {

            if (keyAlg != null)
            {
                keyAlg.print(_out, messages[7], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {

            if (valueHint != null)
            {
                valueHint.print(_out, messages[4], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {

            if (encValue != null)
            {
                encValue.print(_out, messages[8], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

            // Ends the block with an empty line at the outer level.
            indent(_out, _level); _out.println("");
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }
    }


    static
    {
        // Fills the nine slots of messages in order, with l as the next slot and i as the state;
        // each character is XORed with a value picked by its position modulo 5.
        String X[] = new String[9];
        StringBuilder sb = new StringBuilder();
        int i = -1;
        int l = 0;
        for (;;)
        {
            char c[] = sb.toString().toCharArray();
            int j = c.length;
            // a one-character string has its character decoded before the length check
            boolean k = j == 1;
            for (int p = 0; k || p < j; p++)
            {
                k = false;
                int d;
                switch (p % 5)
                {
                case 0: // '\0'
                    d = 62;
                    break;

                case 1: // '\001'
                    d = 84;
                    break;

                case 2: // '\002'
                    d = 7;
                    break;

                case 3: // '\003'
                    d = 63;
                    break;

                default:
                    d = 123;
                    break;
                }
                c[p] ^= d;
            }
            String s = (new String(c)).intern();
            // The first pass (i = -1) takes the default branch and stores slot 0; each case n from
            // 0 to 6 then stores slot n + 1 and moves to n + 1, and case 7 stores slot 8 and
            // leaves the loop.
            switch (i)
            {
            case 0: // '\0'
                X[l] = s;
                l = 2;
                sb = new StringBuilder();
                i = 1;
                continue;

            case 1: // '\001'
                X[l] = s;
                l = 3;
                sb = new StringBuilder();
                i = 2;
                continue;

            case 2: // '\002'
                X[l] = s;
                l = 4;
                sb = new StringBuilder();
                i = 3;
                continue;

            case 3: // '\003'
                X[l] = s;
                l = 5;
                sb = new StringBuilder();
                i = 4;
                continue;

            case 4: // '\004'
                X[l] = s;
                l = 6;
                sb = new StringBuilder();
                i = 5;
                continue;

            case 5: // '\005'
                X[l] = s;
                l = 7;
                sb = new StringBuilder();
                i = 6;
                continue;

            case 6: // '\006'
                X[l] = s;
                l = 8;
                sb = new StringBuilder();
                i = 7;
                continue;

            case 7: // '\007'
                X[l] = s;
                break;

            default:
                X[l] = s;
                l = 1;
                sb = new StringBuilder();
                i = 0;
                continue;
            }
            break;
        }
        messages = X;
        // Runs only after messages is assigned and passes KeyHolder.key to setKey.
        setKey(KeyHolder.key);
    }
}
