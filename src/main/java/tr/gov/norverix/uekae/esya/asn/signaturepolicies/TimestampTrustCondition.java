/*
 * Encodes and decodes, in BER, a SEQUENCE of five optional parts: certificate trust trees,
 * revocation requirements, name constraints and two DeltaTime values. Each part sits inside its
 * own explicit context-specific constructed tag, numbered [0] to [4]. decode reads the parts in
 * ascending tag order and sets a field only when its tag is present. encode writes the parts back
 * in descending order and leaves out any field that is null. print writes the parts that are set
 * as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TimestampTrustCondition extends Asn1Type {

private static final long serialVersionUID = 55L;

public CertificateTrustTrees ttsCertificateTrustTrees;

public CertRevReq ttsRevReq;

public NameConstraints ttsNameConstraints;

public DeltaTime cautionPeriod;

public DeltaTime signatureTimestampDelay;

/**
 * Filled once by the static block and read only by print; index order differs from field order
 * (index 3 is the header suffix, index 1 names the trust trees, index 0 the revocation
 * requirements).
 */
private static final String[] labels = new String[6];

static {
    labels[0] = decodeLabel("");
    labels[1] = decodeLabel("");
    labels[2] = decodeLabel("");
    labels[3] = decodeLabel("");
    labels[4] = decodeLabel("");
    labels[5] = decodeLabel("");
    setKey(KeyTable.DecodeKey);
}

// Reverses the XOR obfuscation of a stored label; the first character is always processed
private static String decodeLabel(String token) {
    char[] _arr = token.toCharArray();
    int _idx = 0;
    while (_idx < _arr.length) {
        // The value a character is XORed with depends on its index mod 5, so the cycle repeats
        // every five characters; index 7 gives 7 % 5 = 2 and uses the case 2 value.
        switch((_idx % 5))
        {
            case 0 :
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 59 );
                break;
            case 1 :
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 8 );
                break;
            case 2 :
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 3 );
                break;
            case 3 :
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 56 );
                break;
            default:
                _arr[_idx] = (char)(_arr[_idx] ^ (char) 20 );
                break;
        }
        _idx++;
    }
    // Interning makes equal decoded labels share one String instance.
    return new String(_arr).intern();
}

/**
 * Leaves every part null, which is the state decode expects before it fills in the parts it finds.
 */
public TimestampTrustCondition() {
    init();
}

/**
 * Stores the given references as they are; a null argument means that part is omitted when
 * encoding.
 */
public TimestampTrustCondition(
    CertificateTrustTrees ttsCertificateTrustTrees_,
    CertRevReq ttsRevReq_,
    NameConstraints ttsNameConstraints_,
    DeltaTime cautionPeriod_,
    DeltaTime signatureTimestampDelay_)
{
    ttsCertificateTrustTrees = ttsCertificateTrustTrees_;
    ttsRevReq = ttsRevReq_;
    ttsNameConstraints = ttsNameConstraints_;
    cautionPeriod = cautionPeriod_;
    signatureTimestampDelay = signatureTimestampDelay_;
}

public void init() {
    ttsCertificateTrustTrees = null;
    ttsRevReq = null;
    ttsNameConstraints = null;
    cautionPeriod = null;
    signatureTimestampDelay = null;
}

@Override
public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
    throws Asn1Exception, IOException
{
    // With implicit tagging the caller has already read the SEQUENCE header, so its length is
    // passed in as _len.
    int seqLen = _len;
    try {
        if (_explicit)
            seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
    }
    catch (Asn1Exception _err) { throw _err; }

    // Clears earlier values so that parts missing from this input end up null.
    init();
    // Limits element matching to seqLen bytes, so tags after this SEQUENCE are never taken as its
    // parts.
    Asn1BerDecodeContext xdcontext = new Asn1BerDecodeContext(_b, seqLen);
    IntHolder l = new IntHolder();

    try {
        // On a match the [0] tag and its length are consumed and the length goes into l.value;
        // with no match nothing is read and the part stays null.
        if (xdcontext.matchElemTag((short)0x80, (short)0x20, 0, l, true))
        {
            int curPos = _b.getByteCount();            
            ttsCertificateTrustTrees = new CertificateTrustTrees();
            ttsCertificateTrustTrees.decode(_b, true, l.value);
            // The inner decode must use exactly the length the outer tag declared; a difference
            // throws, except when l.value is -9999.
            if ((_b.getByteCount()-curPos) != l.value)
               if (l.value != -9999)
                  throw new Asn1InvalidLengthException();

        }
        if (xdcontext.matchElemTag((short)0x80, (short)0x20, 1, l, true))
        {
            int curPos = _b.getByteCount();            
            ttsRevReq = new CertRevReq();
            ttsRevReq.decode(_b, true, l.value);
            if ((_b.getByteCount()-curPos) != l.value)
               if (l.value != -9999)
                  throw new Asn1InvalidLengthException();

        }
        if (xdcontext.matchElemTag((short)0x80, (short)0x20, 2, l, true))
        {
            int curPos = _b.getByteCount();            
            ttsNameConstraints = new NameConstraints();
            ttsNameConstraints.decode(_b, true, l.value);
            if ((_b.getByteCount()-curPos) != l.value)
               if (l.value != -9999)
                  throw new Asn1InvalidLengthException();

        }
        if (xdcontext.matchElemTag((short)0x80, (short)0x20, 3, l, true))
        {
            int curPos = _b.getByteCount();            
            cautionPeriod = new DeltaTime();
            cautionPeriod.decode(_b, true, l.value);
            if ((_b.getByteCount()-curPos) != l.value)
               if (l.value != -9999)
                  throw new Asn1InvalidLengthException();

        }
        if (xdcontext.matchElemTag((short)0x80, (short)0x20, 4, l, true))
        {
            int curPos = _b.getByteCount();            
            signatureTimestampDelay = new DeltaTime();
            signatureTimestampDelay.decode(_b, true, l.value);
            if ((_b.getByteCount()-curPos) != l.value)
               if (l.value != -9999)
                  throw new Asn1InvalidLengthException();

        }
    }
    catch (Asn1Exception _err) { throw _err; }
    // Bytes left in the SEQUENCE that start with a [0] to [4] tag mean a part is repeated or out
    // of order, because each tag is tried only once and in order. Any other tag is left unread.
    if (!xdcontext.expired()) {
        try {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short)0x80, (short)0x20, 0)
                || tag.equals((short)0x80, (short)0x20, 1)
                || tag.equals((short)0x80, (short)0x20, 2)
                || tag.equals((short)0x80, (short)0x20, 3)
                || tag.equals((short)0x80, (short)0x20, 4))
                throw new Asn1SeqOrderException();
        }
        catch (Asn1Exception _err) { throw _err; }

    }
}

@Override
public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
{
    // Adds up content and tag-and-length bytes so the caller gets the full encoded size.
    int _len = 0;
    // Each part's content is written before its tag and length, and the last part is written
    // first, so the buffer fills from the back. A part is written only when its field is non-null.
    if (signatureTimestampDelay != null) {
        int _tmplen = signatureTimestampDelay.encode(_b, true);
        _len += _tmplen;
        _len += _b.encodeTagAndLength((short)0x80, (short)0x20, 4, _tmplen);
    }
    if (cautionPeriod != null) {
        int _tmplen = cautionPeriod.encode(_b, true);
        _len += _tmplen;
        _len += _b.encodeTagAndLength((short)0x80, (short)0x20, 3, _tmplen);
    }
    if (ttsNameConstraints != null) {
        int _tmplen = ttsNameConstraints.encode(_b, true);
        _len += _tmplen;
        _len += _b.encodeTagAndLength((short)0x80, (short)0x20, 2, _tmplen);
    }
    if (ttsRevReq != null) {
        int _tmplen = ttsRevReq.encode(_b, true);
        _len += _tmplen;
        _len += _b.encodeTagAndLength((short)0x80, (short)0x20, 1, _tmplen);
    }
    if (ttsCertificateTrustTrees != null) {
        int _tmplen = ttsCertificateTrustTrees.encode(_b, true);
        _len += _tmplen;
        _len += _b.encodeTagAndLength((short)0x80, (short)0x20, 0, _tmplen);
    }

    // With implicit tagging only the content is written, and the enclosing type supplies the tag.
    if (_explicit)
        _len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);

    return _len;
}

@Override
public void print(PrintStream _out, String _varName, int _level)
{
    // Prints the variable name followed by a header label, then each non-null part one level
    // deeper under its own label.
    indent(_out, _level);
    _out.println(_varName + labels[3]);

    if (ttsCertificateTrustTrees != null)
        ttsCertificateTrustTrees.print(_out, labels[1], _level + 1);
    if (ttsRevReq != null)
        ttsRevReq.print(_out, labels[0], _level + 1);
    if (ttsNameConstraints != null)
        ttsNameConstraints.print(_out, labels[4], _level + 1);
    if (cautionPeriod != null)
        cautionPeriod.print(_out, labels[5], _level + 1);
    if (signatureTimestampDelay != null)
        signatureTimestampDelay.print(_out, labels[2], _level + 1);
    // Ends the block with an indented empty line at the starting level.
    indent(_out, _level);
    _out.println("");
}

}
