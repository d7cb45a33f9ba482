/*
 * Holds a service locator made of two required parts, an issuer Name and an
 * AuthorityInfoAccessSyntax locator, and converts it to and from BER as an ASN.1 SEQUENCE through
 * the asn1j runtime. decode reads issuer then locator, each under a universal constructed SEQUENCE
 * tag, and fails if either is missing. encode writes them in reverse order into the
 * backwards-filled buffer and adds the SEQUENCE header when asked. _ocspValues.controlFlag is read
 * once per call and, when nonzero, makes both decode and encode fail with a missing-required
 * error. Labels for errors and printing come from a static array built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ServiceLocator extends Asn1Type {
    /**
     * default public constructor
     */
    public ServiceLocator() {
        // Leaves both fields null; encode fails until both are set.
        init();
    }

    /**
     * this constructor is used when all the elements of a sequence
     * are required.
     */
    public ServiceLocator(Name issuer_, AuthorityInfoAccessSyntax locator_) {
        // Stores the given references without copying, so later changes to those objects show up
        // in this one.
        issuer = issuer_;
        locator = locator_;
    }


    public void init() {
        issuer = null;
        locator = null;

    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean explicit, int tlvByteCount)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        // The flag is read once, so a change during the nested decodes of issuer and locator does
        // not affect this call.
        int flag = _ocspValues.controlFlag;
        int elemLen;
        // With explicit set, the outer SEQUENCE tag and length are read here; otherwise
        // tlvByteCount already holds the content length.
        if (explicit) {
            elemLen = matchTag (buf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        }
        else {
            elemLen = tlvByteCount;
        }
        // Clears both fields first, so a failed decode leaves no value from an earlier one.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, elemLen);
        IntHolder elemLenH = new IntHolder();

        // Both elements share universal constructed tag 16, so they are told apart only by
        // position: the first SEQUENCE becomes issuer.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLenH, false)) { // SEQUENCE

            issuer = new Name ();
            issuer.decode(buf, true, elemLenH.value);

            if (flag != 0) {
                throw new Asn1MissingRequiredException (buf, fieldLabels[3]);
            }
        }
        else {
            throw new Asn1MissingRequiredException (buf, fieldLabels[3]);
        }

        // The second SEQUENCE becomes locator; if only one is present, decoding fails here even
        // though issuer was read.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLenH, false)) { // SEQUENCE

            locator = new AuthorityInfoAccessSyntax ();
            locator.decode(buf, true, elemLenH.value);

            if (flag != 0) {
                throw new Asn1MissingRequiredException (buf, fieldLabels[4]);
            }
        }
        else {
            throw new Asn1MissingRequiredException (buf, fieldLabels[4]);
        }

        // A further SEQUENCE inside this one is rejected as out of order, since a third element
        // with that tag cannot belong here; other tags are left unread.
        if (!context.expired()) {
            com.objsys.asn1j.runtime.Asn1Tag tag = buf.peekTag();
            if (tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buf, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        int flag = _ocspValues.controlFlag;
        int _length = 0; // total length of this sequence

        // Because the buffer fills from its end, locator is encoded first so that issuer precedes
        // it in the output; a null locator fails before issuer is touched.
        if (locator != null) {
            _length += locator.encode (buf, true);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(fieldLabels[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[5]);
        }
        if (issuer != null) {
            _length += issuer.encode (buf, true);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(fieldLabels[6]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[6]);
        }

        // Worked example: a 40-byte locator and a 30-byte issuer sum to 70, and explicit adds a
        // 1-byte tag and a 1-byte length, so 72 is returned.
        if (explicit) {
            _length += buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _length);
        }

        return _length;

    }


    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Slots 0 to 2 of fieldLabels serve printing, 3 and 4 decode errors, and 5 and 6 encode
        // errors.
        _out.println(_varName + fieldLabels[0]);
        if (issuer != null) {
            issuer.print(_out, fieldLabels[1], _level + 1);
        }
        if (locator != null) {
            locator.print (_out, fieldLabels[2], _level+1);
        }
        indent(_out, _level);
        _out.println("");
    }


    private static final long serialVersionUID = 55L;

    

    /***********************************************************/

    public Name issuer;

    /**
     * Filled from the second SEQUENCE element on decode; encode fails while it is null.
     */
    public AuthorityInfoAccessSyntax locator;

    /***********************************************************/

    private static final String[] fieldLabels;

    // decodes the obfuscated label strings
    static {
        // Builds the seven labels in order, one string per pass of the outer loop, with step
        // naming the next slot.
        String[] result = new String[7];
        String[] target = result;
        int index = 0;
        String encoded = "";
        // step starts at -1 so the first result lands in slot 0 through the default branch; cases
        // 0 to 4 then fill slots 1 to 5.
        int step = -1;
        outer: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // A one-character string goes straight to conversion; for longer ones the state
            // toggles between the end check and converting one character per round.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char c = current[at];
                        int key;
                        // Each character is XORed with one of five fixed values chosen by its
                        // position modulo 5; this table differs from the one in RevokedInfo.
                        switch (pos % 5) {
                            case 0:
                                key = 115;
                                break;
                            case 1:
                                key = 17;
                                break;
                            case 2:
                                key = 18;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 15;
                                break;
                        }
                        current[at] = (char) (c ^ key);
                        pos++;
                        // end is nonzero whenever this loop is reached, so it exits after one
                        // character.
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    // Interning makes equal labels share one String instance.
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = result;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = result;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = result;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = result;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = result;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            // Case 5 fills the last slot, 6, and only then publishes the array to
                            // fieldLabels and leaves the loop.
                            fieldLabels = result;
                            setKey(KeyConstants.DecodeKey);
                            break outer;
                        default:
                            target[index] = decoded;
                            target = result;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
