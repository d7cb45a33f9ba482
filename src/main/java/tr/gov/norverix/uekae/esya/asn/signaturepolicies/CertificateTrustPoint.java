/*
 * Holds one certificate trust point, a mandatory certificate plus four optional constraint fields,
 * and converts it to and from BER. decode reads a SEQUENCE with the certificate first, then
 * optional context-tagged [0] path length, [1] acceptable policy set, [2] name constraints and [3]
 * policy constraints, in that order. Each optional wrapper's length is checked against what the
 * inner decoder consumed. encode writes the same fields back to front. The shared
 * SignPolExtensions.controlFlag is checked right after the certificate in both directions, and
 * print labels come from a table that unmask builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateTrustPoint extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Mandatory: decode fails when its tag is absent, and encode throws when it is null.
     */
    public Certificate trustpoint;

    /**
     * Optional; when present it must be 0 or more, which both decode and encode check.
     */
    public Asn1Integer pathLenConstraint;

    public AcceptablePolicySet acceptablePolicySet;

    public NameConstraints nameConstraints;

    public PolicyConstraints policyConstraints;

    /**
     * Starts with every field null; such an instance cannot be encoded until trustpoint is set.
     */
    public CertificateTrustPoint() {
        init();
    }

    public CertificateTrustPoint(Certificate trustpoint_,
         Asn1Integer pathLenConstraint_, AcceptablePolicySet acceptablePolicySet_,
         NameConstraints nameConstraints_, PolicyConstraints policyConstraints_) {
        trustpoint = trustpoint_;
        pathLenConstraint = pathLenConstraint_;
        acceptablePolicySet = acceptablePolicySet_;
        nameConstraints = nameConstraints_;
        policyConstraints = policyConstraints_;
    }

    /**
     * Leaves the four optional fields null, so encode writes only the certificate inside the
     * SEQUENCE.
     */
    public CertificateTrustPoint(Certificate trustpoint_) {
        trustpoint = trustpoint_;
    }

    /**
     * Same as the five-argument form, but it wraps the path length in a new Asn1Integer, so a
     * value such as 2 becomes a non-null pathLenConstraint holding 2.
     */
    public CertificateTrustPoint(Certificate trustpoint_,
         long pathLenConstraint_, AcceptablePolicySet acceptablePolicySet_,
         NameConstraints nameConstraints_, PolicyConstraints policyConstraints_) {
        trustpoint = trustpoint_;
        pathLenConstraint = new Asn1Integer(pathLenConstraint_);
        acceptablePolicySet = acceptablePolicySet_;
        nameConstraints = nameConstraints_;
        policyConstraints = policyConstraints_;
    }

    /**
     * Clears all five fields; decode calls it before reading, so optional fields absent from new
     * input keep no values from an earlier decode of the same object.
     */
    public void init() {
        trustpoint = null;
        pathLenConstraint = null;
        acceptablePolicySet = null;
        nameConstraints = null;
        policyConstraints = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit,
            int implicitLength) throws Asn1Exception, IOException {
        int len = 0;
        // With explicit set, the outer SEQUENCE tag is read here and its length bounds the fields;
        // otherwise the caller has already read the tag and passes the content length.
        if (explicit) {
            try {
                len = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }

        } else {
            len = implicitLength;
        }

        init();
        // The context limits the optional-field matches and the trailing check to the len bytes of
        // this SEQUENCE.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, len);
        IntHolder lenHolder = new IntHolder();
        try {
            // Class 0, form 32, number 16 is a universal constructed SEQUENCE; the final flag is
            // false here, unlike the optional fields, and Certificate.decode is then called with
            // explicit set so it matches the certificate's own tag.
            if (!_context.matchElemTag((short) 0, (short) 32, 16, lenHolder, 0 != 0)) {
                throw new Asn1MissingRequiredException(_decodeBuffer, decodedStrings[9]);
            }
            trustpoint = new Certificate();
            trustpoint.decode(_decodeBuffer, true, lenHolder.value);
            // A nonzero shared flag after the certificate aborts with the same missing-required
            // error used when the certificate tag is absent.
            if (SignPolExtensions.controlFlag != 0) {
                throw new Asn1MissingRequiredException(_decodeBuffer, decodedStrings[9]);
            }

            // Class 128 with form 32 is a context-specific constructed tag, [0] here; the INTEGER
            // inside is then decoded with its own tag.
            if (_context.matchElemTag((short) 128, (short) 32, 0, lenHolder, 1 != 0)) {
                pathLenConstraint = new Asn1Integer();
                pathLenConstraint.decode(_decodeBuffer, true, lenHolder.value);
                // A negative path length such as -1 fails with a constraint violation; 0 and above
                // are accepted.
                if (pathLenConstraint.value < 0) {
                    throw new Asn1ConsVioException(decodedStrings[8], pathLenConstraint.value);
                }
            }

            if (_context.matchElemTag((short) 128, (short) 32, 1, lenHolder, 1 != 0)) {
                // The byte count is sampled before and after the inner decode so the bytes used
                // can be compared with the [1] wrapper length: a 20-byte wrapper must yield
                // exactly 20 consumed bytes, unless the length holder contains -9999.
                int lenSize = 0;
                lenSize = _decodeBuffer.getByteCount();
                acceptablePolicySet = new AcceptablePolicySet();
                acceptablePolicySet.decode(_decodeBuffer, true, lenHolder.value);
                if ((_decodeBuffer.getByteCount() - lenSize) != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // Same wrapper-length check as [1], here for the [2] name constraints.
            if (_context.matchElemTag((short) 128, (short) 32, 2, lenHolder, 1 != 0)) {
                int lenSize = 0;
                lenSize = _decodeBuffer.getByteCount();
                nameConstraints = new NameConstraints();
                nameConstraints.decode(_decodeBuffer, true, lenHolder.value);
                if ((_decodeBuffer.getByteCount() - lenSize) != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // Same check again for [3]; fields are matched only in ascending tag order.
            if (_context.matchElemTag((short) 128, (short) 32, 3, lenHolder, 1 != 0)) {
                int lenSize = 0;
                lenSize = _decodeBuffer.getByteCount();
                policyConstraints = new PolicyConstraints();
                policyConstraints.decode(_decodeBuffer, true, lenHolder.value);
                if ((_decodeBuffer.getByteCount() - lenSize) != lenHolder.value &&
                        lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            // Leftover bytes are peeked, not read. A tag belonging to this sequence, for example
            // [0] after [1], means the fields were out of order and raises a sequence-order error.
            // Any other tag makes decode return without consuming it.
            if (!_context.expired()) {
                Asn1Tag nextTag = _decodeBuffer.peekTag();
                if (nextTag.equals((short) 0, (short) 32, 16) ||
                    nextTag.equals((short) 128, (short) 32, 0) ||
                    nextTag.equals((short) 128, (short) 32, 1) ||
                    nextTag.equals((short) 128, (short) 32, 2) ||
                    nextTag.equals((short) 128, (short) 32, 3)) {
                    throw new Asn1SeqOrderException();
                } else {
                    return;
                }

            }

        } catch (Asn1Exception ex) {
            throw ex;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit) throws
            Asn1Exception {
        // The buffer is filled from the end, with content written before its tag and length.
        // Fields therefore go in last to first, and the output reads trustpoint, [0], [1], [2],
        // [3].
        int sizeIndex = 0;
        int size = 0;
        if (policyConstraints != null) {
            sizeIndex = policyConstraints.encode(_encodeBuffer, true);
            size += sizeIndex;
            // sizeIndex holds the inner length so the [3] header can state it; size accumulates
            // header plus content.
            size += _encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 3, sizeIndex);
        }

        if (nameConstraints != null) {
            sizeIndex = nameConstraints.encode(_encodeBuffer, true);
            size += sizeIndex;
            size += _encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 2, sizeIndex);
        }

        if (acceptablePolicySet != null) {
            sizeIndex = acceptablePolicySet.encode(_encodeBuffer, true);
            size += sizeIndex;
            size += _encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, sizeIndex);
        }

        if (pathLenConstraint != null) {
            // Mirrors the decode range rule: a negative value is rejected before anything is
            // written for it.
            if (pathLenConstraint.value >= 0) {
                sizeIndex = pathLenConstraint.encode(_encodeBuffer, true);
                size += sizeIndex;
                size += _encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, sizeIndex);
            } else {
                throw new Asn1ConsVioException(decodedStrings[0], pathLenConstraint.value);
            }

        }

        // The certificate goes into the buffer last so it sits first in the output; the SEQUENCE
        // header, whose length covers every field, is added only when explicit is set.
        if (trustpoint != null) {
            size += trustpoint.encode(_encodeBuffer, true);
            if (SignPolExtensions.controlFlag != 0) {
                throw new Asn1MissingRequiredException(decodedStrings[1]);
            }
            if (explicit) {
                size += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
            }

        } else {
            throw new Asn1MissingRequiredException(decodedStrings[1]);
        }

        return size;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        // Prints the name line at the given level, then each non-null field one level deeper under
        // a label from decodedStrings, then an indented empty line.
        indent(_out, _level);
        _out.println(_varName + decodedStrings[4]);
        if (trustpoint != null) {
            trustpoint.print(_out, decodedStrings[2],
                _level + 1);
        }
        if (pathLenConstraint != null) {
            pathLenConstraint.print(_out, decodedStrings[7],
                _level + 1);
        }
        if (acceptablePolicySet != null) {
            acceptablePolicySet.print(_out, decodedStrings[6],
                _level + 1);
        }
        if (nameConstraints != null) {
            nameConstraints.print(_out, decodedStrings[5],
                _level + 1);
        }
        if (policyConstraints != null) {
            policyConstraints.print(_out, decodedStrings[3],
                _level + 1);
        }
        indent(_out, _level);
        _out.println("");
        return;
    }

    /**
     * Strings passed as print labels and exception arguments by the methods above, filled once in
     * the static block below.
     */
    private static final String[] decodedStrings;

    static {
        // Masked string constants, unmasked in index order
        String[] _encodedStrings = new String[] {
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] _decodedStrings = new String[10];
        // Entries are unmasked by index so positions match the indices used in decode, encode and
        // print.
        for (int _i = 0; _i < _encodedStrings.length; _i++) {
            _decodedStrings[_i] = unmask(_encodedStrings[_i]);
        }
        decodedStrings = _decodedStrings;
        setKey(KeyTable.DecodeKey);
    }

    // XORs each character with a repeating five-value mask
    private static String unmask(String _masked) {
        char[] _chars = _masked.toCharArray();
        for (int _j = 0; _j < _chars.length; _j++) {
            int _mask;
            // A character at index 7 uses mask position 7 % 5 = 2. XOR is its own inverse, so
            // applying the same masks twice returns the input.
            switch (_j % 5) {
                case 0:
                    _mask = 5;
                    break;
                case 1:
                    _mask = 103;
                    break;
                case 2:
                    _mask = 116;
                    break;
                case 3:
                    _mask = 8;
                    break;
                default:
                    _mask = 14;
                    break;
            }
            _chars[_j] = (char) (_chars[_j] ^ _mask);
        }
        // Interned so equal results share one instance.
        return new String(_chars).intern();
    }
}
