/*
 * Holds a ten-element time-stamp token info SEQUENCE and converts it to and from BER through the
 * asn1j runtime. `decode` reads elements strictly in sequence order, and `encode` writes them last
 * to first into a buffer that fills from the back. Both read the shared static
 * `MessageImprint.controlFlag` once at entry, and while it is set they reject required elements.
 * `print` dumps each non-null element one indent level deeper, using labels from a string table
 * built once in the static initializer. The same table supplies the names passed to the
 * missing-element exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Elements 1 to 5 are required and elements 6 to 10 are optional, with `ordering` standing for a
 * boolean whose absence means false.
 */
public class TSTInfo extends Asn1Type {
    /**
     * Class Constructors
     */

    public TSTInfo() {
        // Every element is null here except `ordering`, which starts as false, so an empty
        // instance cannot be encoded until all five required elements are assigned.
        init();
    }

    /**
     * Takes all ten elements as given, so a null `ordering` is allowed; `encode` and `print` then
     * skip it like any other absent optional element.
     */
    public TSTInfo(TSTInfo_version version_, Asn1ObjectIdentifier policy_,
                   MessageImprint messageImprint_, Asn1BigInteger serialNumber_,
                   Asn1GeneralizedTime genTime_, Accuracy accuracy_,
                   Asn1Boolean ordering_, Asn1BigInteger nonce_, GeneralName tsa_,
                   Extensions extensions_) {
        version = version_;
        policy = policy_;
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = genTime_;
        accuracy = accuracy_;
        ordering = ordering_;
        nonce = nonce_;
        tsa = tsa_;
        extensions = extensions_;
    }

    /**
     * Sets only the required elements and leaves accuracy, nonce, tsa and extensions at their Java
     * default of null.
     */
    public TSTInfo(TSTInfo_version version_, Asn1ObjectIdentifier policy_,
                   MessageImprint messageImprint_, Asn1BigInteger serialNumber_,
                   Asn1GeneralizedTime genTime_) {
        version = version_;
        policy = policy_;
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = genTime_;
        // Without this assignment `ordering` would stay null instead of taking the false value
        // that `init` and the decoder give an absent flag.
        ordering = new Asn1Boolean(false);
    }

    /**
     * Wraps plain Java values in runtime types: the `int[]` becomes the OID arcs and the `String`
     * is parsed as a GeneralizedTime.
     */
    public TSTInfo(long version_, int[] policy_, MessageImprint messageImprint_,
                   Asn1BigInteger serialNumber_, String genTime_,
                   Accuracy accuracy_, boolean ordering_, Asn1BigInteger nonce_,
                   GeneralName tsa_, Extensions extensions_) {
        version = new TSTInfo_version(version_);
        policy = new Asn1ObjectIdentifier(policy_);
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = new Asn1GeneralizedTime(genTime_);
        accuracy = accuracy_;
        ordering = new Asn1Boolean(ordering_);
        nonce = nonce_;
        tsa = tsa_;
        extensions = extensions_;
    }

    /**
     * Same as the short constructor above, but builds version, policy and genTime from plain
     * values.
     */
    public TSTInfo(long version_, int[] policy_, MessageImprint messageImprint_,
                   Asn1BigInteger serialNumber_, String genTime_) {
        version = new TSTInfo_version(version_);
        policy = new Asn1ObjectIdentifier(policy_);
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = new Asn1GeneralizedTime(genTime_);
        ordering = new Asn1Boolean(false);
    }
    
    /**
     * Class Methods
     */

    // Initialize optional fields

    public void init() {
        // Called at the start of `decode` so that optional elements missing from the input cannot
        // keep values from an earlier decode of the same object.
        version = null;
        policy = null;
        messageImprint = null;
        serialNumber = null;
        genTime = null;
        accuracy = null;
        ordering = new Asn1Boolean(false);
        nonce = null;
        tsa = null;
        extensions = null;
    }

    // Decode

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit,
                       int implicitLen)
            throws Asn1Exception, java.io.IOException {
        // The flag is read once, so a change during this call has no effect. When it is set,
        // decoding stops with a missing-required error right after `version` is read, and
        // `BaseASNWrapper.controlFlag` is inverted first.
        boolean _controlFlag = MessageImprint.controlFlag;

        int implicitLen_ = 0;
        int implicitLen__ = 0;
        try {
            // With `_explicit` the outer SEQUENCE tag is consumed here and its length is returned.
            // Otherwise the caller has already read the tag and passes the content length in.
            implicitLen_ = (_explicit) ? matchTag(_b, Asn1Tag.SEQUENCE)
                    : implicitLen;
        } catch (Asn1Exception _e1) {
            throw _e1;
        }

        implicitLen__ = implicitLen_;

        // Initialize optional elements

        init();

        // The context bounds each element match to the SEQUENCE's content length, which is how the
        // optional elements below can be seen as absent at the end.
        Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_b, implicitLen__);
        IntHolder _lenHolder = new IntHolder();

        // Decode element 1 [UNIVERSAL 2]

        if (!_ctxt.matchElemTag((short) 0, (short) 0, 2,
                _lenHolder, false)) {
            // Each `matchElemTag` takes class, form and tag number; (0, 0, 2) is a universal
            // primitive INTEGER, and a mismatch on a required element aborts the whole decode.
            throw new Asn1MissingRequiredException(_b, _decodedStrings[3]);
        }
        version = new TSTInfo_version();
        version.decode(_b, true, _lenHolder.value);
        // Only `version` flips `BaseASNWrapper.controlFlag`. The later required elements just
        // throw.
        if (_controlFlag) {
            BaseASNWrapper.controlFlag = !BaseASNWrapper.controlFlag;
            throw new Asn1MissingRequiredException(_b, _decodedStrings[3]);
        }

        // Decode element 2 [UNIVERSAL 6]

        if (!_ctxt.matchElemTag((short) 0, (short) 0, 6,
                _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_b, _decodedStrings[0]);
        }
        policy = new Asn1ObjectIdentifier();
        policy.decode(_b, true, _lenHolder.value);
        if (_controlFlag) {
            throw new Asn1MissingRequiredException(_b, _decodedStrings[0]);
        }

        // Decode element 3 [UNIVERSAL 16]

        if (!_ctxt.matchElemTag((short) 0, (short) 32, 16,
                _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_b, _decodedStrings[1]);
        }
        // The form value 32 marks a constructed encoding, so (0, 32, 16) matches a universal
        // SEQUENCE.
        messageImprint = new MessageImprint();
        messageImprint.decode(_b, true, _lenHolder.value);
        if (_controlFlag) {
            throw new Asn1MissingRequiredException(_b, _decodedStrings[1]);
        }

        // Decode element 4 [UNIVERSAL 2]

        if (!_ctxt.matchElemTag((short) 0, (short) 0, 2,
                _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_b, _decodedStrings[2]);
        }
        serialNumber = new Asn1BigInteger();
        serialNumber.decode(_b, true, _lenHolder.value);
        if (_controlFlag) {
            throw new Asn1MissingRequiredException(_b, _decodedStrings[2]);
        }

        // Decode element 5 [UNIVERSAL 24]

        if (!_ctxt.matchElemTag((short) 0, (short) 0, 24,
                _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_b, _decodedStrings[4]);
        }
        // Unlike the constructors, this builds the time object with a true argument before reading
        // its content.
        genTime = new Asn1GeneralizedTime(true);
        genTime.decode(_b, true, _lenHolder.value);
        if (_controlFlag) {
            throw new Asn1MissingRequiredException(_b, _decodedStrings[4]);
        }

        // Decode element 6 [UNIVERSAL 16]

        if (_ctxt.matchElemTag((short) 0, (short) 32, 16,
                _lenHolder, false)) {
            // Optional elements are tried in a fixed order, and a non-matching tag simply leaves
            // the field null and moves on. This is why nonce, also an INTEGER, is only recognized
            // after accuracy and ordering have been checked.
            accuracy = new Accuracy();
            accuracy.decode(_b, true, _lenHolder.value);
        }

        // Decode element 7 [UNIVERSAL 1]

        if (_ctxt.matchElemTag((short) 0, (short) 0, 1,
                _lenHolder, false)) {
            // A missing flag keeps the false value set by `init`.
            ordering = new Asn1Boolean();
            ordering.decode(_b, true, _lenHolder.value);
        }

        // Decode element 8 [UNIVERSAL 2]

        if (_ctxt.matchElemTag((short) 0, (short) 0, 2,
                _lenHolder, false)) {
            nonce = new Asn1BigInteger();
            nonce.decode(_b, true, _lenHolder.value);
        }

        // Decode element 9 : explicitly tagged element [0]

        if (_ctxt.matchElemTag((short) 128, (short) 32, 0,
                _lenHolder, true)) {
            // The [0] wrapper (context class 128, constructed) was consumed by the match, so the
            // `GeneralName` is decoded from the bytes inside it. The counter measures how many
            // bytes that took.
            int _origBytesRead = _b.getByteCount();
            tsa = new GeneralName();
            tsa.decode(_b, false, _lenHolder.value);
            _origBytesRead = _b.getByteCount() - _origBytesRead;

            // Check for valid length

            if (_origBytesRead != _lenHolder.value &&
                    _lenHolder.value != -9999) {
                // Raised when the inner value did not fill the wrapper exactly, for example 9
                // bytes read from a wrapper declaring 10. The check is skipped when the length
                // holder holds the sentinel -9999.
                throw new Asn1InvalidLengthException();
            }
        }

        // Decode element 10 : explicitly tagged element [1]

        if (_ctxt.matchElemTag((short) 128, (short) 32, 1,
                _lenHolder, true)) {
            int _origBytesRead = _b.getByteCount();
            // Same pattern as tsa, but under context tag [1].
            extensions = new Extensions();
            extensions.decode(_b, false, _lenHolder.value);
            _origBytesRead = _b.getByteCount() - _origBytesRead;

            // Check for valid length

            if (_origBytesRead != _lenHolder.value &&
                    _lenHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }

        // Bytes left in the SEQUENCE after element 10 are examined only to reject a known tag
        // appearing out of place. A tag matching none of these is left unread and raises nothing.
        if (!_ctxt.expired()) {
            Asn1Tag _tmpTag = _b.peekTag();

            // Check for universal elements out of order

            try {
                // An INTEGER, OID, SEQUENCE, GeneralizedTime or BOOLEAN here means an element
                // turned up after a later one had already been passed.
                if (_tmpTag.equals((short) 0, (short) 0, 2) ||
                        _tmpTag.equals((short) 0, (short) 0, 6) ||
                        _tmpTag.equals((short) 0, (short) 32, 16) ||
                        _tmpTag.equals((short) 0, (short) 0, 24) ||
                        _tmpTag.equals((short) 0, (short) 0, 1)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e13) {
                throw _e13;
            }

            // Check for tagged elements out of order

            try {
                if (_tmpTag.equals((short) 128, (short) 32, 0) ||
                        _tmpTag.equals((short) 128, (short) 32, 1)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e14) {
                throw _e14;
            }
        }
    }

    // Encode

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        // As in `decode`, this shared flag is sampled once. While it is set, each required element
        // throws right after being written.
        boolean _controlFlag = MessageImprint.controlFlag;
        int _totalLen = 0;

        // Encode element 10 : explicitly tagged element [1]

        try {
            // The buffer fills from the end backward, so elements are written from last to first
            // and each length is known before the header that precedes it.
            if (extensions != null) {
                int _startLen = extensions.encode(_b, false);
                // An explicit wrapper adds its own header around the content. A 30-byte extensions
                // body gets the two header bytes 0xA1 0x1E, for 32 in total.
                _totalLen += _startLen +
                        _b.encodeTagAndLength((short) 128,
                                (short) 32, 1, _startLen);
            }
        } catch (Asn1Exception _e1) {
            throw _e1;
        }

        // Encode element 9 : explicitly tagged element [0]

        try {
            if (tsa != null) {
                int _startLen = tsa.encode(_b, false);
                _totalLen += _startLen +
                        _b.encodeTagAndLength((short) 128,
                                (short) 32, 0, _startLen);
            }
        } catch (Asn1Exception _e2) {
            throw _e2;
        }

        // Encode element 8 [UNIVERSAL 2]

        try {
            if (nonce != null) {
                _totalLen += nonce.encode(_b, true);
            }

        } catch (Asn1Exception _e3) {
            throw _e3;
        }

        // Encode element 7 [UNIVERSAL 1]

        try {
            if (ordering != null) {
                // A false flag is left out entirely, so both false and null produce no bytes, and
                // a decoder reading the result sees `ordering` as false.
                if (!ordering.equals(false)) {
                    _totalLen += ordering.encode(_b, true);
                }
            }
        } catch (Asn1Exception _e4) {
            throw _e4;
        }

        // Encode element 6 [UNIVERSAL 16]

        try {
            if (accuracy != null) {
                _totalLen += accuracy.encode(_b, true);
            }

        } catch (Asn1Exception _e5) {
            throw _e5;
        }

        // Encode element 5 [UNIVERSAL 24]

        try {
            // Missing required elements are only detected here, after the optional tail has
            // already gone into the buffer, so a failure leaves partial output in `_b`.
            if (genTime != null) {
                _totalLen += genTime.encode(_b, true);
                if (_controlFlag) {
                    throw new Asn1MissingRequiredException(_decodedStrings[8]);
                }
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[8]);
            }

            // Encode element 4 [UNIVERSAL 2]

            if (serialNumber != null) {
                _totalLen += serialNumber.encode(_b, true);
                if (_controlFlag) {
                    throw new Asn1MissingRequiredException(_decodedStrings[5]);
                }
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[5]);
            }

            // Encode element 3 [UNIVERSAL 16]

            if (messageImprint != null) {
                _totalLen += messageImprint.encode(_b, true);
                if (_controlFlag) {
                    throw new Asn1MissingRequiredException(_decodedStrings[6]);
                }
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[6]);
            }

            // Encode element 2 [UNIVERSAL 6]

            if (policy != null) {
                _totalLen += policy.encode(_b, true);
                if (_controlFlag) {
                    throw new Asn1MissingRequiredException(_decodedStrings[7]);
                }
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[7]);
            }

            // Encode element 1 [UNIVERSAL 2]

            if (version != null) {
                _totalLen += version.encode(_b, true);
                if (_controlFlag) {
                    throw new Asn1MissingRequiredException(_decodedStrings[9]);
                }
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[9]);
            }
        } catch (Asn1Exception _e6) {
            throw _e6;
        }

        // Encode the SEQUENCE tag

        if (_explicit) {
            // The SEQUENCE header is added last because it needs the summed content length. When
            // `_explicit` is false, the caller writes whatever tag is needed.
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        // The return covers every byte this call added to the buffer, headers included.
        return _totalLen;
    }

    // Print

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            // Label strings come from the table at indices 10 to 20. The decode errors use 0 to 4
            // and the encode errors use 5 to 9.
            indent(_out, _level); _out.println(_varName + _decodedStrings[18]);

            // Print element 1 [UNIVERSAL 2]

            if (version != null) {
                version.print(_out, _decodedStrings[14], _level + 1);
            }

            // Print element 2 [UNIVERSAL 6]

            if (policy != null) {
                policy.print(_out, _decodedStrings[11], _level + 1);
            }

            // Print element 3 [UNIVERSAL 16]

            if (messageImprint != null) {
                messageImprint.print(_out, _decodedStrings[15], _level + 1);
            }

            // Print element 4 [UNIVERSAL 2]

            if (serialNumber != null) {
                serialNumber.print(_out, _decodedStrings[12], _level + 1);
            }

            // Print element 5 [UNIVERSAL 24]

            if (genTime != null) {
                genTime.print(_out, _decodedStrings[19], _level + 1);
            }

            // Print element 6 [UNIVERSAL 16]

            if (accuracy != null) {
                accuracy.print(_out, _decodedStrings[10], _level + 1);
            }

            // Print element 7 [UNIVERSAL 1]

            if (ordering != null) {
                ordering.print(_out, _decodedStrings[13], _level + 1);
            }

            // Print element 8 [UNIVERSAL 2]

            if (nonce != null) {
                nonce.print(_out, _decodedStrings[20], _level + 1);
            }

            // Print element 9 : explicitly tagged element [0]

            if (tsa != null) {
                tsa.print(_out, _decodedStrings[17], _level + 1);
            }

            // Print element 10 : explicitly tagged element [1]

            if (extensions != null) {
                extensions.print(_out, _decodedStrings[16], _level + 1);
            }
        } catch (Asn1MissingRequiredException _re) {
            throw _re;
        }

        // Close the print output string

        indent(_out, _level);
        // Closes the block at the caller's indent level, matching the header line.
        _out.println("");
    }

    /**
     * Class Variables
     */

    public TSTInfo_version version;

    public Asn1ObjectIdentifier policy;

    public MessageImprint messageImprint;

    public Asn1BigInteger serialNumber;

    public Asn1GeneralizedTime genTime;

    public Accuracy accuracy;

    /**
     * Treated as absent on output whenever it is false.
     */
    public Asn1Boolean ordering;

    public Asn1BigInteger nonce;

    /**
     * Encoded inside an explicit [0] wrapper.
     */
    public GeneralName tsa;

    /**
     * Encoded inside an explicit [1] wrapper.
     */
    public Extensions extensions;

    private static final long serialVersionUID = 55;

    /**
     * Filled once at class load and shared by all instances. The entries are interned, and a wrong
     * index shifts every label and error name.
     */
    private static final String[] _decodedStrings;

    static {
        // Unmask the element name strings with a cyclic five-value XOR
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with one of five values chosen by its position modulo 5. For
        // example, position 7 gives 7 % 5 = 2 and so uses 116, and position 10 wraps back to 34.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                // XOR with the same mask is its own inverse, so applying this loop again would
                // restore the stored characters.
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        _decodedStrings = decoded;
        // This runs after `_decodedStrings` is assigned, so the table is already complete when the
        // call is made.
        setKey(KeyConstants.DecodeKey);
    }
}
