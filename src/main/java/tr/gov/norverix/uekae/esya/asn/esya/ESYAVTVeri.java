/*
 * Holds a SEQUENCE of an INTEGER anahNo followed by an OCTET STRING veri and converts it to and
 * from BER through the asn1j runtime, with an indented text dump for inspection. decode needs both
 * elements in that order and raises Asn1MissingRequiredException for whichever is absent, checking
 * anahNo first. encode writes veri before anahNo because the encode buffer fills backward, then
 * prepends the SEQUENCE header. Labels come from vtDataStrings, built by the static initializer.
 * Setting _esyaValues.controlFlag makes both decode and encode throw even when the fields are
 * present.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAVTVeri extends Asn1Type {
    /**
     * Required INTEGER element; encode refuses to finish while it is null.
     */
    public Asn1Integer anahNo;

    /**
     * Required OCTET STRING element that follows anahNo in the encoding.
     */
    public Asn1OctetString veri;

    /**
     * Prints the label, then anahNo and veri one level deeper when they are non-null, then an
     * indented blank line; a missing field just produces no line.
     */
    @Override
    public void print(PrintStream _out,
                      java.lang.String _varName,
                      int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + vtDataStrings[3]);
            if (anahNo != null) {
                anahNo.print(_out, vtDataStrings[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException asn1mre) {
            throw asn1mre;
        }
        try {
            if (veri != null) {
                veri.print(_out, vtDataStrings[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException asn1mre) {
            throw asn1mre;
        }
        indent(_out, _level);
        _out.println("");

    }


    private static final long serialVersionUID = 55L;

    public ESYAVTVeri() {
        init();
    } 

    /**
     * Keeps the given runtime objects as they are, without init and without null checks.
     */
    public ESYAVTVeri(Asn1Integer anahNo_,
                      Asn1OctetString veri_) {
        anahNo = anahNo_;
        veri = veri_;
    } 

    /**
     * Wraps the long and the array in new Asn1Integer and Asn1OctetString objects, the form encode
     * writes.
     */
    public ESYAVTVeri(long anahNo_,
                      byte[] veri_) {
        anahNo = new Asn1Integer(anahNo_);
        veri = new Asn1OctetString(veri_);
    } 

    /**
     * Clears both fields so that the null tests in decode reflect only what this decode found.
     */
    public void init() { 
        anahNo = null;
        veri = null;
    } 

    @Override
    public void decode(Asn1BerDecodeBuffer _aDBuf, boolean _expl, int _tagLen)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        Asn1BerDecodeContext _aDC;
        int _totLen, _seqLen;
        IntHolder _l;

        // _expl true means this method reads the SEQUENCE tag and length itself; false means the
        // caller did and _tagLen is the content length.
        if (_expl){
            try { 
                _totLen = matchTag(_aDBuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        } else {
            _totLen = _tagLen;
        }


        _seqLen = _totLen;
        init();
        _aDC = new Asn1BerDecodeContext(_aDBuf, _seqLen);
        _l = new IntHolder();


        try { 
            // Universal primitive tag 2 is INTEGER; a different first tag leaves anahNo null and
            // fails at the next check before veri is tried.
            if (_aDC.matchElemTag((short)0, (short)0, 2, _l, false)) {

                anahNo = new Asn1Integer();
                anahNo.decode(_aDBuf, true, _l.value);

            }
        }
        catch (Asn1Exception asn1ex) {
            try {
                throw asn1ex;
            }
            catch (Asn1Exception asn1ex0) {
                throw asn1ex0;
            }
        }
        if (anahNo == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(_aDBuf, vtDataStrings[6]);
            }
            catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }

        try { 
            // Tag 4 is OCTET STRING; _l is reused and now holds this element's length.
            if (_aDC.matchElemTag((short)0, (short)0, 4, _l, false)) {

                veri = new Asn1OctetString();
                veri.decode(_aDBuf, true, _l.value);

            }
        }
        catch (Asn1Exception asn1ex) {
            try {
                throw asn1ex;
            }
            catch (Asn1Exception asn1ex0) {
                throw asn1ex0;
            }
        }
        if (veri == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(_aDBuf, vtDataStrings[5]);
            }
            catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }



        // Leftover content that starts with another INTEGER or OCTET STRING means an element out
        // of order and throws; any other tag returns with the remaining bytes unread.
        if (!_aDC.expired()) { 
            Asn1Tag _tDec;

            _tDec = _aDBuf.peekTag();

            try {
                if (!(_tDec.equals((short) 0, (short) 0, 2)) &&
                        !(_tDec.equals((short) 0, (short) 0, 4))) {
                    return;
                }
            }
            catch (Asn1Exception asn1ex) {
                try {
                    throw asn1ex;
                }
                catch (Asn1Exception asn1ex0) {
                    throw asn1ex0;
                }
            }

            try {
                throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        } 
    } 

    /**
     * The buffer is filled from the back, so veri goes in first and the header last. For anahNo 5
     * and a 4-byte veri, veri adds 6 bytes and anahNo adds 3 (02 01 05), giving 9 content bytes;
     * with _expl the header 30 09 brings the returned total to 11.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _aE, boolean _expl)
            throws com.objsys.asn1j.runtime.Asn1Exception {

        int _totLen = 0, _seqLen = 0;


        if (veri != null) {
            _seqLen += veri.encode(_aE, true);
        }
        // Tested after the write attempt, so a null veri stops encoding before anahNo is touched.
        if (veri == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(vtDataStrings[1]);
            } catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }


        if (anahNo != null) {
            _seqLen += anahNo.encode(_aE, true);
        }
        if (anahNo == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(vtDataStrings[0]);
            } catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }



        // Without _expl only the content length is returned and the caller supplies the tag.
        if (_expl) {
            _seqLen += _aE.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
        } 
        _totLen += _seqLen;

        return _totLen;

    } 

    /**
     * Indices 2 to 4 label print output, 0 and 1 are the names encode reports, and 5 and 6 the
     * names decode reports.
     */
    private static final String vtDataStrings[];
    static
    {
        // string constants are stored XOR-encoded and decoded once at class load
        String encoded[] = { "", "", "", "", "", "", "" };
        String tmp[] = new String[7];

        for (int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            // The key for each character cycles through five values by position modulo 5;
            // character 7, for instance, uses the case-2 key, 107.
            for (int k = 0; k < chars.length; k++)
            {
                int key;
                switch (k % 5)
                {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            // Interning makes each label the single pooled String for its text.
            tmp[n] = new String(chars).intern();
        }

        vtDataStrings = tmp;
      
         // Called last in the static initializer, once vtDataStrings holds the labels.
         setKey(KeyConstants.DecodeKey);
    }
}
