/*
 * Encodes and decodes, in BER, a SEQUENCE made of a required CMSAttrs and an optional
 * SignPolExtensions. Both use the universal constructed SEQUENCE tag (16), so they are told apart
 * only by position: the first SEQUENCE goes to mandatedUnsignedAttr and a second one to
 * signPolExtensions. encode writes them in reverse order and needs mandatedUnsignedAttr to be
 * non-null. print writes the parts that are set as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class VerifierRules extends Asn1Type {

private static final long serialVersionUID = 55L;

public CMSAttrs mandatedUnsignedAttr;

public SignPolExtensions signPolExtensions;

/**
 * Five strings filled by the static block; labels[3] and labels[4] are passed to the
 * missing-element exceptions, and the others are used by print.
 */
private static final String[] labels = new String[5];

static {
    labels[0] = decodeLabel("");
    labels[1] = decodeLabel("");
    labels[2] = decodeLabel("");
    labels[3] = decodeLabel("");
    labels[4] = decodeLabel("");
    setKey(KeyTable.DecodeKey);
}

// Reverses the XOR obfuscation of a stored label; the first character is always processed
private static String decodeLabel(String token) {
    char[] _arr = token.toCharArray();
    int _idx = 0;
    while (_idx < _arr.length) {
        // The value a character is XORed with cycles by index mod 5; for example, index 9 gives 9
        // % 5 = 4 and falls to the default case.
        switch((_idx % 5))
        {
            case 0 :
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 41 );
                break;
            case 1 :
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 122 );
                break;
            case 2 :
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 55 );
                break;
            case 3 :
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 23 );
                break;
            default:
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 10 );
                break;
        }
        _idx++;
    }
    return new String(_arr).intern();
}

public VerifierRules() {
    init();
}

public VerifierRules(
    CMSAttrs mandatedUnsignedAttr_,
    SignPolExtensions signPolExtensions_)
{
    mandatedUnsignedAttr = mandatedUnsignedAttr_;
    signPolExtensions = signPolExtensions_;
}

/**
 * Leaves signPolExtensions at its default null, so encode writes only the required element.
 */
public VerifierRules(
    CMSAttrs mandatedUnsignedAttr_)
{
    mandatedUnsignedAttr = mandatedUnsignedAttr_;
}

public void init() {
    mandatedUnsignedAttr = null;
    signPolExtensions = null;
}

@Override
public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
    throws Asn1Exception, IOException
{
    // Used as is when the caller has already read the SEQUENCE header under implicit tagging.
    int seqLen = _len;
    try {
        if (_explicit)
            seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
    }
    catch (Asn1Exception _err) { throw _err; }

    // Resets both fields, so an absent optional element leaves signPolExtensions null.
    init();
    Asn1BerDecodeContext xdcontext = new Asn1BerDecodeContext(_b, seqLen);
    IntHolder l = new IntHolder();

    try {
        // Any constructed SEQUENCE in first position is taken as the required element; if none is
        // there, a missing-required exception is thrown.
        if (xdcontext.matchElemTag((short)0x0, (short)0x20, 16, l, false))
        {
            mandatedUnsignedAttr = new CMSAttrs();
            mandatedUnsignedAttr.decode(_b, true, l.value);
            // a set check flag makes the mandatory element count as missing
            if (SignPolExtensions.checkFlag != 0)
                throw new Asn1MissingRequiredException(_b, labels[4]);
        }
        else
        {   throw new Asn1MissingRequiredException(_b, labels[4]);
        }
    }
    catch (Asn1Exception _err) { throw _err; }
    try {
        // A second SEQUENCE within the bounds becomes signPolExtensions; otherwise the field stays
        // null.
        if (xdcontext.matchElemTag((short)0x0, (short)0x20, 16, l, false))
        {
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(_b, true, l.value);
        }
    }
    catch (Asn1Exception _err) { throw _err; }
    // A third SEQUENCE still inside the bounds cannot be placed anywhere and is reported as out of
    // order; other tags are left unread.
    if (!xdcontext.expired()) {
        try {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short)0x0, (short)0x20, 16))
                throw new Asn1SeqOrderException();
        }
        catch (Asn1Exception _err) { throw _err; }

    }
}

@Override
public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
{
    int _len = 0;
    // Written first because the buffer fills from the back, so on the wire it comes after
    // mandatedUnsignedAttr.
    if (signPolExtensions != null)
        _len += signPolExtensions.encode(_b, true);
    if (mandatedUnsignedAttr != null) {
        _len += mandatedUnsignedAttr.encode(_b, true);
        // a set check flag makes the mandatory element count as missing
        if (SignPolExtensions.checkFlag != 0)
            throw new Asn1MissingRequiredException(labels[3]);
    }
    else
    {   throw new Asn1MissingRequiredException(labels[3]);
    }

    // The SEQUENCE header is added only for explicit tagging and wraps the total length of both
    // parts.
    if (_explicit)
        _len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);

    return _len;
}

@Override
public void print(PrintStream _out, String _varName, int _level)
{
    indent(_out, _level);
    // Prints the variable name with a header label, then each non-null part one level deeper under
    // its own label.
    _out.println(_varName + labels[1]);

    if (mandatedUnsignedAttr != null)
        mandatedUnsignedAttr.print(_out, labels[0], _level + 1);
    if (signPolExtensions != null)
        signPolExtensions.print(_out, labels[2], _level + 1);
    indent(_out, _level);
    _out.println("");
}

}
