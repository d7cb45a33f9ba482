/*
 * Represents a BER SEQUENCE whose required type member is an object identifier in primitive
 * context tag [0] and whose required value member is an open type wrapped in constructed context
 * tag [1]. decode reads the members in order, checks the declared length of the identifier, and
 * throws when either member is missing or when the IssuerSerial.abortFlag value read at entry is
 * nonzero. encode writes value first and type second, each content before its tag and length, then
 * the optional SEQUENCE header, and throws when either member is null. print writes an indented
 * tree of the members that are set.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecurityCategory
    extends Asn1Type {

    /**
     * Decoded from a primitive [0] element, because 0 in the second matchElemTag argument means
     * the constructed bit is not set.
     */
    public Asn1ObjectIdentifier type;

    /**
     * Held as an open type, so its contents are encoded and decoded as one complete element with
     * their own tag and length, inside the [1] wrapper.
     */
    public Asn1OpenType value;

    public SecurityCategory() {
        init();
    }

    public SecurityCategory(Asn1ObjectIdentifier type_, Asn1OpenType value_) {
        type = type_;
        value = value_;
    }

    /**
     * Builds the identifier from its integer arcs, for example {2, 5, 1}.
     */
    public SecurityCategory(int[] type_, Asn1OpenType value_) {
        type = new Asn1ObjectIdentifier(type_);
        value = value_;
    }

    public void init() {
        type = null;
        value = null;
    }

    /**
     * Both members are required, so valid input must hold [0] followed by [1].
     */
    public void decode(Asn1BerDecodeBuffer _mainBuffer, boolean _explicit,
                       int _implicitLen) throws Asn1Exception, IOException {
        // The shared flag is read once here, so a change made by another caller during this decode
        // does not affect the checks below.
        int abortFlag = IssuerSerial.abortFlag;
        try {
            int _xlen = (_explicit ? matchTag(_mainBuffer, Asn1Tag.SEQUENCE) :
                         _implicitLen);
            // Clears both members so that an object reused for decoding starts from null before
            // reading.
            init();
            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_mainBuffer,
                _xlen);
            IntHolder _rlen = new IntHolder();

            if (_context.matchElemTag((short) 128,
                                      (short) 0,
                                      0,
                                      _rlen,
                                      true)) {
                int _before = _mainBuffer.getByteCount();
                this.type = new Asn1ObjectIdentifier();
                this.type.decode(_mainBuffer, false,
                                 _rlen.value);
                int _bytes = _mainBuffer.getByteCount() - _before;

                // The identifier must consume exactly the length declared in its [0] header,
                // unless _rlen.value is -9999.
                if (_bytes != _rlen.value && _rlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            else {
                throw new Asn1MissingRequiredException(_mainBuffer, fieldLabels[5]);
            }

            // A set shared flag makes the required member count as missing
            if (abortFlag != 0) {
                throw new Asn1MissingRequiredException(_mainBuffer, fieldLabels[5]);
            }

            if (_context.matchElemTag((short) 128,
                                      (short) 32,
                                      1,
                                      _rlen,
                                      true)) {
                this.value = new Asn1OpenType();
                // true tells the open type to read a whole tag-length-value element inside the [1]
                // wrapper, rather than using the wrapper length as its own content length.
                this.value.decode(_mainBuffer, true, 0);
            }
            else {
                throw new Asn1MissingRequiredException(_mainBuffer);
            }

            if (abortFlag != 0) {
                throw new Asn1MissingRequiredException(_mainBuffer);
            }

            // A [0] tag left after both members means the identifier appeared again, out of order.
            if (!_context.expired()) {
                Asn1Tag _nextTag = _mainBuffer.peekTag();
                if (_nextTag.equals((short) 128, (short) 0, 0)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    /**
     * The flag is copied once at entry, as in decode, so every check in this call sees the same
     * value.
     */
    public int encode(Asn1BerEncodeBuffer _mainBuffer, boolean _explicit) throws
        Asn1Exception {
        int abortFlag = IssuerSerial.abortFlag;
        int _totalLen = 0;
        int _elemLen = 0;

        // value is written first because the buffer fills backwards. Its open-type bytes are
        // wrapped in a constructed [1] tag whose length covers them.
        if (value != null) {
            _elemLen = this.value.encode(_mainBuffer, true);
            _totalLen +=
                _elemLen +
                _mainBuffer.encodeTagAndLength((short) 128,
                                               (short) 32,
                                               1,
                                               _elemLen);
            if (abortFlag != 0) {
                throw new Asn1MissingRequiredException(fieldLabels[1]);
            }

            // type comes second and therefore ends up first in the output, under a primitive [0]
            // tag.
            if (type != null) {
                _elemLen = this.type.encode(_mainBuffer, false);
                _totalLen +=
                    _elemLen +
                    _mainBuffer.encodeTagAndLength((short) 128,
                                                   (short) 0,
                                                   0,
                                                   _elemLen);
                if (abortFlag != 0) {
                    throw new Asn1MissingRequiredException(fieldLabels[0]);
                }

                // The SEQUENCE header length covers both wrapped members; without it the caller
                // must supply the enclosing tag.
                if (_explicit) {
                    _totalLen +=
                        _mainBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                       _totalLen);
                }
                return _totalLen;
            }

        }
        else {
            // A null value throws before anything is written.
            throw new Asn1MissingRequiredException(fieldLabels[1]);
        }
        // Reached only when value is set but type is null, after the value bytes are already in
        // the buffer.
        throw new Asn1MissingRequiredException(fieldLabels[0]);
    }

    /**
     * This table has six entries. decode reports index 5, encode uses 0 and 1, and print uses 2 to
     * 4.
     */
    private static final String[] fieldLabels = new String[] {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask("")
    };

    static {
        setKey(KeyMaterial.DecodeKey);
    }

    // Labels are kept XOR-masked in the class file and unmasked at load time.
    private static String unmask(String masked) {
        // Each character is XORed with one of five fixed keys, chosen by its position modulo 5.
        // The same pass applied twice gives back the input, and intern makes equal results share
        // one String.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 78; break;
                case 1: mask = 56; break;
                case 2: mask = 52; break;
                case 3: mask = 57; break;
                default: mask = 106; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // A header line comes first, then type and value at _level + 1, skipping null members,
            // then a closing line at the original level.
            _out.println(_varName + this.fieldLabels[2]);

            if (this.type != null) {
                this.type.print(_out, this.fieldLabels[3], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException _ilex) {
            throw _ilex;
        }
        try {
            if (this.value != null) {
                this.value.print(_out, this.fieldLabels[4], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException _ilex) {
            throw _ilex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55;
}
