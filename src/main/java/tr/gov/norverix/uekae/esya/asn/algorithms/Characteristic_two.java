/*
 * Holds a BER SEQUENCE of an integer m, an object identifier basis and an open-type parameters
 * value, and converts it to and from BER through the asn1j runtime. decode requires all three
 * components in that order and rejects a repeated INTEGER or OBJECT IDENTIFIER after them. encode
 * writes the components last-to-first, then adds the SEQUENCE header, and fails if any component
 * is null. A static table built when the class loads supplies names for error messages and print
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Characteristic_two
extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public Asn1Integer m;
    public Asn1ObjectIdentifier basis;
    public Asn1OpenType parameters;

    /**
     * Six entries, indices 0 to 5, shared by all instances and read only by index.
     */
    private static final String[] stringTable;
    static {
        // Table entries are stored masked with a repeating five-value XOR mask
        String[] encoded = { "", "", "", "", "", "" };
        String[] table = new String[6];
        for (int pass = 0; pass < encoded.length; pass++) {
            char chars[] = encoded[pass].toCharArray();
            // Uses the same position-modulo-5 masking as CFBParameters but with its own five
            // masks; for example, position 4 takes the default mask 96.
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0: mask = 105; break;
                    case 1: mask = 24; break;
                    case 2: mask = 113; break;
                    case 3: mask = 112; break;
                    default: mask = 96; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            table[pass] = new String(chars).intern();
        }
        stringTable = table;
        // Runs after stringTable is assigned, passing AlgorithmsRuntimeKey.key to setKey.
        setKey(AlgorithmsRuntimeKey.key);
    }


    /**
     * All three components start null, and encode rejects the object until each one is set.
     */
    public Characteristic_two()
    { init(); }

    /**
     * Stores the given references without checks; none of them has to be non-null until encode.
     */
    public Characteristic_two(Asn1Integer m_, Asn1ObjectIdentifier basis_, Asn1OpenType parameters_)
    {
        m = m_;
        basis = basis_;
        parameters = parameters_;
    }

    /**
     * basis_ holds the OID arcs as ints, which are wrapped in an Asn1ObjectIdentifier; parameters_
     * is kept as given.
     */
    public Characteristic_two(long m_, int[] basis_, Asn1OpenType parameters_)
    {
        m = new Asn1Integer(m_);
        basis = new Asn1ObjectIdentifier(basis_);
        parameters = parameters_;
    }

    public void init()
    {
        m = null;
        basis = null;
        parameters = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
    {
        int bytesDecoded;
        IntHolder encodingLen = new IntHolder();

        // Read once per call; each decode step goes on only while it is false, otherwise a
        // missing-required exception is thrown.
        boolean flag = _algorithmsValues.flag;

        // With explicit set, the SEQUENCE tag is matched here and its content length replaces
        // implicitLength.
        if (explicit) {
            try {
                implicitLength = matchTag(_decBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        bytesDecoded = implicitLength;

        // Clears earlier values, so after a failed decode only the components read in this call
        // are set.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decBuf, bytesDecoded);

        try {
            // INTEGER (universal tag 2) must come first, as m.
            if (context.matchElemTag((short)0, (short)0, 2, encodingLen, false)) {
                m = new Asn1Integer();
                m.decode(_decBuf, true, encodingLen.value);
                if (!flag){
                    // OBJECT IDENTIFIER (universal tag 6) must come after m, as basis.
                    if (context.matchElemTag((short)0, (short)0, 6, encodingLen, false)) {
                        basis = new Asn1ObjectIdentifier();
                        basis.decode(_decBuf, true, encodingLen.value);
                        if (!flag){
                            // parameters is required in practice: if the SEQUENCE contents end
                            // right after basis, decoding fails rather than leaving parameters
                            // null.
                            if (!context.expired())
                            {
                                parameters = new Asn1OpenType();
                                // An open type takes the next element whatever its tag, so
                                // parameters receives the whole element that follows basis.
                                parameters.decode(_decBuf, true, 0);
                                if (!flag){
                                    // Leftover content that starts with another INTEGER or OBJECT
                                    // IDENTIFIER is an ordering error; any other trailing element
                                    // is left unread and decoding succeeds.
                                    if (!context.expired())
                                    {
                                        Asn1Tag readTag;
                                        readTag = _decBuf.peekTag();
                                        if (readTag.equals((short)0, (short)0, 2) || readTag.equals((short)0, (short)0, 6))
                                        {
                                            throw new Asn1SeqOrderException();
                                        }

                                        return;
                                    } else {
                                        return;
                                    }
                                }else {
                                    throw new Asn1MissingRequiredException(_decBuf);
                                }
                            } else {
                                throw new Asn1MissingRequiredException(_decBuf);
                            }
                        } else {
                            throw new Asn1MissingRequiredException(_decBuf, stringTable[3]);
                        }
                    } else {
                        throw new Asn1MissingRequiredException(_decBuf, stringTable[3]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(_decBuf, "");
                }
            } else {
                throw new Asn1MissingRequiredException(_decBuf, "");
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

        // Checks run in reverse write order: parameters first, then basis, then m. A null found
        // later still throws after the earlier components have already gone into the buffer.
        if (parameters != null) {

            size += parameters.encode(_encBuf, true);
            if (!flag)
            {
                if (basis != null) {
                    size += basis.encode(_encBuf, true);
                    if (!flag)
                    {
                        if (m != null) {
                            size += m.encode(_encBuf, true);
                            if (!flag)
                            {
                                if (explicit)
                                {
                                    // For example, if parameters, basis and m encode to 10, 9 and
                                    // 4 bytes, size is 23, and a two-byte header makes the
                                    // returned total 25.
                                    size += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
                                }
                                return size;
                            }
                        }
                        throw new Asn1MissingRequiredException("");
                    }
                }
                throw new Asn1MissingRequiredException(stringTable[4]);
            }
        }

        // Reached when parameters is null or the flag check fails.
        throw new Asn1MissingRequiredException(stringTable[5]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent(_out, _level);
            // Prints a header line, then each non-null component one level deeper, then a closing
            // line at the original level.
            _out.println(_varName + stringTable[2]);
            if (m != null)
                m.print(_out, "", _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (basis != null)
                basis.print(_out, stringTable[1], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            // parameters is printed by the open type's own print method at the next level.
            if (parameters != null)
                parameters.print(_out, stringTable[0], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println();
    }
}
