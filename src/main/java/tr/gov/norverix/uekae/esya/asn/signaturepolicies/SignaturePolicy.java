/*
 * Converts a three-element ASN.1 SEQUENCE to and from BER. The three elements are a hash-algorithm
 * identifier, a policy-info structure and an optional octet string. decode reads the elements in
 * declared order inside a length-bounded context and hands each SEQUENCE body to the child type's
 * own decode. encode works in the opposite order, writing the last field first and the SEQUENCE
 * header last. The public fields are the only instance state; decode, encode and print all share
 * them, and decode overwrites them. A static table of eight strings, filled once at class load,
 * supplies the names used in exceptions and in print.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignaturePolicy extends Asn1Type {


    private static final long serialVersionUID = 0x37L;
    public AlgorithmIdentifier signPolicyHashAlg;
    public SignPolicyInfo signPolicyInfo;
    /**
     * Optional element. If it is null, encode leaves it out, and decode sets it to null when no
     * OCTET STRING follows the second element.
     */
    public Asn1OctetString signPolicyHash;


    public SignaturePolicy() {
        init();
    }


    /**
     * Stores the three references as given. Any of them may be null here, but encode later rejects
     * a null algorithm or info.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_,
                           SignPolicyInfo signPolicyInfo_, Asn1OctetString signPolicyHash_) {
        signPolicyHashAlg = signPolicyHashAlg_;
        signPolicyInfo = signPolicyInfo_;
        signPolicyHash = signPolicyHash_;
    }


    /**
     * Leaves the hash null, so the encoded value holds only the two required elements.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_,
                           SignPolicyInfo signPolicyInfo_) {
        signPolicyHashAlg = signPolicyHashAlg_;
        signPolicyInfo = signPolicyInfo_;
    }


    /**
     * Wraps the raw bytes in a new Asn1OctetString; the array reference is handed to that
     * constructor as is.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_,
                           SignPolicyInfo signPolicyInfo_, byte[] signPolicyHash_) {
        signPolicyHashAlg = signPolicyHashAlg_;
        signPolicyInfo = signPolicyInfo_;
        signPolicyHash = new Asn1OctetString(signPolicyHash_);
    }

    /**
     * Clears every field. decode calls this before reading, so no value from an earlier decode
     * carries into the new one.
     */
    public void init() {
        signPolicyHashAlg = null;
        signPolicyInfo = null;
        signPolicyHash = null;
    }


    /**
     * With _explicit true, the SEQUENCE tag and length are read from the buffer here. Otherwise
     * the caller has already consumed them and passes the content length in _implTag.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit,
                       int _implTag) throws Asn1Exception, IOException {
        Asn1BerDecodeContext _c;
        boolean _matchedTag;
        Asn1Tag _tmpTag;
        IntHolder _implicitTag;
        int _tagValueLen = 0;

        if (_explicit) {
            _tagValueLen = matchTag(_b, Asn1Tag.SEQUENCE);
        } else
            _tagValueLen = _implTag;
        init();

        // The context limits the following tag matches to this SEQUENCE's content length, so bytes
        // after the SEQUENCE are never taken as its fields.
        _c = new Asn1BerDecodeContext(_b, _tagValueLen);

        _implicitTag = new IntHolder();
        // Expects a universal, constructed SEQUENCE tag (class 0, form 0x20, number 0x10). The
        // child is decoded with explicit true, so it reads that tag and its length itself.
        _matchedTag = _c.matchElemTag((short) 0, (short) 0x20, 0x10, _implicitTag, false);

        // If the first element is missing, decoding stops with Asn1MissingRequiredException,
        // carrying table entry 7, and every field stays null from init.
        if (_matchedTag) {
            signPolicyHashAlg = new AlgorithmIdentifier();
            signPolicyHashAlg.decode(_b, true,
                    _implicitTag.value);

        } else
            throw new Asn1MissingRequiredException(_b, decodedStrings[7]);

        // The second element has the same SEQUENCE tag as the first, so only its position
        // separates them. If it is absent, the exception carries table entry 6.
        _matchedTag = _c.matchElemTag((short) 0, (short) 0x20, 0x10, _implicitTag, false);

        if (_matchedTag) {
            signPolicyInfo = new SignPolicyInfo();
            signPolicyInfo.decode(_b, true,
                    _implicitTag.value);

        } else
            throw new Asn1MissingRequiredException(_b, decodedStrings[6]);

        // The optional third element is a universal primitive OCTET STRING (number 0x04). If the
        // next tag differs, or the content is used up, the hash stays null and no error is raised.
        _matchedTag = _c.matchElemTag((short) 0, (short) 0, 0x04, _implicitTag, false);

        if (_matchedTag) {
            signPolicyHash = new Asn1OctetString();
            signPolicyHash.decode(_b, true, _implicitTag.value);

        } else
            signPolicyHash = null;

        // Checks content left after the three elements. A SEQUENCE or OCTET STRING there means an
        // element is repeated or out of order, and raises Asn1SeqOrderException. Any other tag
        // raises no error at this point.
        if (!_c.expired()) {
            _tmpTag = _b.peekTag();

            if (_tmpTag.equals((short) 0, (short) 0x20, 0x10))
                throw new Asn1SeqOrderException();

            if (_tmpTag.equals((short) 0, (short) 0, 0x04))
                throw new Asn1SeqOrderException();

        }
    }


    /**
     * Returns the number of bytes written. Fields go in reverse order (hash, info, algorithm) and
     * their sizes are summed, so the header written last can carry the content length.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int _totalSize = 0, _size;

        if (signPolicyHash != null) {
            _size = signPolicyHash.encode(_b, true);
            _totalSize += _size;

        }
        // Info and algorithm are required: a null info raises Asn1MissingRequiredException with
        // table entry 0, and a null algorithm with entry 1.
        if (signPolicyInfo != null) {
            _size = signPolicyInfo.encode(_b, true);
            _totalSize += _size;

        } else
            throw new Asn1MissingRequiredException(decodedStrings[0]);

        if (signPolicyHashAlg != null) {
            _size = signPolicyHashAlg.encode(_b, true);
            _totalSize += _size;

        } else
            throw new Asn1MissingRequiredException(decodedStrings[1]);

        // Example: contents of 15 + 120 + 34 = 169 bytes need a two-byte long-form length plus one
        // tag byte. The header therefore adds 3 bytes and the method returns 172. With _explicit
        // false, only the 169 content bytes are written and returned.
        if (_explicit) {
            _size = _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalSize);
            _totalSize += _size;

        }
        return _totalSize;
    }


    /**
     * Prints a header line made from _varName and table entry 4, then each non-null field one
     * level deeper under the labels in entries 2, 5 and 3. Null fields are skipped, and output
     * ends with an indented empty line.
     */
    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + decodedStrings[4]);
        if (signPolicyHashAlg != null)
            signPolicyHashAlg.print(_out, decodedStrings[2], _level + 1);

        if (signPolicyInfo != null)
            signPolicyInfo.print(_out, decodedStrings[5], _level + 1);

        if (signPolicyHash != null)
            signPolicyHash.print(_out, decodedStrings[3], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Filled once by the static initializer below. Entries 6 and 7 are used by decode, 0 and 1 by
     * encode, and 2 to 5 by print.
     */
    private static final String[] decodedStrings;

    // Decodes the obfuscated string table and registers the key.
    static {
        String[] strings = new String[8];
        String[] tmpStrings = strings;
        int tmpIndex = 0;
        String tmpString = "";
        // Runs as a state machine. tmpState starts at -1, and each pass of the outer loop stores
        // the current string at tmpIndex and then moves both index and state forward by one. Eight
        // passes fill slots 0 to 7.
        int tmpState = -1;
        decoding:
        while (true) {
            int tmpState2 = tmpState;
            char[] tmpChars = tmpString.toCharArray();
            int tmpStart = 0;
            int tmpLength = tmpChars.length;
            boolean decodeNext = tmpLength == 1;

            while (true) {
                if (decodeNext) {
                    int tmpI = tmpStart;

                    do {
                        char original = tmpChars[tmpI];
                        int tmpKey;
                        // Each character is XORed with one of five constants, chosen by its
                        // position modulo 5.
                        switch (tmpStart % 5) {
                            case 0:
                                tmpKey = 20;
                                break;
                            case 1:
                                tmpKey = 5;
                                break;
                            case 2:
                                tmpKey = 18;
                                break;
                            case 3:
                                tmpKey = 94;
                                break;
                            default:
                                tmpKey = 78;
                                break;
                        }

                        tmpChars[tmpI] = ((char) (original ^ tmpKey));
                        ++tmpStart;

                    } while (tmpLength == 0);

                    decodeNext = false;
                }

                // Once every character of the current string is handled, the string is interned.
                // The switch on the state captured at the start of the pass then picks its slot
                // and the next state.
                if (tmpLength <= tmpStart) {
                    String tmp = new String(tmpChars);
                    tmp = tmp.intern();
                    switch (tmpState2) {
                        default:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 1;

                            tmpString = "";
                            tmpState = 0;

                            break;

                        case 0:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 2;

                            tmpString = "";
                            tmpState = 1;

                            break;

                        case 1:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 3;

                            tmpString = "";
                            tmpState = 2;

                            break;

                        case 2:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 4;

                            tmpString = "";
                            tmpState = 3;

                            break;

                        case 3:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 5;

                            tmpString = "";
                            tmpState = 4;

                            break;

                        case 4:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 6;

                            tmpString = "";
                            tmpState = 5;

                            break;

                        case 5:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 7;

                            tmpString = "";
                            tmpState = 6;

                            break;

                        // Final state. It stores slot 7, publishes the filled array as
                        // decodedStrings, registers KeyTable.DecodeKey through setKey, and leaves
                        // both loops through the labelled break.
                        case 6:
                            tmpStrings[tmpIndex] = tmp;
                            decodedStrings = strings;
                            setKey(KeyTable.DecodeKey);

                            break decoding;

                    }

                    break;
                }
                decodeNext = true;
            }
        }
    }

}
