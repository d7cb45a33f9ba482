/*
 * Represents a BER SEQUENCE with an optional roleAuthority in constructed context tag [0] and a
 * required roleName in constructed context tag [1]. decode reads the members in that order, checks
 * each declared length against the bytes actually consumed, throws when roleName is missing or
 * when the shared IssuerSerial.abortFlag is nonzero, and rejects a [0] or [1] tag found after
 * them. encode writes roleName first and roleAuthority second, each content before its tag and
 * length, so the buffer is filled from the end backwards. print writes an indented tree of
 * whichever members are set.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class RoleSyntax
    extends Asn1Type {

    /**
     * A null value means the optional member is absent: encode omits it, and decode leaves it null
     * when no [0] element comes first.
     */
    public GeneralNames roleAuthority;

    public GeneralName roleName;



    /**
     * The other constructors skip init, but their fields that are not set still start as null.
     */
    public RoleSyntax() {
        init();
    }

    public RoleSyntax(GeneralNames roleAuthority_, GeneralName roleName_) {
        roleAuthority = roleAuthority_;
        roleName = roleName_;
    }

    /**
     * Leaves roleAuthority null, so encoding this object emits only the [1] element.
     */
    public RoleSyntax(GeneralName roleName_) {
        roleName = roleName_;
    }

    public void init() {
        roleAuthority = null;
        roleName = null;
    }

    /**
     * _implicitLen is used as the content length only when _explicit is false; otherwise the
     * length comes from the universal SEQUENCE tag that matchTag consumes.
     */
    public void decode(Asn1BerDecodeBuffer _mainBuffer, boolean _explicit,
                       int _implicitLen) throws Asn1Exception, IOException {
        try {
            int _xlen = (_explicit ? matchTag(_mainBuffer, Asn1Tag.SEQUENCE) :
                         _implicitLen);
            // Clears both members so that an object reused for decoding cannot keep a
            // roleAuthority from earlier input when the new input has no [0] element.
            init();
            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_mainBuffer,
                _xlen);
            IntHolder _rlen = new IntHolder();

            // 128 selects the context-specific class and 32 the constructed form. When the next
            // element inside the context carries tag [0], its length is placed in _rlen and its
            // contents are decoded.
            if (_context.matchElemTag((short) 128,
                                      (short) 32,
                                      0,
                                      _rlen,
                                      true)) {
                int _before = _mainBuffer.getByteCount();
                this.roleAuthority = new GeneralNames();
                this.roleAuthority.decode(_mainBuffer, false,
                                          _rlen.value);
                int _bytes = _mainBuffer.getByteCount() - _before;

                // The bytes consumed by the member decoder must equal the declared length. For
                // example, a [0] element declaring 12 bytes that GeneralNames reads in 10 throws;
                // the check is skipped when _rlen.value is -9999.
                if (_bytes != _rlen.value && _rlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

            if (_context.matchElemTag((short) 128,
                                      (short) 32,
                                      1,
                                      _rlen,
                                      true)) {
                int _before = _mainBuffer.getByteCount();
                this.roleName = new GeneralName();
                this.roleName.decode(_mainBuffer, false,
                                          _rlen.value);
                int _bytes = _mainBuffer.getByteCount() - _before;

                if (_bytes != _rlen.value && _rlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
           }
            else {
                // roleName is required, so a missing [1] element stops decoding even when
                // roleAuthority was read.
                throw new Asn1MissingRequiredException(_mainBuffer, fieldLabels[0]);
            }

            // A set shared flag makes the required member count as missing
            if (IssuerSerial.abortFlag != 0) {
                throw new Asn1MissingRequiredException(_mainBuffer, fieldLabels[0]);
            }

            // After both members, any remaining [0] or [1] tag inside the sequence means the
            // members are out of order or repeated.
            if (!_context.expired()) {
                Asn1Tag _nextTag = _mainBuffer.peekTag();

                if (_nextTag.equals((short) 128, (short) 32, 0) ||
                    _nextTag.equals((short) 128, (short) 32, 1)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    /**
     * Returns the total number of bytes written, including the SEQUENCE header when _explicit is
     * true.
     */
    public int encode(Asn1BerEncodeBuffer _mainBuffer, boolean _explicit) throws
        Asn1Exception {

        try {
            int _totalLen = 0;
            int _elemLen;

            // roleName is encoded first because the buffer fills backwards, which places it after
            // roleAuthority in the output. A null roleName throws before anything is written.
            if (roleName != null) {
                _elemLen = this.roleName.encode(_mainBuffer, false);
                _totalLen += _elemLen +
                    _mainBuffer.encodeTagAndLength((short) 128,
                                                   (short) 32,
                                                   1,
                                                   _elemLen);
                // When this throws, the roleName bytes are already in the buffer.
                if (IssuerSerial.abortFlag != 0) {
                    throw new Asn1MissingRequiredException(fieldLabels[4]);
                }
             }else{
                    throw new Asn1MissingRequiredException(fieldLabels[4]);
                }

            if (roleAuthority != null) {
                _elemLen = this.roleAuthority.encode(_mainBuffer, false);
                _totalLen += _elemLen +
                    _mainBuffer.encodeTagAndLength((short) 128,
                                                   (short) 32,
                                                   0,
                                                   _elemLen);
            }

            // Without the header, the caller must write its own tag around the content, for
            // example when this type is implicitly tagged.
            if (_explicit) {
                _totalLen += _mainBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    _totalLen);
            }
            return _totalLen;
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    private static final String[] fieldLabels = new String[] {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask("")
    };

    static {
        setKey(KeyMaterial.DecodeKey);
    }

    // Labels are kept XOR-masked in the class file and unmasked at load time.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 97; break;
                case 1: mask = 111; break;
                case 2: mask = 3; break;
                case 3: mask = 55; break;
                default: mask = 5; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Member lines follow at _level + 1, roleAuthority before roleName, and null members
            // are skipped; a closing line is then written at the original level.
            _out.println(_varName + this.fieldLabels[1]);

            if (this.roleAuthority != null) {
                this.roleAuthority.print(_out, this.fieldLabels[3], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException _ilex) {
            throw _ilex;
        }
        try {
            if (this.roleName != null) {
                this.roleName.print(_out, this.fieldLabels[2], _level + 1);
            }
        }
        catch (Asn1InvalidLengthException _ilex) {
            throw _ilex;
        }
        indent(_out, _level);
        _out.println("");
    }




    private static final long serialVersionUID = 55;
}
