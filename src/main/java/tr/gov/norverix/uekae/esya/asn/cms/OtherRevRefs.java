/*
 * Reads and writes a BER SEQUENCE holding two required components: an object identifier, then a
 * constructed SEQUENCE value held in OtherRevRefs_otherRevRefs. decode consumes the identifier
 * first and the nested sequence second. encode writes them in the opposite order because the
 * encode buffer is filled from its end toward its start. Both directions read
 * CMSVersion.controlFlag, and the static initializer fills the label table that the exceptions and
 * print rely on.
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

public class OtherRevRefs extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * This is the required first component; encode throws while it is null.
     */
    public Asn1ObjectIdentifier otherRevRefType;
    public OtherRevRefs_otherRevRefs otherRevRefs;
    /**
     * These are labels passed to the missing-element exceptions and to print, chosen by index and
     * filled once in the static initializer.
     */
    private static final String[] strings;

    /**
     * Both components stay null, so encode throws until they are assigned.
     */
    public OtherRevRefs() {
        init();
    }

    /**
     * The given references are stored directly, with no null checks.
     */
    public OtherRevRefs(Asn1ObjectIdentifier otherRevRefType_, OtherRevRefs_otherRevRefs otherRevRefs_) {
        this.otherRevRefType = otherRevRefType_;
        this.otherRevRefs = otherRevRefs_;
    }

    public OtherRevRefs(int[] otherRevRefType_, OtherRevRefs_otherRevRefs otherRevRefs_) {
        this.otherRevRefType = new Asn1ObjectIdentifier(otherRevRefType_);
        this.otherRevRefs = otherRevRefs_;
    }

    public void init() {
        this.otherRevRefType = null;
        this.otherRevRefs = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _refdecBuf, boolean _e, int _len) throws Asn1Exception, IOException {
        int _flag = CMSVersion.controlFlag;
        if (_e) {
            // When the outer tag is expected, the SEQUENCE tag and length are consumed here, and
            // _len becomes the content length used by the context below.
            try {
                _len = matchTag(_refdecBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Earlier values are cleared so that a failed decode cannot leave components from a
        // previous call behind.
        this.init();
        Asn1BerDecodeContext _seqDecodeContext = new Asn1BerDecodeContext(_refdecBuf, _len);
        IntHolder _vlen = new IntHolder();

        // Class 0 and form 0 mean a universal primitive element, and number 6 is the OBJECT
        // IDENTIFIER tag.
        if (!_seqDecodeContext.matchElemTag((short)0, (short)0, 6, _vlen, false)) {
            throw new Asn1MissingRequiredException(_refdecBuf, strings[1]);
        }
        this.otherRevRefType = new Asn1ObjectIdentifier();
        this.otherRevRefType.decode(_refdecBuf, true, _vlen.value);
        if (_flag != 0) {
            throw new Asn1MissingRequiredException(_refdecBuf, strings[1]);
        }

        // Form 32 marks a constructed encoding, and 16 is the SEQUENCE tag number.
        if (!_seqDecodeContext.matchElemTag((short)0, (short)32, 16, _vlen, false)) {
            throw new Asn1MissingRequiredException(_refdecBuf, strings[0]);
        }
        this.otherRevRefs = new OtherRevRefs_otherRevRefs();
        this.otherRevRefs.decode(_refdecBuf, true, _vlen.value);
        if (_flag != 0) {
            throw new Asn1MissingRequiredException(_refdecBuf, strings[0]);
        }

        if (_seqDecodeContext.expired()) {
            return;
        }

        Asn1Tag _tmpTag = _refdecBuf.peekTag();

        // If content remains and carries either component tag, a component is repeated or out of
        // order. Any other tag is left unread, and decoding ends normally.
        if (!_tmpTag.equals((short)0, (short)0, 6) && !_tmpTag.equals((short)0, (short)32, 16)) {
            return;
        }

        throw new Asn1SeqOrderException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _refencBuf, boolean _explicit) throws Asn1Exception {
        int _flag = CMSVersion.controlFlag;
        int _codeLength = 0;

        // This component is encoded first because the buffer grows backward, which places it after
        // the identifier in the finished output.
        if (this.otherRevRefs == null) {
            throw new Asn1MissingRequiredException(strings[2]);
        }
        _codeLength += this.otherRevRefs.encode(_refencBuf, true);
        if (_flag != 0) {
            throw new Asn1MissingRequiredException(strings[2]);
        }

        if (this.otherRevRefType == null) {
            throw new Asn1MissingRequiredException(strings[3]);
        }
        _codeLength += this.otherRevRefType.encode(_refencBuf, true);
        if (_flag != 0) {
            throw new Asn1MissingRequiredException(strings[3]);
        }

        // For example, an 8-byte identifier encoding plus a 20-byte nested sequence gives 28. A
        // one-byte tag and a one-byte length add 2, so the method returns 30.
        if (_explicit) {
            _codeLength += _refencBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLength);
        }

        return _codeLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // The output is a header line, then each non-null component one level deeper, then an
        // empty line at the starting indent.
        this.indent(_out, _level);
        _out.println(_varName + strings[6]);

        if (this.otherRevRefType != null) {
            this.otherRevRefType.print(_out, strings[5], _level + 1);
        }

        if (this.otherRevRefs != null) {
            this.otherRevRefs.print(_out, strings[4], _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }

    static {
        String[] _enc = {"", "", "", "", "", "", ""};
        String[] _str = new String[7];

        for (int _strx = 0; _strx < _str.length; _strx++) {
            char[] _chrs = _enc[_strx].toCharArray();
            int _limit = _chrs.length;
            int _sOff = 0;

            // XOR with a rolling five-character key; the first character is always processed
            while (_sOff < _limit) {
                char _key;
                switch (_sOff % 5) {
                    case 0:
                        _key = '9';
                        break;
                    case 1:
                        _key = '?';
                        break;
                    case 2:
                        _key = 'U';
                        break;
                    case 3:
                        _key = '7';
                        break;
                    default:
                        _key = 'k';
                        break;
                }
                _chrs[_sOff] ^= _key;
                ++_sOff;
            }

            // Interning lets each label share the canonical String instance for its text.
            _str[_strx] = new String(_chrs).intern();
        }

        strings = _str;
        setKey(KeyConstants.DecodeKey);
    }
}
