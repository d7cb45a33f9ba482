/*
 * Holds the body of a version-1 attribute certificate and turns it into and out of BER. decode
 * starts from init, which presets version to v1. It then reads the fields in schema order: an
 * optional INTEGER version, a subject chosen by context tag [0] or [1], five required parts, and
 * the optional issuerUniqueID and extensions. encode first checks that the six required fields are
 * set. It then writes from the last field back to the first, because the buffer is filled from its
 * end, and leaves version out when it equals the default v1. print shows every field that is not
 * null.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * AttributeCertificateInfoV1 ::= SEQUENCE {
 *    version                AttCertVersionV1 DEFAULT v1,
 *    subject                CHOICE { baseCertificateID [0] IssuerSerial, subjectName [1] GeneralNames },
 *    issuer                 GeneralNames,
 *    signature              AlgorithmIdentifier,
 *    serialNumber           CertificateSerialNumber,
 *    attCertValidityPeriod  AttCertValidityPeriod,
 *    attributes             SEQUENCE OF Attribute,
 *    issuerUniqueID         UniqueIdentifier OPTIONAL,
 *    extensions             Extensions OPTIONAL }
 */
public class AttributeCertificateInfoV1 extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * v1 after init; decode replaces it only when an INTEGER comes first.
     */
    public AttCertVersionV1 version;
    /**
     * Either the [0] or the [1] alternative, resolved inside AttributeCertificateInfoV1_subject.
     */
    public AttributeCertificateInfoV1_subject subject;
    public GeneralNames issuer;
    public AlgorithmIdentifier signature;
    public Asn1BigInteger serialNumber;
    public AttCertValidityPeriod attCertValidityPeriod;
    public _SeqOfAttribute attributes;
    public Asn1BitString issuerUniqueID;
    public Extensions extensions;

    public AttributeCertificateInfoV1() {
        init();
    }

    public AttributeCertificateInfoV1(AttCertVersionV1 version_, AttributeCertificateInfoV1_subject subject_,
            GeneralNames issuer_, AlgorithmIdentifier signature_, Asn1BigInteger serialNumber_,
            AttCertValidityPeriod attCertValidityPeriod_, _SeqOfAttribute attributes_,
            Asn1BitString issuerUniqueID_, Extensions extensions_) {
        version = version_;
        subject = subject_;
        issuer = issuer_;
        signature = signature_;
        serialNumber = serialNumber_;
        attCertValidityPeriod = attCertValidityPeriod_;
        attributes = attributes_;
        issuerUniqueID = issuerUniqueID_;
        extensions = extensions_;
    }

    public void init() {
        // Preset to v1 so that a decoded value without a version still reports v1, matching the
        // DEFAULT in the schema.
        version = new AttCertVersionV1(AttCertVersionV1.v1);
        subject = null;
        issuer = null;
        signature = null;
        serialNumber = null;
        attCertValidityPeriod = null;
        attributes = null;
        issuerUniqueID = null;
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Universal tag 2 is INTEGER. When the first element is not one, version keeps its
        // default.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new AttCertVersionV1();
            version.decode(_buffer, true, elemLen.value);
        }
        // subject.decode reads the tag itself with explicit true, so this only peeks. Once the
        // context is used up, tag is null and the missing-subject error is thrown.
        Asn1Tag tag = context.expired() ? null : _buffer.peekTag();
        // 0x80 is the context class and 0x20 the constructed flag, so this accepts only [0] or [1]
        // constructed.
        if (tag != null && (tag.equals((short) 0x80, (short) 0x20, 0) || tag.equals((short) 0x80, (short) 0x20, 1))) {
            subject = new AttributeCertificateInfoV1_subject();
            subject.decode(_buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "subject");
        }
        // Tag 16 with the constructed flag is SEQUENCE. issuer, signature, attCertValidityPeriod
        // and attributes all start with it, so only their position tells them apart.
        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            issuer = new GeneralNames();
            issuer.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "issuer");
        }
        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            signature = new AlgorithmIdentifier();
            signature.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "signature");
        }
        // Read as a big integer, so serial numbers wider than a long still fit.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "serialNumber");
        }
        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            attCertValidityPeriod = new AttCertValidityPeriod();
            attCertValidityPeriod.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "attCertValidityPeriod");
        }
        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            attributes = new _SeqOfAttribute();
            attributes.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "attributes");
        }
        // issuerUniqueID (BIT STRING, tag 3) and extensions (SEQUENCE) are optional and stay null
        // when their tag is not next.
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            issuerUniqueID = new Asn1BitString();
            issuerUniqueID.decode(_buffer, true, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            extensions = new Extensions();
            extensions.decode(_buffer, true, elemLen.value);
        }
        // The sentinel -9999 from matchTag means an end-of-contents tag follows the last field and
        // must be consumed.
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // All six required fields are checked before anything is written, so a missing one leaves
        // the buffer unchanged; the error names the whole type rather than the field.
        if (subject == null || issuer == null || signature == null || serialNumber == null
                || attCertValidityPeriod == null || attributes == null) {
            throw new Asn1MissingRequiredException("AttributeCertificateInfoV1");
        }
        int len = 0;
        // The optional tail fields go in first so that, with the buffer filled from its end, they
        // appear last in the output.
        if (extensions != null) {
            len += extensions.encode(_buffer, true);
        }
        if (issuerUniqueID != null) {
            len += issuerUniqueID.encode(_buffer, true);
        }
        len += attributes.encode(_buffer, true);
        len += attCertValidityPeriod.encode(_buffer, true);
        len += serialNumber.encode(_buffer, true);
        len += signature.encode(_buffer, true);
        len += issuer.encode(_buffer, true);
        len += subject.encode(_buffer, true);
        // version is written only when it is set and differs from v1, so the encoding of a v1
        // value carries no version field, and decoding it restores v1 through init.
        if (version != null && !version.equals(AttCertVersionV1.v1)) {
            len += version.encode(_buffer, true);
        }
        // The SEQUENCE header wraps the total of all fields written above; it is added only when
        // explicit.
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (version != null) {
            version.print(_out, "version", _level + 1);
        }
        if (subject != null) {
            subject.print(_out, "subject", _level + 1);
        }
        if (issuer != null) {
            issuer.print(_out, "issuer", _level + 1);
        }
        if (signature != null) {
            signature.print(_out, "signature", _level + 1);
        }
        if (serialNumber != null) {
            serialNumber.print(_out, "serialNumber", _level + 1);
        }
        if (attCertValidityPeriod != null) {
            attCertValidityPeriod.print(_out, "attCertValidityPeriod", _level + 1);
        }
        if (attributes != null) {
            attributes.print(_out, "attributes", _level + 1);
        }
        if (issuerUniqueID != null) {
            issuerUniqueID.print(_out, "issuerUniqueID", _level + 1);
        }
        if (extensions != null) {
            extensions.print(_out, "extensions", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyMaterial.DecodeKey);
    }
}
