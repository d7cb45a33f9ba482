/*
 * Maps a certificate template onto ten public fields and converts it to and from BER. Each member
 * is optional and carries an implicit context tag [0] to [9], and a null field means the member is
 * absent. decode clears the fields, then tries each tag once in ascending order, so members must
 * arrive in that order. encode writes them from the highest tag to the lowest into a buffer that
 * grows backward, then may wrap them in a SEQUENCE header. print walks the non-null fields in
 * declaration order, using labels built by the static block.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class CertTemplate extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    /**
     * Encoded as primitive [0]; left null, it is skipped by encode and print.
     */
    public Version version;

    public Asn1BigInteger serialNumber;

    public AlgorithmIdentifier signingAlg;

    public Name issuer;

    public OptionalValidity validity;

    public Name subject;

    public SubjectPublicKeyInfo publicKey;

    /**
     * issuerUID and subjectUID are primitive [7] and [8]; the other constructed members use tags
     * [2] to [6] and [9].
     */
    public Asn1BitString issuerUID;

    public Asn1BitString subjectUID;

    public Extensions extensions;

    /**
     * All fields start null, so encoding a fresh instance yields an empty sequence.
     */
    public CertTemplate() { init(); }

    /**
     * Stores the given references as they are; any argument may be null to leave that member out.
     */
    public CertTemplate(Version version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signingAlg_, Name issuer_, OptionalValidity validity_, Name subject_, SubjectPublicKeyInfo publicKey_, Asn1BitString issuerUID_, Asn1BitString subjectUID_, Extensions extensions_) {
        this.version = version_;
        this.serialNumber = serialNumber_;
        this.signingAlg = signingAlg_;
        this.issuer = issuer_;
        this.validity = validity_;
        this.subject = subject_;
        this.publicKey = publicKey_;
        this.issuerUID = issuerUID_;
        this.subjectUID = subjectUID_;
        this.extensions = extensions_;

    }

    /**
     * Same as the constructor above, except the long is wrapped in a new Version.
     */
    public CertTemplate(long version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signingAlg_, Name issuer_, OptionalValidity validity_, Name subject_, SubjectPublicKeyInfo publicKey_, Asn1BitString issuerUID_, Asn1BitString subjectUID_, Extensions extensions_) {
        this.version = new Version(version_);
        this.serialNumber = serialNumber_;
        this.signingAlg = signingAlg_;
        this.issuer = issuer_;
        this.validity = validity_;
        this.subject = subject_;
        this.publicKey = publicKey_;
        this.issuerUID = issuerUID_;
        this.subjectUID = subjectUID_;
        this.extensions = extensions_;

    }

    /**
     * decode calls this first, so a reused instance keeps no member from an earlier decode that
     * the new input lacks.
     */
    public void init() {
        this.version = null;
        this.serialNumber = null;
        this.signingAlg = null;
        this.issuer = null;
        this.validity = null;
        this.subject = null;
        this.publicKey = null;
        this.issuerUID = null;
        this.subjectUID = null;
        this.extensions = null;

    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean decodingFinishedFlag = CertId.stopLoops;
        int len;
        Asn1BerDecodeContext _context;
        IntHolder lenHolder = new IntHolder();

        // With explicit set, matchTag consumes the universal SEQUENCE tag and returns its content
        // length; otherwise the caller has already read the header and passes that length in.
        if (explicit) {
            implicitLength = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        }
        len = implicitLength;
        init();
        // The context limits tag matching to len bytes, so matchElemTag cannot run past the end of
        // this sequence.
        _context = new Asn1BerDecodeContext(asn1BerDecodeBuffer, len);

        // 128 is the context-specific class and 0 marks a primitive form; on a match the tag and
        // length are consumed and the length is left in lenHolder, and on no match the field stays
        // null.
        if(_context.matchElemTag((short)128, (short)0, 0, lenHolder, true))
        {
            int bytesDecoded_34 = asn1BerDecodeBuffer.getByteCount();
            if ((version = new Version()) != null) version.decode(asn1BerDecodeBuffer, false, lenHolder.value);
            // The byte count before decoding is subtracted from the count after, giving the bytes
            // consumed; with a declared length of 3 and only 2 consumed, the check below throws
            // Asn1InvalidLengthException, unless lenHolder holds -9999.
            bytesDecoded_34 = asn1BerDecodeBuffer.getByteCount() - bytesDecoded_34;
            if ((bytesDecoded_34 != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
        }
        if(_context.matchElemTag((short)128, (short)0, 1, lenHolder, true))
        {
            // Primitive members decode exactly lenHolder.value bytes, so no consumed-length check
            // follows.
            if ((serialNumber = new Asn1BigInteger()) != null) serialNumber.decode(asn1BerDecodeBuffer, false, lenHolder.value);
        }

        // 32 marks the constructed form, used by the nested structures [2] to [6] and [9].
        if(_context.matchElemTag((short)128, (short)32, 2, lenHolder, true))
        {
            int bytesDecoded_36 = asn1BerDecodeBuffer.getByteCount();
            if ((signingAlg = new AlgorithmIdentifier()) != null) signingAlg.decode(asn1BerDecodeBuffer, false, lenHolder.value);
            bytesDecoded_36 = asn1BerDecodeBuffer.getByteCount() - bytesDecoded_36;
            if ((bytesDecoded_36 != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
        }

        if(_context.matchElemTag((short)128, (short)32, 3, lenHolder, true))
        {
            int bytesDecoded_38 = asn1BerDecodeBuffer.getByteCount();
            if ((issuer = new Name()) != null) issuer.decode(asn1BerDecodeBuffer, false, lenHolder.value);
            bytesDecoded_38 = asn1BerDecodeBuffer.getByteCount() - bytesDecoded_38;
            if ((bytesDecoded_38 != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
        }

        if(_context.matchElemTag((short)128, (short)32, 4, lenHolder, true))
        {
            int bytesDecoded_40 = asn1BerDecodeBuffer.getByteCount();
            if ((validity = new OptionalValidity()) != null) validity.decode(asn1BerDecodeBuffer, false, lenHolder.value);
            bytesDecoded_40 = asn1BerDecodeBuffer.getByteCount() - bytesDecoded_40;
            if ((bytesDecoded_40 != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
        }

        if(_context.matchElemTag((short)128, (short)32, 5, lenHolder, true))
        {
            int bytesDecoded_42 = asn1BerDecodeBuffer.getByteCount();
            if ((subject = new Name()) != null) subject.decode(asn1BerDecodeBuffer, false, lenHolder.value);
            bytesDecoded_42 = asn1BerDecodeBuffer.getByteCount() - bytesDecoded_42;
            if ((bytesDecoded_42 != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
        }

        if(_context.matchElemTag((short)128, (short)32, 6, lenHolder, true))
        {
            int bytesDecoded_44 = asn1BerDecodeBuffer.getByteCount();
            if ((publicKey = new SubjectPublicKeyInfo()) != null) publicKey.decode(asn1BerDecodeBuffer, false, lenHolder.value);
            bytesDecoded_44 = asn1BerDecodeBuffer.getByteCount() - bytesDecoded_44;
            if ((bytesDecoded_44 != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
        }
        if(_context.matchElemTag((short)128, (short)0, 7, lenHolder, true))
        {
            if ((issuerUID = new Asn1BitString()) != null) issuerUID.decode(asn1BerDecodeBuffer, false, lenHolder.value);
        }
        if(_context.matchElemTag((short)128, (short)0, 8, lenHolder, true))
        {
            if ((subjectUID = new Asn1BitString()) != null) subjectUID.decode(asn1BerDecodeBuffer, false, lenHolder.value);
        }

        if(_context.matchElemTag((short)128, (short)32, 9, lenHolder, true))
        {
            int bytesDecoded_50 = asn1BerDecodeBuffer.getByteCount();
            if ((extensions = new Extensions()) != null) extensions.decode(asn1BerDecodeBuffer, false, lenHolder.value);
            bytesDecoded_50 = asn1BerDecodeBuffer.getByteCount() - bytesDecoded_50;
            if ((bytesDecoded_50 != lenHolder.value) && (lenHolder.value != -9999)) throw new Asn1InvalidLengthException();
        }
        // Each tag was tried only once, in order, so a known tag still waiting here is out of
        // sequence; for example [1] after [3] is skipped by the [1] test and then caught, raising
        // Asn1SeqOrderException, while a tag outside the ten is neither consumed nor rejected
        // here.
        if (!_context.expired())
        {
            Asn1Tag _tag = asn1BerDecodeBuffer.peekTag();
            if (_tag.equals((short)128, (short)0, 0) 
                        || _tag.equals((short)128, (short)0, 1) 
                        || _tag.equals((short)128, (short)32, 2) 
                        || _tag.equals((short)128, (short)32, 3) 
                        || _tag.equals((short)128, (short)32, 4) 
                        || _tag.equals((short)128, (short)32, 5) 
                        || _tag.equals((short)128, (short)32, 6) 
                        || _tag.equals((short)128, (short)0, 7) 
                        || _tag.equals((short)128, (short)0, 8) 
                        || _tag.equals((short)128, (short)32, 9) 
            ) 
                throw new Asn1SeqOrderException();
        }
        if (decodingFinishedFlag) {
            BaseASNWrapper.flag = !BaseASNWrapper.flag;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        
        // encodedTotalLength sums the content and headers of all members written; codeLength holds
        // the content length of the current member, which its header needs.
        int encodedTotalLength = 0;
        int codeLength = 0;

        // Content is written before its tag and length because the buffer fills backward, so
        // members go from [9] down to [0] and come out in ascending order.
        if (extensions != null) {
            codeLength = extensions.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            // Returns the header size, which is added to the total; for content of 1 byte, a
            // one-byte tag and a one-byte length add 2.
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 9, codeLength);
        }

        if (subjectUID != null) {
            codeLength = subjectUID.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)0, 8, codeLength);
        }

        if (issuerUID != null) {
            codeLength = issuerUID.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)0, 7, codeLength);
        }

        if (publicKey != null) {
            codeLength = publicKey.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 6, codeLength);
        }

        if (subject != null) {
            codeLength = subject.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 5, codeLength);
        }

        if (validity != null) {
            codeLength = validity.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 4, codeLength);
        }

        if (issuer != null) {
            codeLength = issuer.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 3, codeLength);
        }

        if (signingAlg != null) {
            codeLength = signingAlg.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 2, codeLength);
        }

        if (serialNumber != null) {
            codeLength = serialNumber.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)0, 1, codeLength);
        }

        if (version != null) {
            codeLength = version.encode(asn1BerEncodeBuffer, false);
            encodedTotalLength += codeLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)0, 0, codeLength);
        }
        // If only version is present with 1 content byte, the total is 3 before this step; the
        // SEQUENCE tag and a one-byte length then raise it to 5.
        if (explicit) {
            codeLength = encodedTotalLength;
            encodedTotalLength += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLength);
        }

        // Counts only what this call wrote to the buffer, including the SEQUENCE header when
        // explicit is set.
        return encodedTotalLength;

    }

    @Override
    public void print(PrintStream out, String varName, int level) {

        indent(out, level);
        // The label indices run out of declaration order; each field has a fixed slot in
        // printLabels.
        out.println(varName + printLabels[4]);
        if (version != null) {
            // Nested members print one level deeper, so the indentation shows the structure.
            version.print(out, printLabels[7], level + 1);
        }
        if (serialNumber != null) {
            serialNumber.print(out, printLabels[5], level + 1);
        }
        if (signingAlg != null) {
            signingAlg.print(out, printLabels[1], level + 1);
        }
        if (issuer != null) {
            issuer.print(out, printLabels[8], level + 1);
        }
        if (validity != null) {
            validity.print(out, printLabels[3], level + 1);
        }
        if (subject != null) {
            subject.print(out, printLabels[9], level + 1);
        }
        if (publicKey != null) {
            publicKey.print(out, printLabels[0], level + 1);
        }
        if (issuerUID != null) {
            issuerUID.print(out, printLabels[2], level + 1);
        }
        if (subjectUID != null) {
            subjectUID.print(out, printLabels[6], level + 1);
        }
        if (extensions != null) {
            extensions.print(out, printLabels[10], level + 1);
        }
        // Closes the block at the starting indentation with an empty line.
        indent(out, level);
        out.println("");

    }

    private static final String[] printLabels;
    static {
        // Each of the eleven entries is run through the character mask below, giving the labels
        // that print reads by index.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] tmp = new String[11];
        for (int index = 0; index < tmp.length; index++)
        {
            char[] tmpChars = encoded[index].toCharArray();
            int i = 0;
            // XOR each character with a repeating five-value mask
            while (i < tmpChars.length)
            {
                // The mask value depends only on i%5; for example position 7 gives 2, so it uses
                // the third value in the chain.
                tmpChars[i] = (char)(tmpChars[i] ^ ((i%5==0) ? 123:(i%5==1) ? 72:(i%5==2) ? 98:(i%5==3) ? 9:90));
                i++;
            }
            // Interning lets each label share one String instance with any equal interned string.
            tmp[index] = new String(tmpChars).intern();
        }
        printLabels = tmp;
        setKey(KeyHolder.key);

    } // End-of-static
}
