package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Represents the following ASN.1 structure
 * <pre>
 <code>
 * PolicyConstraints ::= SEQUENCE {
 * 		requireExplicitPolicy			[0]	INTEGER (0..MAX) OPTIONAL,
 * 		inhibitPolicyMapping			[1]	INTEGER (0..MAX) OPTIONAL
 * }
 * </code>
 * </pre>
 */
public class PolicyConstraints extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /*--- instance variables -----------------------------------------------*/

    public Asn1Integer requireExplicitPolicy;
    public Asn1Integer inhibitPolicyMapping;

    /*--- constructors -----------------------------------------------------*/

    public PolicyConstraints() { init(); }

    public PolicyConstraints(Asn1Integer requireExplicitPolicy_, Asn1Integer inhibitPolicyMapping_)
    {
        requireExplicitPolicy = requireExplicitPolicy_;
        inhibitPolicyMapping = inhibitPolicyMapping_;
    }

    public PolicyConstraints(long requireExplicitPolicy_, long inhibitPolicyMapping_)
    {
        requireExplicitPolicy = new Asn1Integer(requireExplicitPolicy_);
        inhibitPolicyMapping = new Asn1Integer(inhibitPolicyMapping_);
    }

    public void init()
    {
        requireExplicitPolicy = inhibitPolicyMapping = null;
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
                    requireExplicitPolicy = new Asn1Integer();
                    requireExplicitPolicy.decode(_buf, true, lenHolder.value);
                    try {
                        if (!(requireExplicitPolicy.value >= 0))
                            throw new Asn1ConsVioException(labels[4], requireExplicitPolicy.value);
                    } catch (Asn1Exception _ex) { throw _ex; }

                }
            }
            if (_context.matchElemTag(
                    (short)128, (short)32, 1, lenHolder, true))
            {
                {
                    inhibitPolicyMapping = new Asn1Integer();
                    inhibitPolicyMapping.decode(_buf, true, lenHolder.value);
                    try {
                        if (!(inhibitPolicyMapping.value >= 0))
                            throw new Asn1ConsVioException(labels[3], inhibitPolicyMapping.value);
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
        if (inhibitPolicyMapping != null) {
            try {
                if (!(inhibitPolicyMapping.value >= 0))
                    throw new Asn1ConsVioException(labels[5], inhibitPolicyMapping.value);
            } catch (Asn1Exception _ex) { throw _ex; }
            size += inhibitPolicyMapping.encode(_buf, true);
            size += _buf.encodeTagAndLength((short)128, (short)32, 1, size);
        }	/* if */
        if (requireExplicitPolicy != null) {
            try {
                if (!(requireExplicitPolicy.value >= 0))
                    throw new Asn1ConsVioException(labels[6], requireExplicitPolicy.value);
            } catch (Asn1Exception _ex) { throw _ex; }
            int len = requireExplicitPolicy.encode(_buf, true);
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
            _out.println(_varName + labels[0]);
            if (requireExplicitPolicy != null) { requireExplicitPolicy.print(_out, labels[1], _level+1); }
            try {
                if (inhibitPolicyMapping != null) { inhibitPolicyMapping.print(_out, labels[2], _level+1); }
                indent(_out, _level);
                _out.println("");
            } catch (Asn1ConsVioException _ex) { throw _ex; }
        } catch (Asn1ConsVioException _ex) { throw _ex; }
    }

    /*--- constants --------------------------------------------------------*/

    private static final String labels[];
    static { String[] s = new String[7];
        s[1] = "";
        s[3] = "";
        s[2] = "";
        s[4] = "";
        s[0] = "";
        s[5] = "";
        s[6] = "";
        labels = s;
        setKey(KeyTable.DecodeKey); }
}
