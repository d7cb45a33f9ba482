/*
 * Models a three-part ASN.1 SEQUENCE (a to-be-signed body, an algorithm identifier and a signature
 * bit string) and converts it to and from BER. decode reads the outer header or takes a
 * caller-supplied length, then reads the three required elements in fixed order within that
 * length. encode writes them in reverse order and adds the SEQUENCE header last, so the encode
 * buffer is filled from back to front. equals, hashCode and print walk the same three fields. A
 * static label table, built when the class loads, supplies the exception and print texts.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Certificate extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * All three fields are null until set by the constructor or by decode, and encode throws if
     * any of them is still null.
     */
    public TBSCertificate               tbsCertificate;
    public AlgorithmIdentifier          signatureAlgorithm;
    public Asn1BitString signature;

    public Certificate () {
        init ();
    }

    /**
     * Stores the given references directly without checking them, so nulls are accepted here and
     * only rejected later by encode.
     */
    public Certificate (final TBSCertificate tbsCertificate_,
                        final AlgorithmIdentifier signatureAlgorithm_,
                        final Asn1BitString signature_) {
        tbsCertificate = tbsCertificate_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
    }

    /**
     * decode calls this before reading, so a reused instance never keeps fields from an earlier
     * value.
     */
    public void init () {
        tbsCertificate = null;
        signatureAlgorithm = null;
        signature = null;
    }


    /**
     * Compares field by field: a null field matches only a null field, and non-null fields
     * delegate to their own equals.
     */
    public boolean equals (Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof Certificate))
            return false;

        Certificate other = (Certificate) obj;

        if (null == tbsCertificate) {
            if (null != other.tbsCertificate)
                return false;
        }
        else {
            if (!tbsCertificate.equals (other.tbsCertificate))
                return false;
        }

        if (null == signatureAlgorithm) {
            if (null != other.signatureAlgorithm)
                return false;
        }
        else {
            if (!signatureAlgorithm.equals (other.signatureAlgorithm))
                return false;
        }

        if (null == signature) {
            if (null != other.signature)
                return false;
        }
        else {
            if (!signature.equals (other.signature))
                return false;
        }
        return true;
    }

    /**
     * Null fields are skipped, so an all-null instance hashes to 1, and one holding only a body
     * with hash h gives 31 + h; this stays consistent with equals.
     */
    public int hashCode () {
        int hash = 1;

        if (null != tbsCertificate)
            hash = 31 * hash + tbsCertificate.hashCode ();

        if (null != signatureAlgorithm)
            hash = 31 * hash + signatureAlgorithm.hashCode ();

        if (null != signature)
            hash = 31 * hash + signature.hashCode ();

        return hash;
    }

    /**
     * With _explicit true, the SEQUENCE tag is read here; otherwise the caller has already
     * consumed it and _implLen gives the content length.
     */
    public void decode (Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _implLen) throws Asn1Exception, IOException {
        int flag = AlgorithmIdentifier.branchFlag;
        int decodedLength;

        if (_explicit) {
            decodedLength = matchTag (_decodeBuffer, Asn1Tag.SEQUENCE);
        }
        else {
            decodedLength = _implLen;
        }

        int seqDecodedLen = decodedLength;

        init ();

        // The context stops element matching at the end of this SEQUENCE's content, so the
        // elements cannot read past its boundary.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (_decodeBuffer, seqDecodedLen);
        IntHolder tagLen = new IntHolder ();

        // Universal class, constructed form, tag 16 is a SEQUENCE; the body must come first, and
        // its absence throws using label 0.
        if (context.matchElemTag ((short)0, (short)32, 16, tagLen, false)) {
            tbsCertificate = new TBSCertificate ();
            tbsCertificate.decode (_decodeBuffer, true, tagLen.value);
            if (flag != 0)
                throw new Asn1MissingRequiredException (_decodeBuffer, messages[0]);
        } else {
            throw new Asn1MissingRequiredException (_decodeBuffer, messages[0]);
        }

        if (context.matchElemTag ((short)0, (short)32, 16, tagLen, false)) {
            signatureAlgorithm = new AlgorithmIdentifier ();
            signatureAlgorithm.decode (_decodeBuffer, true, tagLen.value);
            if (flag != 0)
                throw new Asn1MissingRequiredException (_decodeBuffer, messages[1]);
        } else {
            throw new Asn1MissingRequiredException (_decodeBuffer, messages[1]);
        }

        // Universal primitive tag 3 is a BIT STRING, and it must be the third element.
        if (context.matchElemTag ((short)0, (short)0, 3, tagLen, false)) {
            signature = new Asn1BitString ();
            signature.decode (_decodeBuffer, true, tagLen.value);
            if (flag != 0)
                throw new Asn1MissingRequiredException (_decodeBuffer, messages[2]);
        } else {
            throw new Asn1MissingRequiredException (_decodeBuffer, messages[2]);
        }

        // If content remains, a leftover SEQUENCE or BIT STRING tag means the elements came in the
        // wrong order; any other trailing tag is left in place.
        if (context.expired () == false) {
            // A leftover element with a known tag is out of order
            Asn1Tag tag = _decodeBuffer.peekTag ();
            if (tag.equals ((short)0, (short)32, 16)
                || tag.equals ((short)0, (short)0, 3)) {
                throw new Asn1SeqOrderException ();
            }
        }
    }

    /**
     * Returns the total number of bytes written; it is synchronized, so two threads cannot encode
     * the same instance at the same time.
     */
    public synchronized int encode (Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit) throws Asn1Exception {
        int flag = AlgorithmIdentifier.branchFlag;
        int totLen = 0;

        if (signature != null) {
            totLen += signature.encode (_encodeBuffer, true);
            if (flag != 0)
                throw new Asn1MissingRequiredException (messages[5]);
        } else {
            throw new Asn1MissingRequiredException (messages[5]);
        }

        if (signatureAlgorithm != null) {
            totLen += signatureAlgorithm.encode (_encodeBuffer, true);
            if (flag != 0)
                throw new Asn1MissingRequiredException (messages[4]);
        } else {
            throw new Asn1MissingRequiredException (messages[4]);
        }

        if (tbsCertificate != null) {
            totLen += tbsCertificate.encode (_encodeBuffer, true);
            if (flag != 0)
                throw new Asn1MissingRequiredException (messages[3]);
        } else {
            throw new Asn1MissingRequiredException (messages[3]);
        }

        // For example, 300 content bytes need a one-byte tag and a three-byte long-form length, so
        // 304 is returned.
        if (_explicit)
            totLen += _encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totLen);

        return totLen;
    }


    /**
     * Prints the label line at _level and each non-null field one level deeper, then closes with
     * an indented empty line.
     */
    public void print (PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        _out.println (_varName + messages[8]);

        if (tbsCertificate != null) {
            tbsCertificate.print (_out, messages[7], _level + 1);
        }

        if (signatureAlgorithm != null) {
            signatureAlgorithm.print (_out, messages[9], _level + 1);
        }

        if (signature != null) {
            signature.print (_out, messages[6], _level + 1);
        }

        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Indexes 0–2 label missing fields in decode, 3–5 label them in encode, and 6–9 are print
     * labels.
     */
    private static final String[] messages;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each entry passes through decodeString once, when the class loads.
        for (int i = 0; i < encoded.length; i++)
            decoded[i] = decodeString (encoded[i]);
        messages = decoded;
        setKey (KeyConstants.DecodeKey);
    }

    // Reverses the XOR obfuscation of the message strings
    private static String decodeString (String s) {
        char[] chars = s.toCharArray ();
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ keyAt (i));
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String (chars).intern ();
    }

    private static int keyAt (int index) {
        // The key repeats every five characters, so index 7 uses the same value as index 2.
        switch (index % 5) {
            case 0:
                return 109;
            case 1:
                return 3;
            case 2:
                return 70;
            case 3:
                return 87;
            default:
                return 122;
        }
    }
}
