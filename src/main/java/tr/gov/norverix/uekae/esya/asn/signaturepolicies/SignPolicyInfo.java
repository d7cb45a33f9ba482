/*
 * Holds one SignPolicyInfo ASN.1 SEQUENCE and converts it to and from BER using the asn1j runtime.
 * Decoding reads six components in a fixed order: an object identifier, a GeneralizedTime, a
 * GeneralNames, a DirectoryString, a SignatureValidationPolicy and an optional SignPolExtensions.
 * It checks each tag before handing off to that component's own decode. Encoding walks the same
 * components in reverse, because the encode buffer fills from the end, and wraps them in a
 * SEQUENCE header when explicit is set. Decode and encode read a static flag from
 * SignPolExtensions once per call, and the static messages table supplies the print labels and
 * error texts.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * Decoder and Encoder for SignPolicyInfo
 */
//_ASN.1_TO_JAVA_
public class SignPolicyInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * The first five components are required: encode throws if any of them is null, and decode
     * throws if any is absent. Only signPolExtensions may stay null, and then it is left out of
     * the encoding.
     */
    public Asn1ObjectIdentifier signPolicyIdentifier;
    public Asn1GeneralizedTime dateOfIssue;
    public GeneralNames policyIssuerName;
    public DirectoryString fieldOfApplication;
    public SignatureValidationPolicy signatureValidationPolicy;
    public SignPolExtensions signPolExtensions;

    /**
     * Labels and error texts looked up by fixed index in decode, encode and print; the static
     * block below fills this once.
     */
    private static final String[] messages;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each string is changed character by character with XOR against five values that repeat
        // by position, so position 7 uses the same value as position 2. Interning makes equal
        // results share one instance.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int n = pos % 5;
                chars[pos] ^= (n == 0) ? 76 : (n == 1) ? 86 : (n == 2) ? 114 : (n == 3) ? 67 : 86;
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        setKey(KeyTable.DecodeKey);
    }

    /**
     * Leaves every component null, ready for decode to fill them.
     */
    public SignPolicyInfo() {
        init();
    }

    public SignPolicyInfo(Asn1ObjectIdentifier signPolicyIdentifier, Asn1GeneralizedTime dateOfIssue,
                          GeneralNames policyIssuerName, DirectoryString fieldOfApplication,
                          SignatureValidationPolicy signatureValidationPolicy, SignPolExtensions signPolExtensions) {
        this.signPolicyIdentifier = signPolicyIdentifier;
        this.dateOfIssue = dateOfIssue;
        this.policyIssuerName = policyIssuerName;
        this.fieldOfApplication = fieldOfApplication;
        this.signatureValidationPolicy = signatureValidationPolicy;
        this.signPolExtensions = signPolExtensions;
    }

    /**
     * Leaves out the extensions, which stay null and are therefore skipped by encode.
     */
    public SignPolicyInfo(Asn1ObjectIdentifier signPolicyIdentifier, Asn1GeneralizedTime dateOfIssue,
                          GeneralNames policyIssuerName, DirectoryString fieldOfApplication,
                          SignatureValidationPolicy signatureValidationPolicy) {
        this.signPolicyIdentifier = signPolicyIdentifier;
        this.dateOfIssue = dateOfIssue;
        this.policyIssuerName = policyIssuerName;
        this.fieldOfApplication = fieldOfApplication;
        this.signatureValidationPolicy = signatureValidationPolicy;
    }

    /**
     * Wraps raw OID arcs and GeneralizedTime text in their ASN.1 types; for example, the arcs {1,
     * 2, 3} become the identifier 1.2.3.
     */
    public SignPolicyInfo(int[] signPolicyIdentifier, String dateOfIssue,
                          GeneralNames policyIssuerName, DirectoryString fieldOfApplication,
                          SignatureValidationPolicy signatureValidationPolicy, SignPolExtensions signPolExtensions) {
        this.signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier);
        this.dateOfIssue = new Asn1GeneralizedTime(dateOfIssue);
        this.policyIssuerName = policyIssuerName;
        this.fieldOfApplication = fieldOfApplication;
        this.signatureValidationPolicy = signatureValidationPolicy;
        this.signPolExtensions = signPolExtensions;
    }

    public SignPolicyInfo(int[] signPolicyIdentifier, String dateOfIssue,
                          GeneralNames policyIssuerName, DirectoryString fieldOfApplication,
                          SignatureValidationPolicy signatureValidationPolicy) {
        this.signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier);
        this.dateOfIssue = new Asn1GeneralizedTime(dateOfIssue);
        this.policyIssuerName = policyIssuerName;
        this.fieldOfApplication = fieldOfApplication;
        this.signatureValidationPolicy = signatureValidationPolicy;
    }

    /**
     * Called at the start of decode so that a reused instance keeps no components from an earlier
     * message. A decode that fails midway leaves set the components it has already read.
     */
    public void init() {
        signPolicyIdentifier = null;
        dateOfIssue = null;
        policyIssuerName = null;
        fieldOfApplication = null;
        signatureValidationPolicy = null;
        signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // shared control flag; a non-zero value aborts processing
        int flag = SignPolExtensions.controlFlag;
        // When explicit is set, the outer SEQUENCE tag is read here and its content length is
        // taken from it. Otherwise the caller has already consumed the tag and passes the length
        // in.
        int length = explicit ? matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        // The context limits matching to the sequence's content length, so matchElemTag and
        // expired never look past this SEQUENCE.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        IntHolder lengthHolder = new IntHolder();

        // The tag arguments are class, form and number: universal, primitive, 6 is OBJECT
        // IDENTIFIER. On a match the tag and length are consumed, and the content length is left
        // in lengthHolder for the decode call below.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, lengthHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[12]);
        }
        signPolicyIdentifier = new Asn1ObjectIdentifier();
        signPolicyIdentifier.decode(asn1BerDecodeBuffer, true, lengthHolder.value);
        if (flag != 0) {
            BaseASNWrapper.controlToggle = !BaseASNWrapper.controlToggle;
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[12]);
        }

        // Universal primitive tag 24 is GeneralizedTime.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 24, lengthHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[8]);
        }
        dateOfIssue = new Asn1GeneralizedTime(true);
        dateOfIssue.decode(asn1BerDecodeBuffer, true, lengthHolder.value);
        if (flag != 0) throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[8]);

        // Form 32 marks a constructed encoding and number 16 is SEQUENCE, which is 0x30 on the
        // wire. The validation policy and the extensions begin with the same tag, so which field
        // receives a SEQUENCE depends only on the order of these checks.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, lengthHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[9]);
        }
        policyIssuerName = new GeneralNames();
        policyIssuerName.decode(asn1BerDecodeBuffer, true, lengthHolder.value);
        if (flag != 0) throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[9]);

        // DirectoryString is a CHOICE with no tag of its own, so the next tag is only peeked at,
        // not consumed. The expired check first makes sure there is a next element to peek at.
        if (asn1BerDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[10]);
        }
        Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
        // The accepted alternatives by universal tag are 12 UTF8String, 19 PrintableString, 20
        // TeletexString, 28 UniversalString and 30 BMPString. Any other tag counts as the field
        // being absent.
        if (!(asn1Tag.equals((short) 0, (short) 0, 12) || asn1Tag.equals((short) 0, (short) 0, 19) ||
                asn1Tag.equals((short) 0, (short) 0, 20) || asn1Tag.equals((short) 0, (short) 0, 28) || asn1Tag.equals((short) 0, (short) 0, 30))) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[11]);
        }
        fieldOfApplication = new DirectoryString();
        fieldOfApplication.decode(asn1BerDecodeBuffer, true, lengthHolder.value);
        if (flag != 0) throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[11]);

        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, lengthHolder, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[7]);
        }
        signatureValidationPolicy = new SignatureValidationPolicy();
        signatureValidationPolicy.decode(asn1BerDecodeBuffer, true, lengthHolder.value);
        if (flag != 0) throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[7]);

        // Optional: if the next element is not a SEQUENCE, or the content is used up,
        // signPolExtensions stays null and no error is raised.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, lengthHolder, false)) {
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(asn1BerDecodeBuffer, true, lengthHolder.value);
        }

        // Leftover content whose tag matches a component of this sequence means a component came
        // out of order or twice, and it is reported as a sequence order error. Leftover elements
        // with other tags raise nothing here.
        if (!asn1BerDecodeContext.expired()) {
            asn1Tag = asn1BerDecodeBuffer.peekTag();
            if (asn1Tag.equals((short) 0, (short) 0, 6) || asn1Tag.equals((short) 0, (short) 0, 24) ||
                    asn1Tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        // shared control flag; a non-zero value aborts processing
        int flag = SignPolExtensions.controlFlag;
        // Asn1BerEncodeBuffer writes from the end toward the front, so the components are encoded
        // last to first and come out in their declared order. Each encode call returns the number
        // of bytes it added, and these are summed into length.
        int length = 0;
        if (signPolExtensions != null) length += signPolExtensions.encode(asn1BerEncodeBuffer, true);

        // A null required component throws before anything is written for it. Components that come
        // earlier in this reverse order, such as the extensions, may already be in the buffer by
        // then.
        if (signatureValidationPolicy == null) throw new Asn1MissingRequiredException(messages[17]);
        length += signatureValidationPolicy.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) throw new Asn1MissingRequiredException(messages[17]);

        if (fieldOfApplication == null) throw new Asn1MissingRequiredException(messages[16]);
        length += fieldOfApplication.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) throw new Asn1MissingRequiredException(messages[16]);

        if (policyIssuerName == null) throw new Asn1MissingRequiredException(messages[14]);
        length += policyIssuerName.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) throw new Asn1MissingRequiredException(messages[14]);

        if (dateOfIssue == null) throw new Asn1MissingRequiredException(messages[13]);
        length += dateOfIssue.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) throw new Asn1MissingRequiredException(messages[13]);

        if (signPolicyIdentifier == null) throw new Asn1MissingRequiredException(messages[15]);
        length += signPolicyIdentifier.encode(asn1BerEncodeBuffer, true);
        if (flag != 0) throw new Asn1MissingRequiredException(messages[15]);

        // The outer header is written last so that it lands in front of the contents. For example,
        // 200 content bytes get tag 0x30 plus the long-form length 0x81 0xC8, and the method
        // returns 203. With explicit false, only the 200 are returned.
        if (explicit) length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }

    @Override
    public void print(PrintStream printStream, String s, int n) {
        // Prints the heading at depth n, then each non-null component one level deeper under its
        // own label from messages. Null components are skipped without any output.
        indent(printStream, n);
        printStream.println(s + messages[4]);
        if (signPolicyIdentifier != null) {
            signPolicyIdentifier.print(printStream, messages[1], n + 1);
        }
        if (dateOfIssue != null) {
            dateOfIssue.print(printStream, messages[2], n + 1);
        }
        if (policyIssuerName != null) {
            policyIssuerName.print(printStream, messages[5], n + 1);
        }
        if (fieldOfApplication != null) {
            fieldOfApplication.print(printStream, messages[0], n + 1);
        }
        if (signatureValidationPolicy != null) {
            signatureValidationPolicy.print(printStream, messages[3], n + 1);
        }
        if (signPolExtensions != null) {
            signPolExtensions.print(printStream, messages[6], n + 1);
        }
        // Ends the block with an indented empty line at the original depth.
        indent(printStream, n);
        printStream.println("");
    }
}
