/*
 * Encodes and decodes an OCSP certificate identifier: a hash algorithm, two hash octet strings and
 * a serial number in a BER SEQUENCE with universal tags. decode matches each field's universal tag
 * in fixed order, reusing one decode context and one length holder, and fails on the first field
 * it cannot find. encode requires all four fields, writes them last to first into the
 * backward-filling buffer and returns the byte count. The byte[] constructor wraps raw hashes so
 * callers need not build Asn1OctetString objects themselves.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * CertID ::= SEQUENCE {
 *    hashAlgorithm AlgorithmIdentifier,
 *    issuerNameHash OCTET STRING,
 *    issuerKeyHash OCTET STRING,
 *    serialNumber CertificateSerialNumber }
 */
public class CertID extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier hashAlgorithm;

    public Asn1OctetString issuerNameHash;

    public Asn1OctetString issuerKeyHash;

    public Asn1BigInteger serialNumber;

    public CertID() {
        init();
    }

    public CertID(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString issuerNameHash_,
            Asn1OctetString issuerKeyHash_, Asn1BigInteger serialNumber_) {
        hashAlgorithm = hashAlgorithm_;
        issuerNameHash = issuerNameHash_;
        issuerKeyHash = issuerKeyHash_;
        serialNumber = serialNumber_;
    }

    /**
     * Wraps each byte array in a new Asn1OctetString and delegates to the four-argument
     * constructor; the name hash comes before the key hash, and swapping the arguments would swap
     * the fields.
     */
    public CertID(AlgorithmIdentifier hashAlgorithm_, byte[] issuerNameHash_, byte[] issuerKeyHash_,
            Asn1BigInteger serialNumber_) {
        this(hashAlgorithm_, new Asn1OctetString(issuerNameHash_), new Asn1OctetString(issuerKeyHash_), serialNumber_);
    }

    public void init() {
        hashAlgorithm = null;
        issuerNameHash = null;
        issuerKeyHash = null;
        serialNumber = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // When explicit, the SEQUENCE header is read here; otherwise implicitLength gives the
        // contents length. A -9999 length ends with the EOC match below.
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        // Clears earlier values, so a failed decode leaves only the fields read up to that point.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Universal constructed tag 16 is the SEQUENCE of the AlgorithmIdentifier; false leaves
        // the tag for that decode to read.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "hashAlgorithm");
        }

        // Both hashes use OCTET STRING tag 4, so they are told apart only by order: the first is
        // the issuer name hash and the second the issuer key hash.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
            issuerNameHash = new Asn1OctetString();
            issuerNameHash.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "issuerNameHash");
        }

        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
            issuerKeyHash = new Asn1OctetString();
            issuerKeyHash.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "issuerKeyHash");
        }

        // Tag 2 is INTEGER, decoded as Asn1BigInteger so that serial numbers longer than a long
        // still fit.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "serialNumber");
        }

        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // One check covers all four fields, and the error names the type, not the field that was
        // null.
        if (hashAlgorithm == null || issuerNameHash == null || issuerKeyHash == null || serialNumber == null) {
            throw new Asn1MissingRequiredException("CertID");
        }
        // The buffer grows backward, so serialNumber is written first and hashAlgorithm last,
        // which leaves the output in declaration order.
        int len = serialNumber.encode(_buffer, true);
        len += issuerKeyHash.encode(_buffer, true);
        len += issuerNameHash.encode(_buffer, true);
        len += hashAlgorithm.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (hashAlgorithm != null) {
            hashAlgorithm.print(_out, "hashAlgorithm", _level + 1);
        }
        if (issuerNameHash != null) {
            issuerNameHash.print(_out, "issuerNameHash", _level + 1);
        }
        if (issuerKeyHash != null) {
            issuerKeyHash.print(_out, "issuerKeyHash", _level + 1);
        }
        if (serialNumber != null) {
            serialNumber.print(_out, "serialNumber", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
