/*
 * Models the CMS SignedData SEQUENCE with one public field per component, two of them optional.
 * decode walks the components in schema order through a single decode context, fails on any
 * missing required one and closes the two implicitly tagged sets through endImplicit. encode
 * writes the same components in reverse order because the encode buffer grows toward the front,
 * and print lists whichever fields are set. decode runs init first, so a reused instance keeps
 * nothing from an earlier message.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * SignedData ::= SEQUENCE {
 *    version CMSVersion,
 *    digestAlgorithms DigestAlgorithmIdentifiers,
 *    encapContentInfo EncapsulatedContentInfo,
 *    certificates [0] IMPLICIT CertificateSet OPTIONAL,
 *    crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
 *    signerInfos SignerInfos }
 */
public class SignedData extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CMSVersion version;

    public DigestAlgorithmIdentifiers digestAlgorithms;

    public EncapsulatedContentInfo encapContentInfo;

    /**
     * Null means the [0] certificates component is absent, and encode then leaves it out.
     */
    public CertificateSet certificates;  // optional

    /**
     * Null means the [1] crls component is absent, and encode then leaves it out.
     */
    public RevocationInfoChoices crls;  // optional

    public SignerInfos signerInfos;

    public SignedData() {
        init();
    }

    public SignedData(CMSVersion version_, DigestAlgorithmIdentifiers digestAlgorithms_,
            EncapsulatedContentInfo encapContentInfo_, CertificateSet certificates_,
            RevocationInfoChoices crls_, SignerInfos signerInfos_) {
        version = version_;
        digestAlgorithms = digestAlgorithms_;
        encapContentInfo = encapContentInfo_;
        certificates = certificates_;
        crls = crls_;
        signerInfos = signerInfos_;
    }

    /**
     * Wraps a plain number in a CMSVersion and passes everything on to the main constructor.
     */
    public SignedData(long version_, DigestAlgorithmIdentifiers digestAlgorithms_,
            EncapsulatedContentInfo encapContentInfo_, CertificateSet certificates_,
            RevocationInfoChoices crls_, SignerInfos signerInfos_) {
        this(new CMSVersion(version_), digestAlgorithms_, encapContentInfo_, certificates_, crls_, signerInfos_);
    }

    public void init() {
        version = null;
        digestAlgorithms = null;
        encapContentInfo = null;
        certificates = null;
        crls = null;
        signerInfos = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // When explicit is false, a caller has already read an implicit tag and passes the content
        // length.
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();
        // The context bounds every matchElemTag to this SEQUENCE's content; elemLen receives the
        // length of whichever component matches.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // The required components are matched with a final argument of false and then decoded with
        // explicit true, reading their own tag; the two implicit optional ones below flip both of
        // these.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "version");
        }

        // digestAlgorithms must come next as a universal constructed SET (17), or decoding stops
        // with a missing-required error.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 17, elemLen, false)) {
            digestAlgorithms = new DigestAlgorithmIdentifiers();
            digestAlgorithms.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "digestAlgorithms");
        }

        // encapContentInfo is recognised by a universal constructed SEQUENCE tag (16).
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
            encapContentInfo = new EncapsulatedContentInfo();
            encapContentInfo.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "encapContentInfo");
        }

        // If the next tag is not a constructed context [0], certificates stays null and decoding
        // moves straight on.
        if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
            // Records where the content starts, so endImplicit can compare the bytes consumed with
            // elemLen.
            int start = _buffer.getByteCount();
            certificates = new CertificateSet();
            certificates.decode(_buffer, false, elemLen.value);
            endImplicit(_buffer, start, elemLen.value);
        }

        // The optional [1] crls follows the same scheme, decoding the content of
        // RevocationInfoChoices with explicit false.
        if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
            int start = _buffer.getByteCount();
            crls = new RevocationInfoChoices();
            crls.decode(_buffer, false, elemLen.value);
            endImplicit(_buffer, start, elemLen.value);
        }

        // signerInfos also has a SET tag (17), like digestAlgorithms, so it is told apart only by
        // its place after the optional fields.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 17, elemLen, false)) {
            signerInfos = new SignerInfos();
            signerInfos.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "signerInfos");
        }

        // The EOC of an indefinite outer SEQUENCE is consumed only when this method matched the
        // SEQUENCE tag itself.
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    /** After an IMPLICIT tagged list: its length must match, an indefinite one ends with EOC. */
    private void endImplicit(Asn1BerDecodeBuffer _buffer, int start, int len) throws Asn1Exception, IOException {
        // RevocationInfoChoices.decode with explicit false leaves its EOC unread, so it is
        // consumed here.
        if (len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        } else if (_buffer.getByteCount() - start != len) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        int len = 0;

        // Each required field is checked just before it is written, so a missing one fails after
        // the later fields are already in the buffer.
        if (signerInfos == null) {
            throw new Asn1MissingRequiredException("signerInfos");
        }
        // signerInfos is written first because it comes last in the SEQUENCE and the buffer fills
        // toward the front.
        len += signerInfos.encode(_buffer, true);

        if (crls != null) {
            // The crls content is written without its SET tag and then given the implicit
            // constructed [1] header; elemLen is the content length alone, and len adds header and
            // content.
            int elemLen = crls.encode(_buffer, false);
            len += elemLen + _buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen);
        }

        if (certificates != null) {
            int elemLen = certificates.encode(_buffer, false);
            // certificates is written after crls so that it lands in front of it, with a
            // constructed [0] header built the same way.
            len += elemLen + _buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen);
        }

        if (encapContentInfo == null) {
            throw new Asn1MissingRequiredException("encapContentInfo");
        }
        len += encapContentInfo.encode(_buffer, true);

        if (digestAlgorithms == null) {
            throw new Asn1MissingRequiredException("digestAlgorithms");
        }
        len += digestAlgorithms.encode(_buffer, true);

        if (version == null) {
            throw new Asn1MissingRequiredException("version");
        }
        // version is written last, which puts it first in the output; len now totals every
        // component for the optional SEQUENCE header.
        len += version.encode(_buffer, true);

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
        if (digestAlgorithms != null) {
            digestAlgorithms.print(_out, "digestAlgorithms", _level + 1);
        }
        if (encapContentInfo != null) {
            encapContentInfo.print(_out, "encapContentInfo", _level + 1);
        }
        if (certificates != null) {
            certificates.print(_out, "certificates", _level + 1);
        }
        if (crls != null) {
            crls.print(_out, "crls", _level + 1);
        }
        if (signerInfos != null) {
            signerInfos.print(_out, "signerInfos", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
