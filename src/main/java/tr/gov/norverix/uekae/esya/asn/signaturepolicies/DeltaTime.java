/*
 * Holds four ASN.1 INTEGER fields (seconds, minutes, hours, days) as a BER SEQUENCE and converts
 * them to and from the runtime's buffers. decode reads the fields in declaration order and throws
 * at the first one that is missing. encode checks that all four are set, then writes them in
 * reverse because the encode buffer fills from the end. print writes an indented tree of whichever
 * fields are set, and the no-argument constructor leaves every field null until decode or the
 * caller fills it.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * DeltaTime ::= SEQUENCE {
 *    deltaSeconds INTEGER,
 *    deltaMinutes INTEGER,
 *    deltaHours INTEGER,
 *    deltaDays INTEGER }
 */
public class DeltaTime extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1Integer deltaSeconds;

    public Asn1Integer deltaMinutes;

    public Asn1Integer deltaHours;

    public Asn1Integer deltaDays;

    public DeltaTime() {
        init();
    }

    /**
     * Stores the given objects as they are, with no null check; encode later rejects any null
     * field.
     */
    public DeltaTime(Asn1Integer deltaSeconds_, Asn1Integer deltaMinutes_, Asn1Integer deltaHours_,
            Asn1Integer deltaDays_) {
        deltaSeconds = deltaSeconds_;
        deltaMinutes = deltaMinutes_;
        deltaHours = deltaHours_;
        deltaDays = deltaDays_;
    }

    /**
     * Wraps each long in a new Asn1Integer, e.g. DeltaTime(30, 0, 0, 1) gives seconds 30, minutes
     * 0, hours 0 and days 1.
     */
    public DeltaTime(long deltaSeconds_, long deltaMinutes_, long deltaHours_, long deltaDays_) {
        this(new Asn1Integer(deltaSeconds_), new Asn1Integer(deltaMinutes_), new Asn1Integer(deltaHours_),
                new Asn1Integer(deltaDays_));
    }

    /**
     * decode calls this first, so values from an earlier decode never remain in fields this decode
     * does not reach.
     */
    public void init() {
        deltaSeconds = null;
        deltaMinutes = null;
        deltaHours = null;
        deltaDays = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // With explicit true the SEQUENCE tag is read here and its length is used; otherwise the
        // caller has already consumed the tag and passes the content length.
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();
        // The context limits the element matches below to this sequence's content.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        deltaSeconds = decodeInteger(_buffer, context, "deltaSeconds");
        deltaMinutes = decodeInteger(_buffer, context, "deltaMinutes");
        deltaHours = decodeInteger(_buffer, context, "deltaHours");
        deltaDays = decodeInteger(_buffer, context, "deltaDays");

        // When matchTag returned -9999 the content is closed by an end-of-contents tag, which must
        // be read so the buffer ends up positioned after this value.
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    /**
     * Reads one required universal primitive tag 2 (INTEGER) and decodes it with the length the
     * context found; if the next element is not an INTEGER it throws Asn1MissingRequiredException
     * naming the field.
     */
    private static Asn1Integer decodeInteger(Asn1BerDecodeBuffer _buffer, Asn1BerDecodeContext context,
            String name) throws Asn1Exception, IOException {
        IntHolder elemLen = new IntHolder();
        if (!context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
            throw new Asn1MissingRequiredException(_buffer, name);
        }
        Asn1Integer value = new Asn1Integer();
        value.decode(_buffer, true, elemLen.value);
        return value;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // All four fields are required, and a single null fails the encode before anything is
        // written.
        if (deltaSeconds == null || deltaMinutes == null || deltaHours == null || deltaDays == null) {
            throw new Asn1MissingRequiredException("DeltaTime");
        }
        // Days is written first because the encode buffer grows from the end, so seconds comes
        // first in the output; len sums all four for the SEQUENCE header.
        int len = deltaDays.encode(_buffer, true);
        len += deltaHours.encode(_buffer, true);
        len += deltaMinutes.encode(_buffer, true);
        len += deltaSeconds.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (deltaSeconds != null) {
            deltaSeconds.print(_out, "deltaSeconds", _level + 1);
        }
        if (deltaMinutes != null) {
            deltaMinutes.print(_out, "deltaMinutes", _level + 1);
        }
        if (deltaHours != null) {
            deltaHours.print(_out, "deltaHours", _level + 1);
        }
        if (deltaDays != null) {
            deltaDays.print(_out, "deltaDays", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyTable.DecodeKey);
    }
}
