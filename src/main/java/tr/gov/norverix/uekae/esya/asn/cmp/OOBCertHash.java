/*
 * Holds a BER-encodable SEQUENCE and converts it to and from bytes through the ASN.1 runtime. The
 * SEQUENCE has an optional algorithm identifier under explicit context tag [0], an optional
 * certificate identifier under explicit tag [1], and a required BIT STRING hash value. decode
 * reads the fields in that order after clearing all three. encode writes them in reverse into a
 * buffer that grows from its end, so the outer SEQUENCE header can be added once the total length
 * is known. print dumps the present fields as an indented tree, using labels from a static table
 * built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OOBCertHash extends Asn1Type {
    public OOBCertHash() {
        init();
    }

    /**
     * Sets all three fields as given. A null hashAlg or certId leaves that optional element out of
     * the encoding, while a null hashVal makes encode throw a missing-required error.
     */
    public OOBCertHash(AlgorithmIdentifier hashAlg_, CertId certId_, Asn1BitString hashVal_) {
        hashAlg = hashAlg_;
        certId = certId_;
        hashVal = hashVal_;
    }

    /**
     * Builds a value with only the required hash, so hashAlg and certId stay null and are neither
     * encoded nor printed.
     */
    public OOBCertHash(Asn1BitString hashVal_) {
        hashVal = hashVal_;
    }

    /**
     * Clears every field. decode calls this first, so an element absent from the input reads back
     * as null rather than keeping a value from an earlier decode.
     */
    public void init() {
        hashAlg = null;
        certId = null;
        hashVal = null;

    }

    /**
     * When _explicit is true, the SEQUENCE tag and length are read here. Otherwise the caller has
     * already consumed them and passes the content length in implicitLen. The decode context
     * created below limits element matching to that many bytes.
     */
    public void decode(Asn1BerDecodeBuffer _decodeBuf,
                       boolean _explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int _bytesDecoded = 0;
        int _totalBytesDecoded = 0;
        int _seqLen = 0;

        if (_explicit) {
            try {
                _seqLen = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        else
            _seqLen = implicitLen;

        init();

        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext(_decodeBuf, _seqLen);
        IntHolder _lenHolder = new IntHolder();
        // hashAlg is optional and is taken only when the next element carries context-specific
        // constructed tag [0]. Because the wrapper is explicit, the inner AlgorithmIdentifier is
        // then decoded with its own SEQUENCE header.
        if (_context.matchElemTag((short)128, (short)32,  0, _lenHolder, true)) {
            _totalBytesDecoded = _decodeBuf.getByteCount();
                hashAlg = new AlgorithmIdentifier();
                hashAlg.decode(_decodeBuf,
         true, _lenHolder.value);
            // The bytes consumed by the inner decode must equal the length on the [0] wrapper. For
            // example, a wrapper length of 13 with only 11 bytes consumed throws; the check is
            // skipped when the length holder is -9999.
            _bytesDecoded = _decodeBuf.getByteCount() - _totalBytesDecoded;
            if (_bytesDecoded != _lenHolder.value && _lenHolder.value != -9999)
                try {
                    throw new Asn1InvalidLengthException();
                } catch (Asn1Exception _e) {
                    throw _e;
                }
        }
        // certId is optional and handled the same way under explicit tag [1]. It may appear with
        // or without a preceding hashAlg.
        if (_context.matchElemTag((short)128, (short)32,  1, _lenHolder, true)) {
            _totalBytesDecoded = _decodeBuf.getByteCount();
                certId = new CertId();
                certId.decode(_decodeBuf,
         true, _lenHolder.value);
            _bytesDecoded = _decodeBuf.getByteCount() - _totalBytesDecoded;
            if (_bytesDecoded != _lenHolder.value && _lenHolder.value != -9999)
                try {
                    throw new Asn1InvalidLengthException();
                } catch (Asn1Exception _e) {
                    throw _e;
                }
        }
        try {
        // The universal BIT STRING (tag 3) is required, so its absence raises a missing-required
        // error instead of leaving hashVal null.
        if (_context.matchElemTag((short)0, (short)0,   3, _lenHolder, false)) {
                hashVal = new Asn1BitString();
                hashVal.decode(_decodeBuf,
         true, _lenHolder.value);
            if (PKIStatusInfo.breakFlag != 0)
                try {
                    throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[1]);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
        } else {
            try {
                throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[1]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        // Once the sequence length is used up, decoding ends normally.
        if (_context.expired())
            return;

        // If bytes remain and the next tag is one of this sequence's own field tags, the elements
        // are repeated or out of order and a sequence order error is raised. Any other tag is left
        // unread.
        Asn1Tag _tag2 = _decodeBuf.peekTag();
        if (_tag2.equals((short)128, (short)32, 0)
                || _tag2.equals((short)128, (short)32, 1)
                ||  			_tag2.equals((short)0, (short)0, 3))
            try {
                throw new Asn1SeqOrderException();
            } catch (Asn1Exception _e) {
                throw _e;
            }
        return;
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }


    /**
     * Returns the total bytes written, including the SEQUENCE header when _explicit is true.
     * Fields are written last to first because the buffer fills from its end, and each wrapper tag
     * follows its content so its length is already known.
     */
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
            throws Asn1Exception {
        int _bytesEncoded = 0;
        int _totalBytesEncoded = 0;
        int _lenbytes = 0;
        try {
        if (hashVal != null)
            _bytesEncoded += hashVal.encode(_encodeBuf, true  );
        else try {
            throw new Asn1MissingRequiredException(fieldNames[0]);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        if (PKIStatusInfo.breakFlag != 0)
            try {
                throw new Asn1MissingRequiredException(fieldNames[0]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        _totalBytesEncoded += _bytesEncoded;
        _bytesEncoded = 0;
        // certId is written with its own SEQUENCE header and then wrapped in explicit tag [1]. For
        // example, 20 content bytes plus a 2-byte [1] header add 22 to the running total.
        if (certId != null) {
            _bytesEncoded += certId.encode(_encodeBuf, true  );
            _lenbytes = _encodeBuf.encodeTagAndLength((short)128, (short)32,
            1, _bytesEncoded);

            _bytesEncoded += _lenbytes;
        }
        _totalBytesEncoded += _bytesEncoded;
        _bytesEncoded = 0;
        if (hashAlg != null) {
            _bytesEncoded += hashAlg.encode(_encodeBuf, true  );
            _lenbytes = _encodeBuf.encodeTagAndLength((short)128, (short)32,
            0, _bytesEncoded);

            _bytesEncoded += _lenbytes;
        }
        _totalBytesEncoded += _bytesEncoded;
        _bytesEncoded = 0;
        if (_explicit) {
            // The outer SEQUENCE header covers the sum of all field encodings collected in
            // _totalBytesEncoded.
            _bytesEncoded += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE,_totalBytesEncoded);
        }
        return _bytesEncoded + _totalBytesEncoded;
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    /**
     * Prints varName plus a label at the given indent, then each present field one level deeper,
     * then an indented empty line.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + fieldNames[2]);
        if (hashAlg != null)
            hashAlg.print(out, fieldNames[5], level + 1);
        if (certId != null)
            certId.print(out, fieldNames[3], level + 1);
        if (hashVal != null)
            hashVal.print(out, fieldNames[4], level + 1);
        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier hashAlg;
    public CertId certId;
    public Asn1BitString hashVal;

    private static final String[] fieldNames;
    static {
        // Labels for printing and error messages, stored XOR-masked with a 5-step cycle
        String[] _encoded = { "", "", "", "", "", "" };
        String[] _decoded = new String[_encoded.length];
        for (int _k = 0; _k < _encoded.length; _k++) {
            char[] _chars = _encoded[_k].toCharArray();
            for (int _j = 0; _j < _chars.length; _j++) {
                int _mask;
                switch (_j % 5) {
                    case 0:
                        _mask = 5;
                        break;
                    case 1:
                        _mask = 66;
                        break;
                    case 2:
                        _mask = 99;
                        break;
                    case 3:
                        _mask = 34;
                        break;
                    default:
                        _mask = 55;
                        break;
                }
                _chars[_j] = (char) (_chars[_j] ^ _mask);
            }
            _decoded[_k] = new String(_chars).intern();
        }
        fieldNames = _decoded;
        setKey(KeyConstants.DecodeKey);
    }
}
