/*
 * Represents a signed OCSP basic response: response data, a signature algorithm, a signature bit
 * string and an optional certificate list, mapped to and from a BER SEQUENCE. decode reads the
 * three required fields in fixed order and throws when one is absent, then reads the optional
 * [0]-tagged certificate list. It rejects a trailing field tag as out of order. encode writes the
 * fields in reverse order because the buffer grows backwards. Names in error messages and printed
 * output come from a label table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public ResponseData tbsResponseData;

    public AlgorithmIdentifier signatureAlgorithm;

    public Asn1BitString signature;

    public _SeqOfCertificate certs;

    /**
     * Eleven labels used for exception messages and printed field names, filled by the static
     * block through decodeLabel; each use site refers to a fixed index.
     */
    private static final String[] labels = (new String[11]);
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++)
        {
            labels[i] = decodeLabel(encoded[i]);
        }
        setKey(KeyConstants.DecodeKey);
    }

    // Reverses the XOR masking of a label; the first character is always processed
    private static String decodeLabel(String encoded)
    {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so the
        // mask sequence repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        int l = 0;
        while (l < chars.length)
        {
            int mask;
            switch (l % 5)
            {
            case 0:
                mask = 85;
                break;

            case 1:
                mask = 17;
                break;

            case 2:
                mask = 3;
                break;

            case 3:
                mask = 35;
                break;

            default:
                mask = 37;
                break;
            }
            chars[l] ^= mask;
            l++;
        }
        return (new String(chars)).intern();
    }

    /**
     * Starts with every field null, so the three required fields must be assigned before encode
     * can succeed.
     */
    public BasicOCSPResponse()
    {
        init();
    }

    public BasicOCSPResponse(ResponseData tbsResponseData_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_, _SeqOfCertificate certs_)
    {
        tbsResponseData = tbsResponseData_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
        certs = certs_;
    }

    /**
     * Leaves certs null, so encode omits the optional [0] certificate list.
     */
    public BasicOCSPResponse(ResponseData tbsResponseData_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_)
    {
        tbsResponseData = tbsResponseData_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
    }

    public void init()
    {
        tbsResponseData = null;
        signatureAlgorithm = null;
        signature = null;
        certs = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int len)
        throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext _context;
        IntHolder _lenHolder;
        if (explicit)
        {
            try
            {
                len = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _ex)
            {
                throw _ex;
            }
        }
        // Fields are cleared first, so values from an earlier decode of this object do not remain
        // when the optional element is absent.
        init();
        _context = new Asn1BerDecodeContext(_decodeBuf, len);
        _lenHolder = new IntHolder();

        // Universal class, constructed form, tag 16 is the SEQUENCE tag expected for the response
        // data; a mismatch means the required field is missing.
        if(_context.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false))
        {
            tbsResponseData = new ResponseData();
                tbsResponseData.decode(_decodeBuf, true, _lenHolder.value);
        }
        else{
            throw new Asn1MissingRequiredException(_decodeBuf, BasicOCSPResponse.labels[5]);
        }

        if(_context.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false))
        {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(_decodeBuf, true, _lenHolder.value);
        }else{
            throw new Asn1MissingRequiredException(_decodeBuf, BasicOCSPResponse.labels[4]);
        }

        // Universal primitive tag 3 is BIT STRING.
        if(_context.matchElemTag((short) 0, (short) 0, 3, _lenHolder, false))
        {
            signature = new Asn1BitString();
            signature.decode(_decodeBuf, true, _lenHolder.value);
        }else{
            throw new Asn1MissingRequiredException(_decodeBuf, BasicOCSPResponse.labels[3]);
        }

        // A context-specific constructed [0] tag wraps the certificate list; if it is absent,
        // certs stays null and decoding continues.
        if (_context.matchElemTag((short) 128, (short) 32, 0, _lenHolder, true))
        {
            int offset = _decodeBuf.getByteCount();
            certs = new _SeqOfCertificate();
                certs.decode(_decodeBuf, true, _lenHolder.value);
            // The bytes consumed by the inner list must equal the [0] wrapper's length, except
            // when the length holder carries -9999, which skips this comparison.
            offset = _decodeBuf.getByteCount() - offset;
            if(offset != _lenHolder.value)
                if (_lenHolder.value != -9999)
                {
                    throw new Asn1InvalidLengthException();
                }
        }
        // Leftover content whose next tag matches one of this sequence's field tags means a field
        // is repeated or out of order; any other trailing tag is left unread.
        if (!_context.expired())
        {
            Asn1Tag _tag = _decodeBuf.peekTag();
            if (_tag.equals((short) 0, (short) 32, 16) || _tag.equals((short) 0, (short) 0, 3) || _tag.equals((short) 128, (short) 32, 0))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit)
        throws Asn1Exception
    {
        int _totalLen = 0;

        // Encoding runs last field first because the buffer grows backwards; the certificate list
        // gets its own [0] constructed tag and length around its encoded bytes.
        if(certs != null)
        {
            int _elemLen = certs.encode(_encodeBuf, true);
            _totalLen += _elemLen + _encodeBuf.encodeTagAndLength((short) 128, (short) 32, 0, _elemLen);
        }
        if(signature != null)
        {
            _totalLen += signature.encode(_encodeBuf, true);
        }else{
            throw new Asn1MissingRequiredException(BasicOCSPResponse.labels[1]);
        }

        if(signatureAlgorithm != null)
        {
            _totalLen += signatureAlgorithm.encode(_encodeBuf, true);
        }else{
            throw new Asn1MissingRequiredException(BasicOCSPResponse.labels[2]);
        }
        if(tbsResponseData != null)
        {
            _totalLen += tbsResponseData.encode(_encodeBuf, true);
        }else{
            throw new Asn1MissingRequiredException(BasicOCSPResponse.labels[0]);
        }

        // The outer SEQUENCE header is written last and covers the summed lengths of all fields.
        if(explicit)
        {
            _totalLen += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // The header line is printed at the current level and present fields one level deeper,
        // while absent fields are skipped.
        indent(_out, _level);
        _out.println(_varName + BasicOCSPResponse.labels[10]);

        if (tbsResponseData != null)
        {
            tbsResponseData.print(_out, BasicOCSPResponse.labels[8], _level + 1);
        }
        if (signatureAlgorithm != null)
        {
            signatureAlgorithm.print(_out, BasicOCSPResponse.labels[9], _level + 1);
        }

        if (signature != null)
        {
            signature.print(_out, BasicOCSPResponse.labels[6], _level + 1);
        }

        if (certs != null)
        {
            certs.print(_out, BasicOCSPResponse.labels[7], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

}
