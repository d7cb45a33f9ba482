package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Represents the following ASN.1 structure
 * <pre>
 <code>
 * NameConstraints ::= SEQUENCE {
 * 		permittedSubtrees   [0]	GeneralSubtrees OPTIONAL,
 * 		excludedSubtrees    [1]	GeneralSubtrees OPTIONAL}
 * </code>
 * </pre>
 */
public class NameConstraints extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /*--- instance variables -----------------------------------------------*/

    public GeneralSubtrees permittedSubtrees;
    public GeneralSubtrees excludedSubtrees;

    /*--- constructors -----------------------------------------------------*/

    public NameConstraints() { init(); }

    public NameConstraints(GeneralSubtrees permittedSubtrees_, GeneralSubtrees excludedSubtrees_)
    {
        permittedSubtrees = permittedSubtrees_;
        excludedSubtrees = excludedSubtrees_;
    }

    public void init()
    {
        permittedSubtrees = excludedSubtrees = null;
    }

    /*--- public instance methods ------------------------------------------*/

    /**
     * Decodes this object from the specified BER encoder.
     * @param _buf the BER buffer to decode data from.
     * @param _explicit indicates if the identifier octets of this object
     *		should be processed.
     * @param _expLen the number of bytes used by this encoding or
     *		the indefinite length marker (-9999).
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expLen)
            throws Asn1Exception, java.io.IOException
    {
        try {
            int len = 0;
            if (_explicit) {
                try { len = matchTag(_buf, Asn1Tag.SEQUENCE); }
                catch (Asn1Exception ex) { throw ex; }
            }
            else { len = _expLen; }
            init();
            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, len);
            IntHolder lenHolder = new IntHolder();
            if (_context.matchElemTag(
                    (short)128, (short)32, 0, lenHolder, true))
            {
                {
                    int startCount = _buf.getByteCount();
                    permittedSubtrees = new GeneralSubtrees();
                    permittedSubtrees.decode (_buf, true, lenHolder.value);
                    try {
                        if (!((_buf.getByteCount() - startCount) == lenHolder.value) &&
                                lenHolder.value != -9999)
                            throw new Asn1InvalidLengthException();
                    } catch (Asn1Exception _ex) { throw _ex; }

                }
            }
            if (_context.matchElemTag(
                    (short)128, (short)32, 1, lenHolder, true))
            {
                {
                    int startCount = _buf.getByteCount();
                    excludedSubtrees = new GeneralSubtrees();
                    excludedSubtrees.decode (_buf, true, lenHolder.value);
                    try {
                        if (!((_buf.getByteCount() - startCount) == lenHolder.value) &&
                                lenHolder.value != -9999)
                            throw new Asn1InvalidLengthException();
                    } catch (Asn1Exception _ex) { throw _ex; }

                }
            }
            if (!_context.expired()) {
                Asn1Tag tag = _buf.peekTag();	
                if (tag.equals ((short)128, (short)32, 0) ||
                        tag.equals ((short)128, (short)32, 1)) {
                    throw new Asn1SeqOrderException();
                }	/* if */
            }	/* if */
        } catch (Asn1Exception _ex) { throw _ex; }
    }

    /**
     * Encodes this object using the specified BER buffer.
     * @param _buf an empty buffer in which this object will be encoded.
     * @param _explicit indicates if the identifier octets of this object
     *		will be inserted in the BER buffer.
     * @return the number of bytes taken by this encoding of this object.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
            throws Asn1Exception
    {
        int size = 0;
        if (excludedSubtrees != null) {
            size += excludedSubtrees.encode(_buf, true);
            size += _buf.encodeTagAndLength((short)128, (short)32, 1, size);
        }	/* if */
        if (permittedSubtrees != null) {
            int len = permittedSubtrees.encode(_buf, true);
            size += len + _buf.encodeTagAndLength((short)128, (short)32, 0, len);
        }	/* if */
        if (_explicit) { size += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size); }
        return size;
    }

    /**
     * Prints this object to the specified output stream.
     * @param _out the stream to write to.
     * @param _varName the name to call this object.
     * @param _level the indentation level to use.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent(_out, _level);
            _out.println(_varName + labels[1]);
            if (permittedSubtrees != null) { permittedSubtrees.print(_out, labels[2], _level+1); }
            try {
                if (excludedSubtrees != null) { excludedSubtrees.print(_out, labels[0], _level+1); }
                indent(_out, _level);
                _out.println("");
            } catch (Asn1InvalidLengthException _ex) { throw _ex; }
        } catch (Asn1InvalidLengthException _ex) { throw _ex; }
    }

    /*--- constants --------------------------------------------------------*/

    private static final String labels[];
    static { String[] s = new String[3];
        s[1] = "";
        s[2] = "";
        s[0] = "";
        labels = s;
        setKey(KeyTable.DecodeKey); }
}
