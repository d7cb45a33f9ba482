/*
 * Maps a root-certificate entry to and from BER: a SEQUENCE whose six fields each carry a context
 * tag from [0] to [5] in schema order. decode walks the fields strictly in that order through one
 * decode context and fails on the first tag it cannot match. It hands the two Name fields to
 * decodeName, which also checks the length of their explicit wrapper. encode requires all six
 * fields, writes them last to first into the backward-filling buffer and returns the byte count.
 * init clears every field at the start of each decode, so a failed decode leaves only the fields
 * read up to that point.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * DepoASNEklenecekKokSertifika ::= SEQUENCE {  -- IMPLICIT TAGS, as DepoASNSilinecekKokSertifika
 *    kokSertifikaValue  [0] OCTET STRING,
 *    kokSerialNumber    [1] INTEGER,
 *    kokIssuerName      [2] Name,
 *    kokSubjectName     [3] Name,
 *    kokGuvenSeviyesi   [4] KOKGuvenSeviyesi,
 *    kokSertifikaTipi   [5] KokSertifikaTipi }
 */
public class DepoASNEklenecekKokSertifika extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1OctetString kokSertifikaValue;
    public Asn1BigInteger kokSerialNumber;
    public Name kokIssuerName;
    public Name kokSubjectName;
    public KOKGuvenSeviyesi kokGuvenSeviyesi;
    public KokSertifikaTipi kokSertifikaTipi;

    /**
     * Leaves all six fields null; encode rejects the object until every one of them is set.
     */
    public DepoASNEklenecekKokSertifika() {
        init();
    }

    /**
     * Stores the given objects as they are, with no null checks; a null only surfaces later as a
     * failure in encode.
     */
    public DepoASNEklenecekKokSertifika(Asn1OctetString kokSertifikaValue_, Asn1BigInteger kokSerialNumber_,
            Name kokIssuerName_, Name kokSubjectName_, KOKGuvenSeviyesi kokGuvenSeviyesi_,
            KokSertifikaTipi kokSertifikaTipi_) {
        kokSertifikaValue = kokSertifikaValue_;
        kokSerialNumber = kokSerialNumber_;
        kokIssuerName = kokIssuerName_;
        kokSubjectName = kokSubjectName_;
        kokGuvenSeviyesi = kokGuvenSeviyesi_;
        kokSertifikaTipi = kokSertifikaTipi_;
    }

    public void init() {
        kokSertifikaValue = null;
        kokSerialNumber = null;
        kokIssuerName = null;
        kokSubjectName = null;
        kokGuvenSeviyesi = null;
        kokSertifikaTipi = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // When explicit, the outer SEQUENCE tag is read here and its length is used; otherwise the
        // caller has already read a tag and passes the contents length. A length of -9999 has no
        // byte count and is closed by the EOC match at the end.
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing first keeps values from an earlier decode of this object out of the new result.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Class 0x80 is context-specific and form 0 is primitive; with true the context reads tag
        // [0] and its length, so the value is decoded implicitly from elemLen. Tags are matched in
        // fixed order, so a reordered or absent field raises the missing-required error.
        if (!context.matchElemTag((short) 0x80, (short) 0, 0, elemLen, true)) {
            throw new Asn1MissingRequiredException(_buffer, "kokSertifikaValue");
        }
        kokSertifikaValue = new Asn1OctetString();
        kokSertifikaValue.decode(_buffer, false, elemLen.value);
        if (!context.matchElemTag((short) 0x80, (short) 0, 1, elemLen, true)) {
            throw new Asn1MissingRequiredException(_buffer, "kokSerialNumber");
        }
        kokSerialNumber = new Asn1BigInteger();
        kokSerialNumber.decode(_buffer, false, elemLen.value);
        // Form 0x20 marks [2] as constructed because the Name inside keeps its own tag; decodeName
        // reads that inner tag and checks the wrapper length.
        if (!context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
            throw new Asn1MissingRequiredException(_buffer, "kokIssuerName");
        }
        kokIssuerName = decodeName(_buffer, elemLen.value);
        if (!context.matchElemTag((short) 0x80, (short) 0x20, 3, elemLen, true)) {
            throw new Asn1MissingRequiredException(_buffer, "kokSubjectName");
        }
        kokSubjectName = decodeName(_buffer, elemLen.value);
        if (!context.matchElemTag((short) 0x80, (short) 0, 4, elemLen, true)) {
            throw new Asn1MissingRequiredException(_buffer, "kokGuvenSeviyesi");
        }
        // The enumerated value is read without a universal tag (false) because [4] replaces it,
        // and KOKGuvenSeviyesi.valueOf turns the integer into a field value.
        kokGuvenSeviyesi = KOKGuvenSeviyesi.valueOf(_buffer.decodeEnumValue(false, elemLen.value));
        if (!context.matchElemTag((short) 0x80, (short) 0, 5, elemLen, true)) {
            throw new Asn1MissingRequiredException(_buffer, "kokSertifikaTipi");
        }
        // KokSertifikaTipi.valueOf accepts only 1, 2 or 3, so a stored 4 throws
        // Asn1InvalidEnumException here.
        kokSertifikaTipi = KokSertifikaTipi.valueOf(_buffer.decodeEnumValue(false, elemLen.value));
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    /** A Name inside its explicit context tag, whose length was read into len. */
    private Name decodeName(Asn1BerDecodeBuffer _buffer, int len) throws Asn1Exception, IOException {
        // The byte count taken before decoding lets the method compare the bytes the Name used
        // with the wrapper's declared length; for example, len 40 with only 38 bytes read throws
        // Asn1InvalidLengthException.
        int start = _buffer.getByteCount();
        Name name = new Name();
        name.decode(_buffer, true, len);
        // -9999 means the [2] or [3] wrapper had no byte count, so its own end-of-contents tag is
        // consumed instead of checking a length.
        if (len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        } else if (_buffer.getByteCount() - start != len) {
            throw new Asn1InvalidLengthException();
        }
        return name;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // All six fields are required, and one null field stops encoding before this object writes
        // anything; the exception names the type rather than the missing field.
        if (kokSertifikaValue == null || kokSerialNumber == null || kokIssuerName == null
                || kokSubjectName == null || kokGuvenSeviyesi == null || kokSertifikaTipi == null) {
            throw new Asn1MissingRequiredException("DepoASNEklenecekKokSertifika");
        }
        int len = 0;
        // The buffer is filled from its end, so field [5] goes in first and [0] last, which gives
        // schema order in the output; each tag and length is written after its contents for the
        // same reason.
        int elemLen = kokSertifikaTipi.encode(_buffer, false);
        len += elemLen + _buffer.encodeTagAndLength((short) 0x80, (short) 0, 5, elemLen);
        elemLen = kokGuvenSeviyesi.encode(_buffer, false);
        len += elemLen + _buffer.encodeTagAndLength((short) 0x80, (short) 0, 4, elemLen);
        // The Names are encoded with their own SEQUENCE tag (true) and then wrapped in constructed
        // [3] and [2], mirroring decodeName.
        elemLen = kokSubjectName.encode(_buffer, true);
        len += elemLen + _buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, elemLen);
        elemLen = kokIssuerName.encode(_buffer, true);
        len += elemLen + _buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
        elemLen = kokSerialNumber.encode(_buffer, false);
        len += elemLen + _buffer.encodeTagAndLength((short) 0x80, (short) 0, 1, elemLen);
        elemLen = kokSertifikaValue.encode(_buffer, false);
        len += elemLen + _buffer.encodeTagAndLength((short) 0x80, (short) 0, 0, elemLen);
        // Without explicit, only the fields are counted and no SEQUENCE header is written, which
        // is what a caller that supplies its own implicit tag needs.
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Null fields are skipped, so a partly decoded object still prints, one level deeper
        // between braces.
        indent(_out, _level);
        _out.println(_varName + " {");
        if (kokSertifikaValue != null) {
            kokSertifikaValue.print(_out, "kokSertifikaValue", _level + 1);
        }
        if (kokSerialNumber != null) {
            kokSerialNumber.print(_out, "kokSerialNumber", _level + 1);
        }
        if (kokIssuerName != null) {
            kokIssuerName.print(_out, "kokIssuerName", _level + 1);
        }
        if (kokSubjectName != null) {
            kokSubjectName.print(_out, "kokSubjectName", _level + 1);
        }
        if (kokGuvenSeviyesi != null) {
            kokGuvenSeviyesi.print(_out, "kokGuvenSeviyesi", _level + 1);
        }
        if (kokSertifikaTipi != null) {
            kokSertifikaTipi.print(_out, "kokSertifikaTipi", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        // Runs once when the class loads and hands the package key to the runtime before any
        // instance is used.
        setKey(KeyConstants.DecodeKey);
    }
}
