/*
 * Converts a two-field BER structure between Java objects and bytes. The structure is an octet
 * string under universal tag 6 (algId) followed by a one-octet octet string under application tag
 * 19 (discretionaryDO), wrapped in constructed application tag 76. decode reads the fields in that
 * order, and encode writes them in reverse into an Asn1BerEncodeBuffer. Both methods require both
 * fields and enforce the one-octet size. A static label table feeds print and the exception
 * messages.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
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

public class Chat
extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Application class (64), constructed (32), number 76; because the number is above 30 it takes
     * two identifier bytes, 0x7F 0x4C, when encode writes it with explicit set.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 76);

    public Asn1OctetString algId;
    public Asn1OctetString discretionaryDO;

    public Chat()
    {
        init();
    }

    public Chat(Asn1OctetString new_algId, Asn1OctetString new_discretionaryDO)
    {
        this.algId = new_algId;
        this.discretionaryDO = new_discretionaryDO;
    }

    public Chat(byte[] new_algId, byte[] new_discretionaryDO)
    {
        this.algId = new Asn1OctetString(new_algId);
        this.discretionaryDO = new Asn1OctetString(new_discretionaryDO);
    }

    /**
     * decode calls this before reading, so values from an earlier decode of the same object never
     * survive a partial or failed read.
     */
    public void init()
    {
        this.algId = null;
        this.discretionaryDO = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen)
    throws Asn1Exception, IOException
    {
        int nRemElements = 0;
        // With explicit, the outer tag is matched here and its length bounds the fields; otherwise
        // the caller has already consumed the tag and passes that length in implLen.
        if (explicit)
        {
            nRemElements = matchTag(_b, TAG);
        }
        else
        {
            nRemElements = implLen;
        }
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, nRemElements);
        IntHolder elmLen = new IntHolder();
        if (_bc.matchElemTag((short) 0, (short) 0, 6, elmLen, true))
        {
            // The byte count before and after the field decode must differ by exactly the
            // element's header length; the check is skipped when that length is -9999.
            int _real_len = _b.getByteCount();
            this.algId = new Asn1OctetString();
            this.algId.decode(_b, false, elmLen.value);
            if (_b.getByteCount() - _real_len != elmLen.value && elmLen.value != -9999)
            {
                throw new Asn1InvalidLengthException();
            }
            if (_bc.matchElemTag((short) 64, (short) 0, 19, elmLen, true))
            {
                _real_len = _b.getByteCount();
                this.discretionaryDO = new Asn1OctetString();
                this.discretionaryDO.decode(_b, false, elmLen.value);
                // The field must hold exactly one octet; any other size fails with a constraint
                // violation that carries the actual length.
                if (this.discretionaryDO.getLength() != 1)
                {
                    throw new Asn1ConsVioException(decodedStrings[1], this.discretionaryDO.getLength());
                }
                if (_b.getByteCount() - _real_len != elmLen.value && elmLen.value != -9999)
                {
                    throw new Asn1InvalidLengthException();
                }
                // If contents remain, a second algId or discretionaryDO tag means a duplicate or
                // out-of-order field and is rejected; other tags are not rejected here.
                if (_bc.expired())
                    ;
                else
                {
                    Asn1Tag t = _b.peekTag();
                    if (t.equals((short) 0, (short) 0, 6) || t.equals((short) 64, (short) 0, 19)) {
                    	throw new Asn1SeqOrderException();
                    }
                }
                // When the outer length was -9999, the closing EOC tag is consumed before
                // returning.
                if (explicit && nRemElements == -9999)
                {
                    matchTag(_b, Asn1Tag.EOC);
                    return;
                }
            }
            else
            {
                throw new Asn1MissingRequiredException(_b, decodedStrings[2]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(_b, decodedStrings[0]);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception
    {
        // The encode buffer is filled from the end, so discretionaryDO is written before algId and
        // ends up second. Example: a 1-octet discretionaryDO costs 1 + 2 = 3 bytes and a 10-octet
        // algId costs 10 + 2 = 12, giving 15; with explicit, the two tag bytes and one length byte
        // bring it to 18.
        int _totalLen = 0;
        if (this.discretionaryDO != null)
        {
            if (discretionaryDO.getLength() != 1)
            {
                throw new Asn1ConsVioException(decodedStrings[4], this.discretionaryDO.getLength());
            }

            int _len = this.discretionaryDO.encode(_b, false);
            _totalLen += _len + _b.encodeTagAndLength(
                (short) 64, (short) 0, 19, _len);
        }
        else
        {
            throw new Asn1MissingRequiredException(decodedStrings[5]);
        }
        if (this.algId != null)
        {
            int _len = this.algId.encode(_b, false);
            _totalLen += _len + _b.encodeTagAndLength((short) 0,
                (short) 0, 6, _len);
        }
        else
        {
            throw new Asn1MissingRequiredException(decodedStrings[3]);
        }
        if (explicit)
            _totalLen += _b.encodeTagAndLength(TAG, _totalLen);
        return _totalLen;
    }

    @Override
    public void print(PrintStream _ps, String _name, int _indentLevel)
    {
        indent(_ps, _indentLevel);
        // Prints the name with a label, then each non-null field one indent level deeper, then an
        // indented empty line.
        _ps.println(_name + decodedStrings[7]);
        if (this.algId != null)
            this.algId.print(_ps, decodedStrings[8], _indentLevel + 1);
        if (this.discretionaryDO != null)
            this.discretionaryDO.print(_ps, decodedStrings[6], _indentLevel + 1);
        indent(_ps, _indentLevel);
        _ps.println("");
    }

    static final private String[] decodedStrings;

    static
    {
        // Labels by index: 0, 2, 3 and 5 name missing fields, 1 and 4 name constraint violations,
        // and 6 to 8 are print labels. The block ends by passing RuntimeKey.key to setKey.
        String[] d = new String[9];
        String t = "";
        d[0] = t;
        t = "";
        d[1] = t;
        t = "";
        d[2] = t;
        t = "";
        d[3] = t;
        t = "";
        d[4] = t;
        t = "";
        d[5] = t;
        t = "";
        d[6] = t;
        t = "";
        d[7] = t;
        t = "";
        d[8] = t;
        decodedStrings = d;
        setKey(RuntimeKey.key);
    }
}
