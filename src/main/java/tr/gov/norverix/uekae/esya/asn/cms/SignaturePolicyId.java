/*
 * Represents a BER SEQUENCE with three components held in public fields: a required object
 * identifier, a required OtherHashAlgAndValue and an optional
 * SignaturePolicyId_sigPolicyQualifiers list. decode clears the fields with init and then reads
 * the components in that order through an Asn1BerDecodeContext bounded by the sequence length.
 * encode writes the components last to first, followed by the SEQUENCE header. The STRINGS table
 * built at class load supplies the missing-component names and the labels used by print. Both
 * directions report an absent required component with Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicyId extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required first component; decode and encode both fail when it is absent.
     */
    public Asn1ObjectIdentifier sigPolicyId;
    public OtherHashAlgAndValue sigPolicyHash;
    /**
     * Optional; null means the qualifiers SEQUENCE is omitted on encode, or was absent on decode.
     */
    public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;
    private static final String[] STRINGS;

    static {
        String[] strings = new String[8];
        String[] encoded = {"", "", "", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int index = 0;
            // each character is XORed with a repeating five-value mask
            while (index < chars.length) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            strings[i] = new String(chars).intern();
        }
        STRINGS = strings;
        setKey(KeyConstants.DecodeKey);
    }

    public SignaturePolicyId() {
        // Starts with every component null, so the object stays empty until it is set or decoded.
        init();
    }

    public SignaturePolicyId(Asn1ObjectIdentifier sigPolicyId_, OtherHashAlgAndValue sigPolicyHash_, SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_) {
        this.sigPolicyId = sigPolicyId_;
        this.sigPolicyHash = sigPolicyHash_;
        this.sigPolicyQualifiers = sigPolicyQualifiers_;
    }

    /**
     * Leaves sigPolicyQualifiers null, so encode omits the optional list.
     */
    public SignaturePolicyId(Asn1ObjectIdentifier sigPolicyId_, OtherHashAlgAndValue sigPolicyHash_) {
        this.sigPolicyId = sigPolicyId_;
        this.sigPolicyHash = sigPolicyHash_;
    }

    public SignaturePolicyId(int[] sigPolicyId_, OtherHashAlgAndValue sigPolicyHash_, SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_) {
        // Builds the identifier from its arc values, for example {1, 2, 3} for 1.2.3.
        this.sigPolicyId = new Asn1ObjectIdentifier(sigPolicyId_);
        this.sigPolicyHash = sigPolicyHash_;
        this.sigPolicyQualifiers = sigPolicyQualifiers_;
    }

    public SignaturePolicyId(int[] sigPolicyId_, OtherHashAlgAndValue sigPolicyHash_) {
        this.sigPolicyId = new Asn1ObjectIdentifier(sigPolicyId_);
        this.sigPolicyHash = sigPolicyHash_;
    }

    public void init() {
        this.sigPolicyId = null;
        this.sigPolicyHash = null;
        this.sigPolicyQualifiers = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flowFlag = CMSVersion.flowFlag;
        int len = implicitLength;
        if (explicit) {
            try {
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Clears values left by an earlier decode, so an absent optional list ends up null rather
        // than stale.
        init();
        // Bounds matching to len bytes so that matchElemTag and expired see only this sequence's
        // content; intHolder receives each matched element's length, which is passed on to that
        // element's decode.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(buffer, len);
        IntHolder intHolder = new IntHolder();
        try {
            // Universal primitive tag 6 is OBJECT IDENTIFIER and must come first.
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, false)) {
                throw new Asn1MissingRequiredException(buffer, STRINGS[6]);
            }
            try {
                this.sigPolicyId = new Asn1ObjectIdentifier();
                this.sigPolicyId.decode(buffer, true, intHolder.value);
            } catch (Asn1Exception e) {
                throw e;
            }
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(buffer, STRINGS[6]);
            }
            try {
                // A universal constructed SEQUENCE tag is required next, for the hash.
                if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                    throw new Asn1MissingRequiredException(buffer, STRINGS[7]);
                }
                try {
                    this.sigPolicyHash = new OtherHashAlgAndValue();
                    this.sigPolicyHash.decode(buffer, true, intHolder.value);
                } catch (Asn1Exception e) {
                    throw e;
                }
                if (flowFlag != 0) {
                    throw new Asn1MissingRequiredException(buffer, STRINGS[7]);
                }
                try {
                    // Another SEQUENCE tag after the hash marks the optional qualifiers; if the
                    // next tag differs, the qualifiers stay null.
                    if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                        try {
                            this.sigPolicyQualifiers = new SignaturePolicyId_sigPolicyQualifiers();
                            this.sigPolicyQualifiers.decode(buffer, true, intHolder.value);
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                    }
                    // Bytes left in the sequence must not start with an identifier or SEQUENCE
                    // tag, since either would be a repeated or misplaced component. Other tags are
                    // not rejected here.
                    if (!asn1BerDecodeContext.expired()) {
                        try {
                            Asn1Tag peekTag = buffer.peekTag();
                            try {
                                if (peekTag.equals((short) 0, (short) 0, 6) || peekTag.equals((short) 0, (short) 32, 16)) {
                                    throw new Asn1SeqOrderException();
                                }
                            } catch (Asn1Exception e) {
                                throw e;
                            }
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flowFlag = CMSVersion.flowFlag;
        int len = 0;
        if (this.sigPolicyQualifiers != null) {
            len += this.sigPolicyQualifiers.encode(buffer, true);
        }
        try {
            // A null hash skips to the final throw, which names entry 5; a null identifier throws
            // naming entry 4. In both cases any qualifiers have already been written to the
            // buffer.
            if (this.sigPolicyHash != null) {
                len += this.sigPolicyHash.encode(buffer, true);
                if (flowFlag == 0) {
                    if (this.sigPolicyId != null) {
                        len += this.sigPolicyId.encode(buffer, true);
                        if (flowFlag == 0) {
                            if (explicit) {
                                len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
                            }
                            return len;
                        }
                    }
                    throw new Asn1MissingRequiredException(STRINGS[4]);
                }
            }
            throw new Asn1MissingRequiredException(STRINGS[5]);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + STRINGS[0]);
            if (this.sigPolicyId != null) {
                this.sigPolicyId.print(_out, STRINGS[1], _level + 1);
            }
            try {
                if (this.sigPolicyHash != null) {
                    this.sigPolicyHash.print(_out, STRINGS[2], _level + 1);
                }
                try {
                    if (this.sigPolicyQualifiers != null) {
                        this.sigPolicyQualifiers.print(_out, STRINGS[3], _level + 1);
                    }
                    indent(_out, _level);
                    _out.println("");
                } catch (Asn1MissingRequiredException e) {
                    throw e;
                }
            } catch (Asn1MissingRequiredException e) {
                throw e;
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
    }
}
