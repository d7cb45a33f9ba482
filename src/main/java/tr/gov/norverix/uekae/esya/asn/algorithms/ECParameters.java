/*
 * Maps an elliptic-curve parameter SEQUENCE onto public fields (version, fieldID, curve, base,
 * order and an optional cofactor) and converts it to and from BER, with a debug printer. decode
 * clears the fields, then reads each element in sequence order through a context bounded by the
 * SEQUENCE length. encode writes the elements in reverse order into the buffer, so the output
 * follows that same sequence order. Callers fill the fields through a constructor or directly
 * before calling encode, and every field except cofactor must be non-null. The exception arguments
 * and print labels come by index from the shared static string table.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * <p>The ASN.1 {@code ECParameters} SEQUENCE type.
 */
public class ECParameters extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required element, matched and written as a universal primitive INTEGER (tag number 2).
     */
    public ECPVer version;

    /**
     * Required element, matched as a constructed SEQUENCE (form 0x20, tag number 16).
     */
    public FieldID fieldID;

    /**
     * Required element with the same constructed SEQUENCE tag as fieldID, so only their position
     * in the input tells them apart.
     */
    public Curve curve;

    /**
     * Required element, matched as a universal primitive OCTET STRING (tag number 4).
     */
    public Asn1OctetString base;

    /**
     * Required INTEGER element that follows base.
     */
    public Asn1BigInteger order;

    /**
     * The only optional element: null means absent, so encode skips it, and decode leaves it null
     * unless an INTEGER follows order.
     */
    public Asn1BigInteger cofactor;

    /**
     * Filled once by the static block; entries are looked up by fixed index as exception arguments
     * and print labels.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table used for names and error messages.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] strs = new String[17];
        for (int index = 0; index < strs.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask repeats every five characters, so positions 0, 5 and 10 share one mask,
                // positions 1, 6 and 11 the next, and so on.
                switch (pos % 5) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 71;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes equal entries share one String instance.
            strs[index] = new String(chars).intern();
        }
        strings = strs;
        setKey(AlgorithmsRuntimeKey.key);
    }

    /**
     * Simple constructor.
     */
    public ECParameters() {
        // Starts with every field null, so encode throws until the required fields are assigned.
        init();
    }

    /**
     * Constructor from multiple fields.
     */
    public ECParameters(ECPVer version_, FieldID fieldID_, Curve curve_,
                        Asn1OctetString base_, Asn1BigInteger order_, Asn1BigInteger cofactor_) {
        // Stores the arguments by reference without checks, so a null required argument only fails
        // later, when encode runs.
        version = version_;
        fieldID = fieldID_;
        curve = curve_;
        base = base_;
        order = order_;
        cofactor = cofactor_;
    }

    /**
     * Constructor without the optional cofactor field.
     */
    public ECParameters(ECPVer version_, FieldID fieldID_, Curve curve_,
                        Asn1OctetString base_, Asn1BigInteger order_) {
        // cofactor keeps its default null here, so an encode leaves it out.
        version = version_;
        fieldID = fieldID_;
        curve = curve_;
        base = base_;
        order = order_;
    }

    /**
     * Constructor from Java primitive types and optional fields.
     */
    public ECParameters(long version_, FieldID fieldID_, Curve curve_,
                        byte[] base_, Asn1BigInteger order_, Asn1BigInteger cofactor_) {
        // Wraps the long in an ECPVer and the byte array in an Asn1OctetString, while fieldID,
        // curve, order and cofactor are taken as objects.
        version = new ECPVer(version_);
        fieldID = fieldID_;
        curve = curve_;
        base = new Asn1OctetString(base_);
        order = order_;
        cofactor = cofactor_;
    }

    /**
     * Constructor from Java primitive types without the optional cofactor field.
     */
    public ECParameters(long version_, FieldID fieldID_, Curve curve_,
                        byte[] base_, Asn1BigInteger order_) {
        version = new ECPVer(version_);
        fieldID = fieldID_;
        curve = curve_;
        base = new Asn1OctetString(base_);
        order = order_;
    }

    /**
     * decode calls this before reading, so a cofactor from an earlier decode does not survive when
     * the new input has none.
     */
    public void init() {
        version = null;
        fieldID = null;
        curve = null;
        base = null;
        order = null;
        cofactor = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit_, int implicitLen_)
            throws Asn1Exception, IOException {
        boolean flag = _algorithmsValues.flag;
        int implicitLen;
        try {
            // With explicit_ set, matchTag consumes the outer SEQUENCE tag and returns its content
            // length; otherwise the caller has already read the tag and passes that length in
            // implicitLen_.
            implicitLen = explicit_ ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen_;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        init();
        // Bounds element matching to implicitLen content bytes, so matching stops at the end of
        // this SEQUENCE instead of reading into data that follows it.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf, implicitLen);

        IntHolder _holder = new IntHolder();
        try {
            // The arguments are tag class, form and number: universal, primitive, 2 (INTEGER);
            // when no match is found the element is treated as missing.
            if (!_context.matchElemTag((short) 0, (short) 0, 2, _holder, false))
                throw new Asn1MissingRequiredException(buf, strings[4]);
            version = new ECPVer();
            version.decode(buf, true, _holder.value);
            if (flag) {
                // when the flag is set, BaseASNWrapper's flag is toggled and the element is rejected
                BaseASNWrapper.flag = !BaseASNWrapper.flag;
                throw new Asn1MissingRequiredException(buf, strings[4]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (!_context.matchElemTag((short) 0, (short) 0x20, 16, _holder, false))
                throw new Asn1MissingRequiredException(buf, strings[2]);
            fieldID = new FieldID();
            fieldID.decode(buf, true, _holder.value);
            if (flag)
                throw new Asn1MissingRequiredException(buf, strings[2]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (!_context.matchElemTag((short) 0, (short) 0x20, 16, _holder, false))
                throw new Asn1MissingRequiredException(buf, strings[0]);
            curve = new Curve();
            curve.decode(buf, true, _holder.value);
            if (flag)
                throw new Asn1MissingRequiredException(buf, strings[0]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (!_context.matchElemTag((short) 0, (short) 0, 4, _holder, false))
                throw new Asn1MissingRequiredException(buf, strings[1]);
            base = new Asn1OctetString();
            base.decode(buf, true, _holder.value);
            if (flag)
                throw new Asn1MissingRequiredException(buf, strings[1]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (!_context.matchElemTag((short) 0, (short) 0, 2, _holder, false))
                throw new Asn1MissingRequiredException(buf, strings[3]);
            order = new Asn1BigInteger();
            order.decode(buf, true, _holder.value);
            if (flag)
                throw new Asn1MissingRequiredException(buf, strings[3]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // No exception here when the match fails: if the content is used up or the next tag is
            // not an INTEGER, cofactor stays null.
            if (_context.matchElemTag((short) 0, (short) 0, 2, _holder, false)) {
                cofactor = new Asn1BigInteger();
                cofactor.decode(buf, true, _holder.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // An expired context means every content byte was consumed, which is the normal end.
        if (_context.expired()) return;
        Asn1Tag _t = buf.peekTag();
        // A leftover element whose tag is one this sequence uses, such as a second INTEGER after
        // cofactor, means elements are out of order or repeated and raises Asn1SeqOrderException;
        // any other tag returns without reading it.
        if (!_t.equals((short) 0, (short) 0, 2) &&
                !_t.equals((short) 0, (short) 0x20, 16) &&
                !_t.equals((short) 0, (short) 0, 4)) return;
        throw new Asn1SeqOrderException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit_)
            throws Asn1Exception {
        boolean flag = _algorithmsValues.flag;
        int _bytes = 0;

        // Elements are written last to first because the encode buffer fills from the end, so
        // cofactor, encoded first, lands last in the output; _bytes sums each element's full
        // encoded length.
        if (cofactor != null)
            _bytes += cofactor.encode(_buf, true);
        // order is the first required element checked, so a null order throws before any other
        // required field is written.
        if (order != null)
            _bytes += order.encode(_buf, true);
        else
            throw new Asn1MissingRequiredException(strings[16]);
        if (flag)
            throw new Asn1MissingRequiredException(strings[16]);

        try {
            if (base != null)
                _bytes += base.encode(_buf, true);
            else
                throw new Asn1MissingRequiredException(strings[13]);
            if (flag)
                throw new Asn1MissingRequiredException(strings[13]);

            if (curve != null)
                _bytes += curve.encode(_buf, true);
            else
                throw new Asn1MissingRequiredException(strings[15]);
            if (flag)
                throw new Asn1MissingRequiredException(strings[15]);

            if (fieldID != null)
                _bytes += fieldID.encode(_buf, true);
            else
                throw new Asn1MissingRequiredException(strings[14]);
            if (flag)
                throw new Asn1MissingRequiredException(strings[14]);

            if (version != null)
                _bytes += version.encode(_buf, true);
            else
                throw new Asn1MissingRequiredException(strings[12]);
            if (flag)
                throw new Asn1MissingRequiredException(strings[12]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Only an explicit encode adds the outer tag and length: for example, 100 content bytes
        // gain one SEQUENCE tag byte and one short-form length byte, so 102 is returned.
        if (explicit_)
            _bytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

        return _bytes;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a header line, then each non-null field one level deeper in sequence order, then
        // a closing indent and an empty line.
        indent(_out, _level);
        _out.println(_varName + strings[5]);

        if (version != null)
            version.print(_out, strings[6], _level + 1);

        if (fieldID != null)
            fieldID.print(_out, strings[9], _level + 1);

        if (curve != null)
            curve.print(_out, strings[7], _level + 1);

        if (base != null)
            base.print(_out, strings[11], _level + 1);

        if (order != null)
            order.print(_out, strings[10], _level + 1);

        if (cofactor != null)
            cofactor.print(_out, strings[8], _level + 1);

        indent(_out, _level);
        _out.println("");
    }
}
