/*
 * Holds a BER SEQUENCE with a 16-byte aes_IV octet string followed by an integer numberOfBits
 * limited to 1..128, and converts it to and from BER through the asn1j runtime. decode reads the
 * two components in order, checks both constraints and rejects a repeated component. encode checks
 * the same constraints and writes the components last-to-first, then adds the SEQUENCE header. A
 * static table built once when the class loads supplies the names used in error messages and print
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CFBParameters extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1OctetString aes_IV;
    public Asn1Integer numberOfBits;

    /**
     * Shared by every instance and read only by index, with indices 0 to 10 in use.
     */
    private static final String[] stringTable;

    static
    {
        // Table entries are stored masked with a repeating five-value XOR mask
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] table = new String[11];
        // Each character is XORed with a mask chosen by its position modulo 5, so positions 0, 5
        // and 10 share one mask; for example, position 7 gives 7 % 5 = 2 and mask 88.
        for (int pass = 0; pass < encoded.length; pass++) {
            char encodedString[] = encoded[pass].toCharArray();
            for (int index = 0; index < encodedString.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0: mask = 52; break;
                    case 1: mask = 9; break;
                    case 2: mask = 88; break;
                    case 3: mask = 78; break;
                    default: mask = 62; break;
                }
                encodedString[index] = (char) (encodedString[index] ^ mask);
            }
            // Interning makes each entry the canonical String instance for its text.
            table[pass] = new String(encodedString).intern();
        }
        stringTable = table;
        // Runs after stringTable is assigned, passing AlgorithmsRuntimeKey.key to setKey as the
        // last step of class initialisation.
        setKey(AlgorithmsRuntimeKey.key);
    }

    public CFBParameters()
    {
        // Both components start null, so encode rejects this object until both are set.
        init();
    }

    public CFBParameters(Asn1OctetString aes_IV_, Asn1Integer numberOfBits_)
    {
        // Stores the given objects as they are; the 16-byte and 1..128 constraints are not checked
        // here but in encode and decode.
        aes_IV = aes_IV_;
        numberOfBits = numberOfBits_;
    }

    public CFBParameters(byte[] aes_IV_, long numberOfBits_)
    {
        // An IV that is not 16 bytes long or a count outside 1..128 is accepted here and rejected
        // later by encode.
        aes_IV = new Asn1OctetString(aes_IV_);
        numberOfBits = new Asn1Integer(numberOfBits_);
    }

    public void init()
    {
        aes_IV = null;
        numberOfBits = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException
    {
        int bytesDecoded;
        IntHolder encodingLen = new IntHolder();

        // With explicit set, the outer SEQUENCE tag is read first and its length replaces
        // implicitLength; otherwise the caller has already consumed the tag and passes the content
        // length.
        if (explicit) {
            try {
                implicitLength = matchTag(_decBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        bytesDecoded = implicitLength;

        // Clears values left by any earlier decode, so after a failure part-way only the
        // components read in this call are set.
        init();
        // The context limits reading to the SEQUENCE contents, so expired() reports when those
        // bytes are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decBuf, bytesDecoded);

        try {
            // Universal class, primitive form, tag 4 is OCTET STRING; a missing IV is reported
            // before anything else is read.
            if (context.matchElemTag((short)0, (short)0, 4, encodingLen, false)) {
                aes_IV = new Asn1OctetString();
                aes_IV.decode(_decBuf, true, encodingLen.value);
                {
                    // For example, a 12-byte string throws a constraint violation that carries 12.
                    if (!(aes_IV.getLength() == 16)) {
                        throw new Asn1ConsVioException(stringTable[8], aes_IV.getLength());
                    }
                }
                // Tag 2 is INTEGER; numberOfBits must come directly after the IV.
                if (context.matchElemTag((short)0, (short)0, 2, encodingLen, false)) {
                    numberOfBits = new Asn1Integer();
                    numberOfBits.decode(_decBuf, true, encodingLen.value);
                    {
                        // The two bounds are checked separately: 0 fails here, 129 fails the next
                        // check, and 1 and 128 both pass.
                        if (!(numberOfBits.value >= 1)) {
                            throw new Asn1ConsVioException(stringTable[7], numberOfBits.value);
                        }
                    }
                    {
                        if (!(numberOfBits.value <= 128)) {
                            throw new Asn1ConsVioException(stringTable[7], numberOfBits.value);
                        }
                    }
                    // Leftover content that starts with another OCTET STRING or INTEGER means a
                    // component was repeated or out of order; any other trailing element is left
                    // unread and decoding still succeeds.
                    if (!context.expired()) {
                        Asn1Tag readTag = _decBuf.peekTag();
                        if (readTag.equals((short)0, (short)0, 4) || readTag.equals((short)0, (short)0, 2)) {
                            throw new Asn1SeqOrderException();
                        }

                        return;
                    } else {
                        return;
                    }
                } else {
                    throw new Asn1MissingRequiredException(_decBuf, stringTable[9]);
                }
            } else {
                throw new Asn1MissingRequiredException(_decBuf, stringTable[10]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit)
            throws Asn1Exception
    {
        int size = 0;
        boolean flag = _algorithmsValues.flag;

        // Components are written last-to-first because the encode buffer fills from its end, so
        // numberOfBits goes in before aes_IV, and size adds up their encoded lengths.
        if (numberOfBits != null) {
            if (!(numberOfBits.value >= 1))
                throw new Asn1ConsVioException(stringTable[4], numberOfBits.value);

            if (!(numberOfBits.value <= 128))
                throw new Asn1ConsVioException(stringTable[4], numberOfBits.value);

            size += numberOfBits.encode(_encBuf, true);
            // Each step goes on only while _algorithmsValues.flag is false; otherwise control
            // falls through to a missing-required exception.
            if (!flag)
            {
                if (aes_IV != null)
                {
                    if (!(aes_IV.getLength() == 16))
                        throw new Asn1ConsVioException(stringTable[6], aes_IV.getLength());

                    size += aes_IV.encode(_encBuf, true);
                    if (!flag)
                    {
                        if (explicit)
                        {
                            // The header uses the content length built up so far: a 16-byte IV (18
                            // bytes encoded) plus numberOfBits 128 (4 bytes encoded) gives 22, and
                            // the two-byte header makes the result 24.
                            size += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
                        }
                        return size;
                    }
                }
                throw new Asn1MissingRequiredException(stringTable[5]);
            }
        }

        // Reached when numberOfBits is null or the flag check fails.
        throw new Asn1MissingRequiredException(stringTable[3]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent(_out, _level);
            // Prints a header line, then each non-null component one level deeper, then a closing
            // line at the original level.
            _out.println(_varName + stringTable[2]);
            if (aes_IV != null)
                aes_IV.print(_out, stringTable[0], _level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        try {
            if (numberOfBits != null)
                numberOfBits.print(_out, stringTable[1], _level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println();
    }
}
