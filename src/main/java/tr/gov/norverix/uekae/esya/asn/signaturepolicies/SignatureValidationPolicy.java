/*
 * Converts a four-element ASN.1 SEQUENCE to and from BER. The elements are a signing period,
 * common rules, commitment rules and optional policy extensions. Every element, including the
 * optional last one, carries the same universal SEQUENCE tag, so decode assigns them purely by
 * position and delegates each body to the child type's decode. encode writes the fields
 * last-to-first and adds the SEQUENCE header at the end. The public fields are the only instance
 * state; decode, encode and print share them. A static table of eleven strings, filled at class
 * load, supplies the names used in exceptions and labels in print.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignatureValidationPolicy extends Asn1Type {


    private static final long serialVersionUID = 0x37L;
    public SigningPeriod signingPeriod;
    public CommonRules commonRules;
    public CommitmentRules commitmentRules;
    /**
     * Optional element. When null, encode omits it. decode leaves it null when only three
     * SEQUENCEs are present.
     */
    public SignPolExtensions signPolExtensions;


    public SignatureValidationPolicy() {
        init();
    }


    /**
     * Stores all four references as given. A null in any of the first three passes here but makes
     * encode throw.
     */
    public SignatureValidationPolicy(SigningPeriod signingPeriod_,
                                     CommonRules commonRules_, CommitmentRules commitmentRules_,
                                     SignPolExtensions signPolExtensions_) {
        signingPeriod = signingPeriod_;
        commonRules = commonRules_;
        commitmentRules = commitmentRules_;
        signPolExtensions = signPolExtensions_;
    }


    /**
     * Leaves signPolExtensions null, so the encoded SEQUENCE ends after the commitment rules.
     */
    public SignatureValidationPolicy(SigningPeriod signingPeriod_,
                                     CommonRules commonRules_, CommitmentRules commitmentRules_) {
        signingPeriod = signingPeriod_;
        commonRules = commonRules_;
        commitmentRules = commitmentRules_;
    }

    /**
     * Clears every field. decode calls this first, so a reused object never keeps elements from an
     * earlier input.
     */
    public void init() {
        signingPeriod = null;
        commonRules = null;
        commitmentRules = null;
        signPolExtensions = null;
    }


    /**
     * With _explicit true, the SEQUENCE tag and length are read here. With false, _implTag must
     * already hold the content length, because the header has been consumed by the caller.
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

        // The context bounds every following match to the content length, so a SEQUENCE that
        // starts after this one is never taken as the optional fourth element.
        _c = new Asn1BerDecodeContext(_b, _tagValueLen);

        _implicitTag = new IntHolder();
        // All four matches test class 0, constructed form 0x20 and number 0x10. Because the tags
        // are identical, the first SEQUENCE always goes to signingPeriod, the second to
        // commonRules, and so on. Each child is decoded with explicit true and reads its own tag
        // and length.
        _matchedTag = _c.matchElemTag((short) 0, (short) 0x20, 0x10, _implicitTag, false);

        // A missing signing period raises Asn1MissingRequiredException with table entry 9. A
        // missing common-rules element uses entry 10, and missing commitment rules use entry 8.
        if (_matchedTag) {
            signingPeriod = new SigningPeriod();
            signingPeriod.decode(_b, true,
                    _implicitTag.value);

        } else
            throw new Asn1MissingRequiredException(_b, decodedStrings[9]);

        _matchedTag = _c.matchElemTag((short) 0, (short) 0x20, 0x10, _implicitTag, false);

        if (_matchedTag) {
            commonRules = new CommonRules();
            commonRules.decode(_b, true,
                    _implicitTag.value);

        } else
            throw new Asn1MissingRequiredException(_b, decodedStrings[10]);

        _matchedTag = _c.matchElemTag((short) 0, (short) 0x20, 0x10, _implicitTag, false);

        if (_matchedTag) {
            commitmentRules = new CommitmentRules();
            commitmentRules.decode(_b, true,
                    _implicitTag.value);

        } else
            throw new Asn1MissingRequiredException(_b, decodedStrings[8]);

        // The fourth SEQUENCE, if any, becomes the extensions. If the content ends after three
        // elements, or the next tag is not a SEQUENCE, the field is simply left null.
        _matchedTag = _c.matchElemTag((short) 0, (short) 0x20, 0x10, _implicitTag, false);

        if (_matchedTag) {
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(_b, true, _implicitTag.value);

        } else
            signPolExtensions = null;

        // A fifth SEQUENCE left in the content raises Asn1SeqOrderException. Leftover elements
        // with any other tag raise no error here.
        if (!_c.expired()) {
            _tmpTag = _b.peekTag();

            if (_tmpTag.equals((short) 0, (short) 0x20, 0x10))
                throw new Asn1SeqOrderException();

        }
    }


    /**
     * Returns the bytes written. The fields are emitted in reverse (extensions, commitment,
     * common, period), with sizes added up so the outer header can state the content length.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        int _totalSize = 0, _size;

        if (signPolExtensions != null) {
            _size = signPolExtensions.encode(_b, true);
            _totalSize += _size;

        }
        // The three required fields are checked as they are reached: a null commitmentRules throws
        // with table entry 0, commonRules with entry 1, and signingPeriod with entry 2.
        if (commitmentRules != null) {
            _size = commitmentRules.encode(_b, true);
            _totalSize += _size;

        } else
            throw new Asn1MissingRequiredException(decodedStrings[0]);

        if (commonRules != null) {
            _size = commonRules.encode(_b, true);
            _totalSize += _size;

        } else
            throw new Asn1MissingRequiredException(decodedStrings[1]);

        if (signingPeriod != null) {
            _size = signingPeriod.encode(_b, true);
            _totalSize += _size;

        } else
            throw new Asn1MissingRequiredException(decodedStrings[2]);

        // Example: with no extensions and children of 60, 40 and 20 bytes, the content is 120
        // bytes. That fits a one-byte short-form length, so the tag and length add 2 and the
        // method returns 122. Without _explicit it returns 120.
        if (_explicit) {
            _size = _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalSize);
            _totalSize += _size;

        }
        return _totalSize;
    }


    /**
     * Writes a header line from _varName and table entry 6. It then prints each non-null field at
     * _level + 1 under the labels in entries 5, 3, 7 and 4, skipping nulls, and closes with an
     * indented blank line.
     */
    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + decodedStrings[6]);
        if (signingPeriod != null)
            signingPeriod.print(_out, decodedStrings[5], _level + 1);

        if (commonRules != null)
            commonRules.print(_out, decodedStrings[3], _level + 1);

        if (commitmentRules != null)
            commitmentRules.print(_out, decodedStrings[7], _level + 1);

        if (signPolExtensions != null)
            signPolExtensions.print(_out, decodedStrings[4], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Built once by the static initializer below. decode reads entries 8 to 10, encode reads 0 to
     * 2, and print reads 3 to 7.
     */
    private static final String[] decodedStrings;

    // Decodes the obfuscated string table and registers the key.
    static {
        String[] strings = new String[11];
        String[] tmpStrings = strings;
        int tmpIndex = 0;
        String tmpString = "";
        // tmpState begins at -1, which the default branch handles by filling slot 0. Each later
        // state n fills slot n + 1 and advances both the state and tmpIndex by one, so eleven
        // passes fill slots 0 to 10.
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
                        // The XOR constant for each character is picked from five values by its
                        // position modulo 5.
                        switch (tmpStart % 5) {
                            case 0:
                                tmpKey = 78;
                                break;
                            case 1:
                                tmpKey = 38;
                                break;
                            case 2:
                                tmpKey = 21;
                                break;
                            case 3:
                                tmpKey = 74;
                                break;
                            default:
                                tmpKey = 21;
                                break;
                        }

                        tmpChars[tmpI] = ((char) (original ^ tmpKey));
                        ++tmpStart;

                    } while (tmpLength == 0);

                    decodeNext = false;
                }

                // When the current string has been fully processed, it is interned and routed by
                // the state captured at the start of the pass, tmpState2, not by the
                // already-updated tmpState.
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

                        case 6:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 8;

                            tmpString = "";
                            tmpState = 7;

                            break;

                        case 7:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 9;

                            tmpString = "";
                            tmpState = 8;

                            break;

                        case 8:
                            tmpStrings[tmpIndex] = tmp;
                            tmpStrings = strings;
                            tmpIndex = 10;

                            tmpString = "";
                            tmpState = 9;

                            break;

                        // Final state. It fills slot 10, assigns the completed array to
                        // decodedStrings, calls setKey with KeyTable.DecodeKey, and exits through
                        // the labelled break.
                        case 9:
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
