/*
 * Holds a BER-encodable SEQUENCE of four required elements and converts it to and from bytes with
 * the ASN.1 runtime. The elements are an OCTET STRING salt, an AlgorithmIdentifier owf, an INTEGER
 * iterationCount and an AlgorithmIdentifier mac. decode clears every field, then reads the
 * elements in that order, throwing a missing-required error as soon as one does not carry its
 * expected universal tag. encode writes them in reverse into a buffer that grows from its end and
 * throws if any field is null. print writes the present fields as an indented tree, using labels
 * from a static table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PBMParameter extends Asn1Type {
    public PBMParameter() {
        init();
    }

    /**
     * Takes runtime ASN.1 objects as they are. Nothing is checked here, so a null argument only
     * surfaces as a missing-required error when encode runs.
     */
    public PBMParameter(Asn1OctetString salt_, AlgorithmIdentifier owf_, Asn1Integer iterationCount_, AlgorithmIdentifier mac_) {
        salt = salt_;
        owf = owf_;
        iterationCount = iterationCount_;
        mac = mac_;
    }

    /**
     * Wraps a raw salt byte array in an OCTET STRING and a long iteration count in an INTEGER; for
     * example, 1000 becomes an Asn1Integer holding 1000.
     */
    public PBMParameter(byte salt_[], AlgorithmIdentifier owf_, long iterationCount_, AlgorithmIdentifier mac_) {
        salt = new Asn1OctetString(salt_);
        owf = owf_;
        iterationCount = new Asn1Integer(iterationCount_);
        mac = mac_;
    }

    /**
     * Resets all four fields to null. decode relies on this, so after a decode that fails partway,
     * fields not yet reached are null rather than holding values from an earlier decode.
     */
    public void init() {
        salt = null;
        owf = null;
        iterationCount = null;
        mac = null;

    }

    /**
     * With _explicit true, the outer SEQUENCE tag and length are consumed here. With false, the
     * caller already read them and supplies the content length as implicitLen. The context created
     * below bounds all element matching to that length.
     */
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean _breakoutOfOptionalDecoding = PKIStatusInfo.breakFlag != 0;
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
        // salt must come first as a universal primitive OCTET STRING (tag 4). Any other tag at
        // this point raises a missing-required error naming the field.
        if (_context.matchElemTag((short)0, (short)0,   4, _lenHolder, false)) {
                salt = new Asn1OctetString();
                salt.decode(_decodeBuf,
         true, _lenHolder.value);
            if (_breakoutOfOptionalDecoding)
                try {
                    throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[7]);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
        } else {
            try {
                throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[7]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        // owf is matched only by the universal constructed SEQUENCE tag (16), so any SEQUENCE in
        // this position is decoded as an AlgorithmIdentifier.
        if (_context.matchElemTag((short)0, (short)32,  16, _lenHolder, false)) {
                owf = new AlgorithmIdentifier();
                owf.decode(_decodeBuf,
         true, _lenHolder.value);
            if (_breakoutOfOptionalDecoding)
                try {
                    throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[5]);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
        } else {
            try {
                throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[5]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        // iterationCount must be a universal INTEGER (tag 2) in the third position.
        if (_context.matchElemTag((short)0, (short)0,   2, _lenHolder, false)) {
                iterationCount = new Asn1Integer();
                iterationCount.decode(_decodeBuf,
         true, _lenHolder.value);
            if (_breakoutOfOptionalDecoding)
                try {
                    throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[6]);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
        } else {
            try {
                throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[6]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        // mac carries the same SEQUENCE tag as owf, so only position tells them apart. This is why
        // each element is matched strictly in sequence rather than by tag alone.
        if (_context.matchElemTag((short)0, (short)32,  16, _lenHolder, false)) {
                mac = new AlgorithmIdentifier();
                mac.decode(_decodeBuf,
         true, _lenHolder.value);
            if (_breakoutOfOptionalDecoding)
                try {
                    throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[8]);
                } catch (Asn1Exception _e) {
                    throw _e;
                }
        } else {
            try {
                throw new Asn1MissingRequiredException(_decodeBuf, fieldNames[8]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        // When all four elements have used up the sequence length, decoding finishes.
        if (_context.expired())
            return;

        // If bytes remain and the next tag is OCTET STRING, SEQUENCE or INTEGER, it looks like a
        // repeated field and is reported as an ordering error. A trailing element with any other
        // tag is left unread.
        Asn1Tag _tag2 = _decodeBuf.peekTag();
        if (_tag2.equals((short)0, (short)0, 4)
                || _tag2.equals((short)0, (short)32, 16)
                ||  			_tag2.equals((short)0, (short)0, 2))
            try {
                throw new Asn1SeqOrderException();
            } catch (Asn1Exception _e) {
                throw _e;
            }
        return;
    }


    /**
     * Returns the bytes written, including the SEQUENCE header when _explicit is true. Because the
     * buffer fills from the end, fields are encoded as mac, iterationCount, owf, then salt, which
     * places salt first in the output.
     */
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
            throws Asn1Exception {
        boolean _breakoutOfOptionalEncoding = PKIStatusInfo.breakFlag != 0;
        int _bytesEncoded = 0;
        int _totalBytesEncoded = 0;
        // A null required field raises a missing-required error naming that field, and the fields
        // after it are not written.
        if (mac != null)
            _bytesEncoded += mac.encode(_encodeBuf, true  );
        else try {
            throw new Asn1MissingRequiredException(fieldNames[11]);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        if (_breakoutOfOptionalEncoding)
            try {
                throw new Asn1MissingRequiredException(fieldNames[11]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        // _totalBytesEncoded accumulates each field's length. _bytesEncoded is then reset so the
        // next field is measured on its own.
        _totalBytesEncoded += _bytesEncoded;
        _bytesEncoded = 0;
        if (iterationCount != null)
            _bytesEncoded += iterationCount.encode(_encodeBuf, true  );
        else try {
            throw new Asn1MissingRequiredException(fieldNames[10]);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        if (_breakoutOfOptionalEncoding)
            try {
                throw new Asn1MissingRequiredException(fieldNames[10]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        _totalBytesEncoded += _bytesEncoded;
        _bytesEncoded = 0;
        if (owf != null)
            _bytesEncoded += owf.encode(_encodeBuf, true  );
        else try {
            throw new Asn1MissingRequiredException(fieldNames[9]);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        if (_breakoutOfOptionalEncoding)
            try {
                throw new Asn1MissingRequiredException(fieldNames[9]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        _totalBytesEncoded += _bytesEncoded;
        _bytesEncoded = 0;
        if (salt != null)
            _bytesEncoded += salt.encode(_encodeBuf, true  );
        else try {
            throw new Asn1MissingRequiredException(fieldNames[12]);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        if (_breakoutOfOptionalEncoding)
            try {
                throw new Asn1MissingRequiredException(fieldNames[12]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        _totalBytesEncoded += _bytesEncoded;
        _bytesEncoded = 0;
        if (_explicit) {
            // The header length is the sum of the field lengths. For example, fields of 12, 3, 13
            // and 10 bytes give 38, which is encoded as a tag byte and one length byte before the
            // content, so the method returns 40.
            _bytesEncoded += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE,_totalBytesEncoded);
        }
        return _bytesEncoded + _totalBytesEncoded;
    }
    
    /**
     * Prints varName plus a label at level. It then prints salt, owf, iterationCount and mac one
     * level deeper where not null, followed by an indented blank line.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + fieldNames[0]);
        if (salt != null)
            salt.print(out, fieldNames[2], level + 1);
        if (owf != null)
            owf.print(out, fieldNames[3], level + 1);
        if (iterationCount != null)
            iterationCount.print(out, fieldNames[1], level + 1);
        if (mac != null)
            mac.print(out, fieldNames[4], level + 1);
        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = 55L;

    /**
     * The public fields are filled by decode and read by callers, or set by callers before encode.
     * A null field means it has not been set, which encode rejects.
     */
    public Asn1OctetString salt;
    public AlgorithmIdentifier owf;
    public Asn1Integer iterationCount;
    public AlgorithmIdentifier mac;

    private static final String[] fieldNames;
    static {
        // Labels for printing and error messages, stored XOR-masked with a 5-step cycle
        String[] _encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] _decoded = new String[_encoded.length];
        for (int _k = 0; _k < _encoded.length; _k++) {
            char[] _chars = _encoded[_k].toCharArray();
            for (int _j = 0; _j < _chars.length; _j++) {
                int _mask;
                switch (_j % 5) {
                    case 0:
                        _mask = 126;
                        break;
                    case 1:
                        _mask = 23;
                        break;
                    case 2:
                        _mask = 120;
                        break;
                    case 3:
                        _mask = 127;
                        break;
                    default:
                        _mask = 122;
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
