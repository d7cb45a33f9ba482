/*
 * Converts a three-field BER structure between Java objects and bytes. The fields are a required
 * octet string under application tag 55 (signature), an optional one under tag 56 (puKRemainder)
 * and a required one under tag 2 (car), all inside constructed application tag 33. decode reads
 * them in that order from an Asn1BerDecodeBuffer. encode writes them in reverse into an
 * Asn1BerEncodeBuffer and omits puKRemainder when it is null. print dumps whichever fields are
 * set, with labels taken from a static table that also feeds the exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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

public class NonSelfDescCVC
    extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Application class (64), constructed (32), number 33; because the number is above 30 it takes
     * two identifier bytes, 0x7F 0x21, when written explicitly.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);

    public Asn1OctetString signature;
    /**
     * Optional field: the two-argument constructors leave it null, decode sets it only when tag 56
     * is present, and encode skips it when null.
     */
    public Asn1OctetString puKRemainder;
    public Asn1OctetString car;

    public NonSelfDescCVC() {
        init();
    }

    public NonSelfDescCVC(Asn1OctetString new_signature, Asn1OctetString new_puKRemainder,
                          Asn1OctetString new_car) {
        this.signature = new_signature;
        this.puKRemainder = new_puKRemainder;
        this.car = new_car;
    }

    /**
     * puKRemainder stays null here, so encode leaves its element out.
     */
    public NonSelfDescCVC(Asn1OctetString new_signature, Asn1OctetString new_car) {
        this.signature = new_signature;
        this.car = new_car;
    }

    public NonSelfDescCVC(byte[] new_signature, byte[] new_puKRemainder,
                          byte[] new_car) {
        this.signature = new Asn1OctetString(new_signature);
        this.puKRemainder = new Asn1OctetString(new_puKRemainder);
        this.car = new Asn1OctetString(new_car);
    }

    public NonSelfDescCVC(byte[] new_signature, byte[] new_car) {
        this.signature = new Asn1OctetString(new_signature);
        this.car = new Asn1OctetString(new_car);
    }

    /**
     * decode calls this first, so a reused object never keeps an old puKRemainder when the new
     * input lacks tag 56.
     */
    public void init() {
        this.signature = null;
        this.puKRemainder = null;
        this.car = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implLen)
        throws Asn1Exception, IOException {
        int nRemElements = 0;
        // With explicit, the outer tag is matched and its length bounds the fields; otherwise the
        // caller supplies that length in implLen.
        if (explicit) {
            nRemElements = matchTag(_b, TAG);
        } else {
            nRemElements = implLen;
        }
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, nRemElements);
        IntHolder elmLen = new IntHolder();
        // signature must come first; if the first element is not tag 55, decode fails as missing a
        // required field.
        if (_bc.matchElemTag((short) 64, (short) 0, 55,
                             elmLen, true)) {
            int _real_len = _b.getByteCount();
            this.signature = new Asn1OctetString();
            this.signature.decode(_b, false, elmLen.value);

            // The bytes consumed must equal the element's header length unless that length is
            // -9999, in which case the check is skipped.
            if (_b.getByteCount() - _real_len != elmLen.value &&
                elmLen.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            // Tag 56 may be absent; decoding then moves straight on to car and leaves puKRemainder
            // null.
            if (_bc.matchElemTag((short) 64, (short) 0, 56,
                                 elmLen, true)) {
                _real_len = _b.getByteCount();
                this.puKRemainder = new Asn1OctetString();
                this.puKRemainder.decode(_b, false, elmLen.value);

                if (_b.getByteCount() - _real_len != elmLen.value &&
                    elmLen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            // car is required after signature and the optional remainder; without tag 2 at this
            // point, decode fails.
            if (_bc.matchElemTag((short) 64, (short) 0, 2,
                                 elmLen, true)) {
                _real_len = _b.getByteCount();
                this.car = new Asn1OctetString();
                this.car.decode(_b, false, elmLen.value);

                if (_b.getByteCount() - _real_len != elmLen.value &&
                    elmLen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } else {
                throw new Asn1MissingRequiredException(_b, decodedStrings[7]);
            }
            // If contents remain, a repeated tag 55, 56 or 2 means a duplicate or out-of-order
            // field and is rejected; other tags are not rejected here.
            if (_bc.expired())
                ;
            else {
                Asn1Tag t = _b.peekTag();
                if (t.equals((short) 64, (short) 0,
                             55) ||
                    t.equals((short) 64, (short) 0,
                             56) ||
                    t.equals((short) 64, (short) 0,
                             2))
                    throw new Asn1SeqOrderException();
            }
            // When the outer length was -9999, the closing EOC tag is consumed before returning.
            if (explicit && nRemElements == -9999) {
                matchTag(_b, Asn1Tag.EOC);
                return;
            }
        } else {
            throw new Asn1MissingRequiredException(_b, decodedStrings[6]);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception {
        // Fields are written last to first because the encode buffer grows from the end. Example:
        // an 8-octet car costs 8 + 1 tag + 1 length = 10, and a 64-octet signature costs 64 + 2
        // tag + 1 length = 67, giving 77 with no remainder; explicit adds 2 tag bytes and 1 length
        // byte, for 80.
        int _totalLen = 0;
        if (this.car != null) {
            int _len = this.car.encode(_b, false);
            _totalLen += _len + _b.encodeTagAndLength((short) 64,
                (short) 0, 2,
                _len);
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[1]);
        }
        if (this.puKRemainder != null) {
            int _len = this.puKRemainder.encode(_b, false);
            _totalLen += _len + _b.encodeTagAndLength((short) 64,
                (short) 0, 56,
                _len);
        }
        if (this.signature != null) {
            int _len = this.signature.encode(_b, false);
            _totalLen += _len + _b.encodeTagAndLength((short) 64,
                (short) 0, 55,
                _len);
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[0]);
        }
        if (explicit)
            _totalLen += _b.encodeTagAndLength(TAG, _totalLen);
        return _totalLen;
    }

    @Override
    public void print(PrintStream _ps, String _name, int _indentLevel) {
        indent(_ps, _indentLevel);
        // Prints the name with a label, then each non-null field one indent level deeper, then an
        // indented empty line.
        _ps.println(_name + decodedStrings[2]);
        if (this.signature != null) {
            this.signature.print(_ps, decodedStrings[5], _indentLevel + 1);
        }
        if (this.puKRemainder != null) {
            this.puKRemainder.print(_ps, decodedStrings[3], _indentLevel + 1);
        }
        if (this.car != null) {
            this.car.print(_ps, decodedStrings[4], _indentLevel + 1);
        }
        indent(_ps, _indentLevel);
        _ps.println("");
    }

    static final private String[] decodedStrings;

    static {
        // Labels by index: 0, 1, 6 and 7 name missing required fields, and 2 to 5 are print
        // labels. The block ends by passing RuntimeKey.key to setKey.
        String[] d = new String[8];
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
        decodedStrings = d;
        setKey(RuntimeKey.key);
    }
}
