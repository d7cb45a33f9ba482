/*
 * Wraps a single ENUMERATED value, durum, in an ASN.1 SEQUENCE and converts it to and from BER
 * through the asn1j runtime. decode matches the ENUMERATED tag, reads the value from the buffer
 * and maps it to an ESYAYeniSertifikaDurumu_durum with valueOf. encode delegates the value to
 * durum.encode and then prepends the SEQUENCE header. Labels for print and for
 * Asn1MissingRequiredException come from newCertStatusStrings, filled by the static initializer.
 * Both decode and encode also throw whenever _esyaValues.controlFlag is set.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYAYeniSertifikaDurumu extends Asn1Type {
    /**
     * The one required element; encode throws while it is null.
     */
    public ESYAYeniSertifikaDurumu_durum durum;

    /**
     * Prints the label, then durum one level deeper if it is set, then an indented blank line.
     */
    @Override
    public void print(PrintStream _out,
                      java.lang.String _varName,
                      int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + newCertStatusStrings[0]);
            if (durum != null) {
                durum.print(_out, newCertStatusStrings[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException asn1mre) {
            throw asn1mre;
        }
        indent(_out, _level);
        _out.println("");

    }


    private static final long serialVersionUID = 55L;

    public ESYAYeniSertifikaDurumu() {
        durum = null;
        init();
    } 

    /**
     * Stores the given value directly; a null argument is only rejected when encode runs.
     */
    public ESYAYeniSertifikaDurumu(ESYAYeniSertifikaDurumu_durum durum_) {
        durum = durum_;
    } 

    public void init() { 
        durum = null;
    } 

    @Override
    public void decode(Asn1BerDecodeBuffer _aDBuf, boolean _expl, int _tagLen)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        Asn1BerDecodeContext _aDC;
        int _totLen, _seqLen;
        IntHolder _l;
        // Records whether the ENUMERATED element was found, since the missing-element test below
        // uses this flag rather than a null check on durum.
        boolean _matched = false;

        // With _expl false the caller has read the tag and _tagLen carries the content length.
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
        // Bounds matching and expired() to this SEQUENCE's _seqLen content bytes.
        _aDC = new Asn1BerDecodeContext(_aDBuf, _seqLen);
        _l = new IntHolder();


        try { 
            // Universal primitive tag 10 is ENUMERATED.
            if (_aDC.matchElemTag((short)0, (short)0, 10, _l, false)) {

                // decodeEnumValue reads an integer of length _l.value, passing the type's TAG with
                // explicit true as the other element decodes do, and valueOf turns it into the
                // enum member.
                durum = ESYAYeniSertifikaDurumu_durum.valueOf(_aDBuf.decodeEnumValue(ESYAYeniSertifikaDurumu_durum.TAG, true, _l.value));
                _matched = true;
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
        // Fails when the first element is not ENUMERATED, and always when _esyaValues.controlFlag
        // is set.
        if (!_matched || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(_aDBuf, newCertStatusStrings[3]);
            }
            catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }



        // Only a second ENUMERATED in the leftover content is an order error; any other tag
        // returns and leaves those bytes unread.
        if (!_aDC.expired()) { 
            Asn1Tag _tDec;

            _tDec = _aDBuf.peekTag();

            try {
                if (!(_tDec.equals((short) 0, (short) 0, 10))) {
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
     * Returns the bytes written: durum's own encoding plus, with _expl, the SEQUENCE header
     * written in front of it. If durum encodes to 3 bytes, _seqLen is 3, the header adds 2 and the
     * method returns 5.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _aE, boolean _expl)
            throws com.objsys.asn1j.runtime.Asn1Exception {

        int _totLen = 0, _seqLen = 0;


        if (durum != null) {
            _seqLen += durum.encode(_aE, true);
        }
        // Checked after the write attempt, so a null durum throws before any header is written.
        if (durum == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(newCertStatusStrings[2]);
            } catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }



        if (_expl) {
            _seqLen += _aE.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
        } 
        _totLen += _seqLen;

        return _totLen;

    } 

    /**
     * Indices 0 and 1 label print output, 2 is the name encode reports and 3 the name decode
     * reports.
     */
    private static final String newCertStatusStrings[];
    static
    {
        // string constants are stored XOR-encoded and decoded once at class load
        String encoded[] = { "", "", "", "" };
        String tmp[] = new String[4];

        for (int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            // Keys repeat every five characters, chosen by position modulo 5; the same XOR applied
            // again restores the input.
            for (int k = 0; k < chars.length; k++)
            {
                int key;
                switch (k % 5)
                {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 91;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            // intern() returns the pooled String for each label.
            tmp[n] = new String(chars).intern();
        }

        newCertStatusStrings = tmp;
      
         // Runs once at class load, after newCertStatusStrings is assigned.
         setKey(KeyConstants.DecodeKey);
    }
}
