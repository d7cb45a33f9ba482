/*
 * Encodes and decodes the CMS EncryptedContentInfo structure as a BER SEQUENCE of three fields: a
 * content type object identifier, a content encryption AlgorithmIdentifier, and an optional
 * encrypted octet string carried under context tag [0]. decode first clears the fields through
 * init. It then reads them in sequence order, rejecting absent required fields and any tag that
 * repeats a field. encode writes the fields last one first, since the BER encode buffer fills
 * toward its front, and then wraps them in a SEQUENCE header. print dumps the non-null fields as
 * an indented tree, using labels from the static name table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedContentInfo
        extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required field: decode fails when its tag is absent, and encode throws when it is null.
     */
    public Asn1ObjectIdentifier contentType;
    public AlgorithmIdentifier contentEncryptionAlgorithm;
    /**
     * Optional field: when null, encode writes no [0] element, and decode leaves it null if the
     * [0] tag is not present.
     */
    public Asn1OctetString encryptedContent;
    public EncryptedContentInfo() {
        init();
    }
    public EncryptedContentInfo(Asn1ObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm,
                                Asn1OctetString encryptedContent) {
        this.contentType = contentType;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        this.encryptedContent = encryptedContent;
    }

    /**
     * Leaves encryptedContent null, so encoding omits the optional [0] element entirely.
     */
    public EncryptedContentInfo(Asn1ObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm) {
        this.contentType = contentType;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
    }

    /**
     * Wraps the raw arcs in an object identifier and the bytes in an octet string before storing
     * them.
     */
    public EncryptedContentInfo(int[] contentType, AlgorithmIdentifier contentEncryptionAlgorithm,
                                byte[] encryptedContent) {
        this.contentType = new Asn1ObjectIdentifier(contentType);
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        this.encryptedContent = new Asn1OctetString(encryptedContent);
    }

    public EncryptedContentInfo(int[] contentType, AlgorithmIdentifier contentEncryptionAlgorithm) {
        this.contentType = new Asn1ObjectIdentifier(contentType);
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
    }
    /**
     * Clears all three fields; decode calls it first so that no value from an earlier decode
     * survives into this one.
     */
    public void init() {
        contentType = null;
        contentEncryptionAlgorithm = null;
        encryptedContent = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb,boolean _setDefault, int length)
            throws Asn1Exception, IOException {
        final int _rvrsd = CMSVersion.checkFlag;
        Asn1BerDecodeContext _bc;
        // With _setDefault, the outer SEQUENCE tag is read here and its length replaces the one
        // passed in; otherwise the caller has already consumed an implicit tag and supplies the
        // length.
        if (_setDefault)
            length = matchTag(_bb, Asn1Tag.SEQUENCE);
        init();
        // The context tracks the sequence's length, so the check after the last field can tell
        // whether its content is used up.
        _bc = new Asn1BerDecodeContext(_bb, length);

        IntHolder elmtLen = new IntHolder();
        boolean _elmtPresent;

        // Universal primitive tag 6 is OBJECT IDENTIFIER.
        _elmtPresent =  _bc.matchElemTag(
                (short)0x00, (short)0x0000, 0x0006, elmtLen,
                false);
        if (_elmtPresent) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(_bb, true, elmtLen.value);
            // a set check flag rejects the element as missing
            if (_rvrsd != 0) throw new Asn1MissingRequiredException(_bb, elementNames[7]);
        } else throw new Asn1MissingRequiredException(_bb, elementNames[7]);

        // Universal constructed tag 16 is SEQUENCE, the AlgorithmIdentifier's own outer tag.
        _elmtPresent =  _bc.matchElemTag(
                (short)0x00, (short)0x0020, 0x0010, elmtLen,
                false);
        if (_elmtPresent) {
            contentEncryptionAlgorithm = new AlgorithmIdentifier();
            contentEncryptionAlgorithm.decode(_bb, true, elmtLen.value);
            if (_rvrsd != 0) throw new Asn1MissingRequiredException(_bb, elementNames[6]);
        } else throw new Asn1MissingRequiredException(_bb, elementNames[6]);

        // Context-specific primitive [0] is an implicit tag, so the octet string is decoded with
        // false and reads only the elmtLen content bytes.
        _elmtPresent =  _bc.matchElemTag(
                (short)0x0080, (short)0x0000, 0, elmtLen,
                true);
        if (_elmtPresent) {
            encryptedContent = new Asn1OctetString();
            encryptedContent.decode(_bb, false, elmtLen.value);
        }

        // Leftover content that starts with any of the three element tags means a field is
        // repeated or out of order; any other tag raises nothing here.
        if (_bc.expired() == false) {
            Asn1Tag tmptag = _bb.peekTag();
            if (tmptag.equals((short)0x0, (short)0x0, 6) ||
                    tmptag.equals((short)0x0, (short)0x0020, 0x0010) ||
                    tmptag.equals((short)0x0080, (short)0x0000, 0)) {
                throw new Asn1SeqOrderException();
            }
        }

        // A length of -9999 marks an indefinite-length encoding, whose end-of-contents octets must
        // be consumed after the last field.
        if ((_setDefault == true) && (length == -9999))
            matchTag(_bb, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb,boolean _setDefault)
            throws Asn1Exception {
        final int _rvrsd = CMSVersion.checkFlag;
        int _enclen = 0;
        // Example: a 5-byte encrypted content adds 5 content bytes plus a 2-byte [0] header (one
        // tag byte, one length byte), so _enclen becomes 7.
        if (encryptedContent != null) {
            int _seqlen = encryptedContent.encode(_bb, false);
            _enclen += _seqlen;
            _enclen += _bb.encodeTagAndLength(
                    (short)0x0080, (short)0x0000, 0, _seqlen);
        }

        // The required fields come after the optional one in this method because each write is
        // placed ahead of what was already written.
        if (contentEncryptionAlgorithm != null) {
            int _seqlen = contentEncryptionAlgorithm.encode(_bb, true);
            _enclen += _seqlen;
            if (_rvrsd != 0) throw new Asn1MissingRequiredException(elementNames[0]);
        } else throw new Asn1MissingRequiredException(elementNames[0]);

        if (contentType != null) {
            int _seqlen = contentType.encode(_bb, true);
            _enclen += _seqlen;
            if (_rvrsd != 0) throw new Asn1MissingRequiredException(elementNames[1]);
        } else throw new Asn1MissingRequiredException(elementNames[1]);

        // The SEQUENCE header length counts every field written above; with false, the caller adds
        // its own implicit tag instead.
        if (_setDefault == true) {
            _enclen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
        }
        return _enclen;
    }

    /**
     * Labels used in exceptions and by print; each use picks a fixed index into this eight-entry
     * table.
     */
    private static final String[] elementNames;

    static {
        String[] masked = new String[]{"", "", "", "", "", "", "", ""};
        String[] names = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            names[index] = unmask(masked[index]);
        }
        elementNames = names;
        setKey(KeyConstants.DecodeKey);
    }

    // Element names are stored XOR-masked with a five-value key
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Writes the header line at _level, then each present field one level deeper under its label,
     * then an indented blank line to close the block; null fields are skipped.
     */
    @Override
    public void print(PrintStream _ps,String _name,int _level) {
        indent(_ps, _level);
        _ps.println(_name + elementNames[2]);
        if (contentType != null) {
            contentType.print(_ps, elementNames[5], _level + 1);
        }
        if (contentEncryptionAlgorithm != null) {
            contentEncryptionAlgorithm.print(_ps, elementNames[4], _level + 1);
        }
        if (encryptedContent != null) {
            encryptedContent.print(_ps, elementNames[3], _level + 1);
        }
        indent(_ps, _level);
        _ps.println("");
    }
}
