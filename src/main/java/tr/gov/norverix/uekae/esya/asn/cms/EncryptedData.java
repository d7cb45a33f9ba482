/*
 * Encodes and decodes the CMS EncryptedData structure as a BER SEQUENCE holding a CMSVersion
 * integer, a nested EncryptedContentInfo, and optional unprotected attributes under constructed
 * context tag [1]. decode clears the fields via init and reads each element in order. It also
 * checks that the attribute block's byte count matches its stated length and rejects repeated
 * tags. encode writes the fields last one first and then the SEQUENCE header. The nested
 * EncryptedContentInfo is decoded and encoded by its own methods, so its inner fields are handled
 * there, and print nests each present child one indent level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncryptedData
        extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required field: decode throws when the INTEGER tag is absent, and encode throws when it is
     * null.
     */
    public CMSVersion version;
    public EncryptedContentInfo encryptedContentInfo;
    /**
     * Optional field: when null, encode writes no [1] element, and decode leaves it null if that
     * tag is absent.
     */
    public UnprotectedAttributes unprotectedAttrs;
    public EncryptedData() {
        init();
    }
    public EncryptedData(CMSVersion version, EncryptedContentInfo encryptedContentInfo,
                         UnprotectedAttributes unprotectedAttrs) {
        this.version = version;
        this.encryptedContentInfo = encryptedContentInfo;
        this.unprotectedAttrs = unprotectedAttrs;
    }

    /**
     * Leaves unprotectedAttrs null, so encoding omits the [1] element.
     */
    public EncryptedData(CMSVersion version, EncryptedContentInfo encryptedContentInfo) {
        this.version = version;
        this.encryptedContentInfo = encryptedContentInfo;
    }

    /**
     * Wraps the plain number in a CMSVersion before storing it.
     */
    public EncryptedData(long version, EncryptedContentInfo encryptedContentInfo,
                         UnprotectedAttributes unprotectedAttrs) {
        this.version = new CMSVersion(version);
        this.encryptedContentInfo = encryptedContentInfo;
        this.unprotectedAttrs = unprotectedAttrs;
    }

    public EncryptedData(long version, EncryptedContentInfo encryptedContentInfo) {
        this.version = new CMSVersion(version);
        this.encryptedContentInfo = encryptedContentInfo;
    }
    /**
     * Clears every field so that a fresh decode starts from nulls.
     */
    public void init() {
        version = null;
        encryptedContentInfo = null;
        unprotectedAttrs = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb,boolean _setDefault, int length)
            throws Asn1Exception, IOException {
        final int _rvrsd = CMSVersion.checkFlag;
        Asn1BerDecodeContext _bc;
        // With _setDefault, the outer SEQUENCE tag is consumed here and its length replaces the
        // one passed in.
        if (_setDefault)
            length = matchTag(_bb, Asn1Tag.SEQUENCE);
        init();
        _bc = new Asn1BerDecodeContext(_bb, length);

        IntHolder elmtLen = new IntHolder();
        boolean _elmtPresent;

        // Universal primitive tag 2 is INTEGER, the version's own tag.
        _elmtPresent =  _bc.matchElemTag(
                (short)0x00, (short)0x0000, 0x0002, elmtLen,
                false);
        if (_elmtPresent) {
            version = new CMSVersion();
            version.decode(_bb, true, elmtLen.value);
            // a set check flag rejects the element as missing
            if (_rvrsd != 0) throw new Asn1MissingRequiredException(_bb, elementNames[1]);
        } else throw new Asn1MissingRequiredException(_bb, elementNames[1]);

        // Decoding with true makes the nested EncryptedContentInfo read its own SEQUENCE header.
        _elmtPresent =  _bc.matchElemTag(
                (short)0x00, (short)0x0020, 0x0010, elmtLen,
                false);
        if (_elmtPresent) {
            encryptedContentInfo = new EncryptedContentInfo();
            encryptedContentInfo.decode(_bb, true, elmtLen.value);
            if (_rvrsd != 0) throw new Asn1MissingRequiredException(_bb, elementNames[0]);
        } else throw new Asn1MissingRequiredException(_bb, elementNames[0]);

        // Constructed context-specific [1] is implicit, so the attributes are decoded with false
        // and read only their content.
        _elmtPresent =  _bc.matchElemTag(
                (short)0x0080, (short)0x0020, 0x0001, elmtLen,
                true);
        if (_elmtPresent) {
            // The byte count taken before decoding turns into the number of bytes consumed; for
            // example, an elmtLen of 20 with 18 bytes read throws Asn1InvalidLengthException.
            int _seqlen = _bb.getByteCount();
            unprotectedAttrs = new UnprotectedAttributes();
            unprotectedAttrs.decode(_bb, false, elmtLen.value);
            _seqlen = _bb.getByteCount() - _seqlen;
            if ((_seqlen != elmtLen.value) && (elmtLen.value != -9999))
                throw new Asn1InvalidLengthException();
            // An indefinite-length [1] block ends with end-of-contents octets, which are consumed
            // here.
            if (elmtLen.value == -9999)
                matchTag(_bb, Asn1Tag.EOC);
        }

        // Leftover content that begins with any of the three element tags signals a repeated or
        // misordered field; any other tag passes.
        if (_bc.expired() == false) {
            Asn1Tag tmptag = _bb.peekTag();
            if (tmptag.equals((short)0x0, (short)0x0, 2) ||
                    tmptag.equals((short)0x0, (short)0x0020, 0x0010) ||
                    tmptag.equals((short)0x0080, (short)0x0020, 0x0001)) {
                throw new Asn1SeqOrderException();
            }
        }

        // -9999 marks an indefinite-length outer SEQUENCE, whose end-of-contents octets follow the
        // last field.
        if ((_setDefault == true) && (length == -9999))
            matchTag(_bb, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb,boolean _setDefault)
            throws Asn1Exception {
        final int _rvrsd = CMSVersion.checkFlag;
        int _enclen = 0;
        // Example: 30 bytes of attribute content plus a 2-byte header with tag byte 0xA1 (0x80
        // class, 0x20 constructed, number 1) gives 32.
        if (unprotectedAttrs != null) {
            int _seqlen = unprotectedAttrs.encode(_bb, false);
            _enclen += _seqlen;
            _enclen += _bb.encodeTagAndLength(
                    (short)0x0080, (short)0x0020, 0x0001, _seqlen);
        }

        if (encryptedContentInfo != null) {
            // Passing true makes the nested info write its own SEQUENCE header, so _seqlen already
            // includes it.
            int _seqlen = encryptedContentInfo.encode(_bb, true);
            _enclen += _seqlen;
            if (_rvrsd != 0) throw new Asn1MissingRequiredException(elementNames[3]);
        } else throw new Asn1MissingRequiredException(elementNames[3]);

        // The version is written last so that it lands first in the output, as each write is
        // placed before the earlier ones.
        if (version != null) {
            int _seqlen = version.encode(_bb, true);
            _enclen += _seqlen;
            if (_rvrsd != 0) throw new Asn1MissingRequiredException(elementNames[2]);
        } else throw new Asn1MissingRequiredException(elementNames[2]);

        // The SEQUENCE header wraps the total of all fields; with false, the caller supplies an
        // implicit tag instead.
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
                    mask = 124;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Prints the header line at _level, each non-null field one level deeper under its label, and
     * an indented blank line to end the block.
     */
    @Override
    public void print(PrintStream _ps,String _name,int _level) {
        indent(_ps, _level);
        _ps.println(_name + elementNames[6]);
        if (version != null) {
            version.print(_ps, elementNames[7], _level + 1);
        }
        if (encryptedContentInfo != null) {
            encryptedContentInfo.print(_ps, elementNames[5], _level + 1);
        }
        if (unprotectedAttrs != null) {
            unprotectedAttrs.print(_ps, elementNames[4], _level + 1);
        }
        indent(_ps, _level);
        _ps.println("");
    }
}
