/*
 * Holds one signature-policy commitment rule: a required SelectedCommitmentTypes followed by up to
 * six optional parts, each wrapped in its own EXPLICIT context tag [0] to [5]. decode reads the
 * required part, then offers each tag from [0] to [5] once through decodeTagged, which leaves a
 * part null when its tag is not next. encode writes the parts from [5] down to [0] through
 * encodeTagged and then the required part, because the buffer fills from the end, so they come out
 * in field order. print lists the non-null parts, and the seven fields are the state all these
 * methods share.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CommitmentRule ::= SEQUENCE {
 *    selCommitmentTypes SelectedCommitmentTypes,
 *    signerAndVeriferRules [0] SignerAndVerifierRules OPTIONAL,
 *    signingCertTrustCondition [1] SigningCertTrustCondition OPTIONAL,
 *    timeStampTrustCondition [2] TimestampTrustCondition OPTIONAL,
 *    attributeTrustCondition [3] AttributeTrustCondition OPTIONAL,
 *    algorithmConstraintSet [4] AlgorithmConstraintSet OPTIONAL,
 *    signPolExtensions [5] SignPolExtensions OPTIONAL }   -- EXPLICIT TAGS
 */
public class CommitmentRule extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public SelectedCommitmentTypes selCommitmentTypes;

    /**
     * A null value for any optional field means it is absent: encode then writes nothing for it,
     * and decode leaves it null when its tag is missing.
     */
    public SignerAndVerifierRules signerAndVeriferRules;  // optional

    public SigningCertTrustCondition signingCertTrustCondition;  // optional

    public TimestampTrustCondition timeStampTrustCondition;  // optional

    public AttributeTrustCondition attributeTrustCondition;  // optional

    public AlgorithmConstraintSet algorithmConstraintSet;  // optional

    public SignPolExtensions signPolExtensions;  // optional

    public CommitmentRule() {
        init();
    }

    public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes_,
            SignerAndVerifierRules signerAndVeriferRules_,
            SigningCertTrustCondition signingCertTrustCondition_,
            TimestampTrustCondition timeStampTrustCondition_,
            AttributeTrustCondition attributeTrustCondition_,
            AlgorithmConstraintSet algorithmConstraintSet_,
            SignPolExtensions signPolExtensions_) {
        selCommitmentTypes = selCommitmentTypes_;
        signerAndVeriferRules = signerAndVeriferRules_;
        signingCertTrustCondition = signingCertTrustCondition_;
        timeStampTrustCondition = timeStampTrustCondition_;
        attributeTrustCondition = attributeTrustCondition_;
        algorithmConstraintSet = algorithmConstraintSet_;
        signPolExtensions = signPolExtensions_;
    }

    /**
     * Sets only the required part; the optional fields keep Java's default null.
     */
    public CommitmentRule(SelectedCommitmentTypes selCommitmentTypes_) {
        selCommitmentTypes = selCommitmentTypes_;
    }

    /**
     * Clears all seven fields, so a reused object keeps nothing from an earlier decode.
     */
    public void init() {
        selCommitmentTypes = null;
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // An explicit call reads the SEQUENCE tag; otherwise implicitLength is the length of
        // content whose tag the caller already read.
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        // init runs before any field is read, so if decoding fails partway, the fields already
        // read hold new values and the rest are null.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Universal constructed tag 16 is SEQUENCE; the last argument false leaves the tag unread,
        // so decode with explicit true below reads it again itself.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
            selCommitmentTypes = new SelectedCommitmentTypes();
            selCommitmentTypes.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "selCommitmentTypes");
        }

        // Each tag is tried once, from [0] up to [5] in field order; a part whose tag is not next
        // at its turn stays null.
        signerAndVeriferRules = (SignerAndVerifierRules) decodeTagged(_buffer, context, 0, new SignerAndVerifierRules());
        signingCertTrustCondition = (SigningCertTrustCondition) decodeTagged(_buffer, context, 1, new SigningCertTrustCondition());
        timeStampTrustCondition = (TimestampTrustCondition) decodeTagged(_buffer, context, 2, new TimestampTrustCondition());
        attributeTrustCondition = (AttributeTrustCondition) decodeTagged(_buffer, context, 3, new AttributeTrustCondition());
        algorithmConstraintSet = (AlgorithmConstraintSet) decodeTagged(_buffer, context, 4, new AlgorithmConstraintSet());
        signPolExtensions = (SignPolExtensions) decodeTagged(_buffer, context, 5, new SignPolExtensions());

        // -9999 means this SEQUENCE ends with an end-of-contents marker, read here after the last
        // part.
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    /** Decodes the optional component under the EXPLICIT tag [id] when it is next; null otherwise. */
    private Asn1Type decodeTagged(Asn1BerDecodeBuffer _buffer, Asn1BerDecodeContext context, int id, Asn1Type value)
            throws Asn1Exception, IOException {
        IntHolder elemLen = new IntHolder();
        // Passing true consumes the [id] tag and its length, leaving the buffer at the inner
        // value, which then reads its own tag because the tagging is EXPLICIT.
        if (!context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, id, elemLen, true)) {
            return null;
        }
        // The byte count before the inner decode lets the method compare what the inner value used
        // against what the outer tag declared.
        int start = _buffer.getByteCount();
        value.decode(_buffer, true, elemLen.value);
        if (elemLen.value == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        } else if (_buffer.getByteCount() - start != elemLen.value) {
            throw new Asn1InvalidLengthException();
        }
        return value;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // Parts go in from [5] down to [0] because the buffer fills from its end, so [0] ends up
        // right after the required part in the output.
        int len = encodeTagged(_buffer, 5, signPolExtensions);
        len += encodeTagged(_buffer, 4, algorithmConstraintSet);
        len += encodeTagged(_buffer, 3, attributeTrustCondition);
        len += encodeTagged(_buffer, 2, timeStampTrustCondition);
        len += encodeTagged(_buffer, 1, signingCertTrustCondition);
        len += encodeTagged(_buffer, 0, signerAndVeriferRules);
        // The required part is checked only after the optional parts have gone into the buffer, so
        // when this throws, _buffer already holds their bytes.
        if (selCommitmentTypes == null) {
            throw new Asn1MissingRequiredException("selCommitmentTypes");
        }
        len += selCommitmentTypes.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    private static int encodeTagged(Asn1BerEncodeBuffer _buffer, int id, Asn1Type value) throws Asn1Exception {
        if (value == null) {
            return 0;
        }
        // The inner value writes its own tag first, then the [id] constructed header wraps it; for
        // a 20-byte inner encoding, a one-byte tag and a one-byte short length give 22.
        int len = value.encode(_buffer, true);
        return len + _buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, id, len);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // values and names must stay in the same order and length, since index i pairs each field
        // with its label; null fields are skipped.
        Asn1Type[] values = {selCommitmentTypes, signerAndVeriferRules, signingCertTrustCondition,
                timeStampTrustCondition, attributeTrustCondition, algorithmConstraintSet, signPolExtensions};
        String[] names = {"selCommitmentTypes", "signerAndVeriferRules", "signingCertTrustCondition",
                "timeStampTrustCondition", "attributeTrustCondition", "algorithmConstraintSet", "signPolExtensions"};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                values[i].print(_out, names[i], _level + 1);
            }
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyTable.DecodeKey);
    }
}
