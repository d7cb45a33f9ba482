/*
 * Represents a content type identifier paired with content of any type, and maps it to and from a
 * BER SEQUENCE. Decoding requires the object identifier first and the [0]-tagged content second,
 * throwing a missing-required error if either is absent, and checks that the content filled
 * exactly its stated length. Encoding works backwards: the content with its [0] wrapper first,
 * then the identifier, then the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ContentInfo ::= SEQUENCE {
 *    contentType ContentType,
 *    content [0] EXPLICIT ANY DEFINED BY contentType }
 */
public class ContentInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required; a null value makes encode throw.
     */
    public Asn1ObjectIdentifier contentType;

    /**
     * Held as an open type, so the content's inner structure is not interpreted here. It is
     * required like contentType.
     */
    public Asn1OpenType content;

    public ContentInfo() {
        init();
    }

    public ContentInfo(Asn1ObjectIdentifier contentType_, Asn1OpenType content_) {
        contentType = contentType_;
        content = content_;
    }

    public ContentInfo(int[] contentType_, Asn1OpenType content_) {
        contentType = new Asn1ObjectIdentifier(contentType_);
        content = content_;
    }

    /**
     * Clears both fields; the other constructors skip it because they set the fields directly.
     */
    public void init() {
        contentType = null;
        content = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        // Clears values from any earlier decode so a reused object does not keep them.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Universal primitive tag number 6 is OBJECT IDENTIFIER.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "contentType");
        }

        if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
            // The byte count before the content is kept to measure how much the open type
            // consumed.
            int start = _buffer.getByteCount();
            content = new Asn1OpenType();
            content.decode(_buffer, true, 0);
            // With an indefinite-length [0] wrapper, the content is followed by the wrapper's own
            // end-of-contents marker.
            if (elemLen.value == -9999) {
                matchTag(_buffer, Asn1Tag.EOC);
            } else if (_buffer.getByteCount() - start != elemLen.value) {
                throw new Asn1InvalidLengthException();
            }
        } else {
            throw new Asn1MissingRequiredException(_buffer, "content");
        }

        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // content is checked and written before contentType because the buffer is filled from the
        // end. If both are null, the error names content.
        if (content == null) {
            throw new Asn1MissingRequiredException("content");
        }
        int contentLen = content.encode(_buffer, true);
        // Example: 20 content bytes plus a two-byte [0] header add 22. An 11-byte identifier
        // brings len to 33, and with explicit true a two-byte SEQUENCE header gives 35.
        len += contentLen + _buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, contentLen);

        if (contentType == null) {
            throw new Asn1MissingRequiredException("contentType");
        }
        len += contentType.encode(_buffer, true);

        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (contentType != null) {
            contentType.print(_out, "contentType", _level + 1);
        }
        if (content != null) {
            content.print(_out, "content", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
