/*
 * Holds a symmetric-key record as a two-element ASN.1 SEQUENCE, an AlgorithmIdentifier followed by
 * an OCTET STRING, and converts it to and from BER through the asn1j runtime. decode reads the two
 * elements in order from a bounded decode context, while encode writes them in reverse into the
 * encode buffer and then prepends the SEQUENCE header. print dumps the fields as indented text.
 * All three methods take their labels from the symmetricKeyStrings table, which the static
 * initializer fills once at class load. decode and encode also throw Asn1MissingRequiredException
 * whenever _esyaValues.controlFlag is set, not only when a field is absent.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimetrikAnahtar extends Asn1Type {
    /**
     * Required first element; it stays null after decode unless a SEQUENCE-tagged element opens
     * the content, and encode refuses to finish while it is null.
     */
    public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier algorithm;

    /**
     * Required second element holding the key bytes; the byte[] constructor wraps its array in a
     * new Asn1OctetString.
     */
    public Asn1OctetString simetrikAnahtar;

    /**
     * Writes the label line at _level, then each non-null field one level deeper, then an indented
     * blank line; null fields are skipped silently, so a partly filled object still prints.
     */
    @Override
    public void print(PrintStream _out,
                      java.lang.String _varName,
                      int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + symmetricKeyStrings[0]);
            if (algorithm != null) {
                algorithm.print(_out, symmetricKeyStrings[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException asn1mre) {
            throw asn1mre;
        }
        try {
            if (simetrikAnahtar != null) {
                simetrikAnahtar.print(_out, symmetricKeyStrings[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException asn1mre) {
            throw asn1mre;
        }
        indent(_out, _level);
        _out.println("");

    }


    private static final long serialVersionUID = 55L;

    /**
     * Starts with both fields null, so encode throws Asn1MissingRequiredException until both are
     * assigned.
     */
    public ESYASimetrikAnahtar() {
        init();
    } 

    /**
     * Stores the arguments as given without calling init or checking for null; a null argument
     * only shows up when encode runs.
     */
    public ESYASimetrikAnahtar(AlgorithmIdentifier algorithm_,
                               Asn1OctetString simetrikAnahtar_) {
        algorithm = algorithm_;
        simetrikAnahtar = simetrikAnahtar_;
    } 

    public ESYASimetrikAnahtar(AlgorithmIdentifier algorithm_,
                               byte[] simetrikAnahtar_) {
        algorithm = algorithm_;
        simetrikAnahtar = new Asn1OctetString(simetrikAnahtar_);
    } 

    /**
     * decode calls this before reading, so a reused object cannot carry a field over from an
     * earlier decode and slip past the missing-element checks.
     */
    public void init() { 
        algorithm = null;
        simetrikAnahtar = null;
    } 

    /**
     * With _expl true the outer SEQUENCE tag is matched here and its length read from the buffer;
     * with _expl false the caller has already consumed a tag and passes the content length in
     * _tagLen.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _aDBuf, boolean _expl, int _tagLen)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        Asn1BerDecodeContext _aDC;
        int _totLen, _seqLen;
        IntHolder _l;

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
        // The context limits element matching and expired() to the _seqLen content bytes of this
        // SEQUENCE.
        _aDC = new Asn1BerDecodeContext(_aDBuf, _seqLen);
        _l = new IntHolder();


        try { 
            // The triple is universal class (0), constructed form (32), number 16, a nested
            // SEQUENCE; on a match _l gets its length and the AlgorithmIdentifier decodes from the
            // buffer.
            if (_aDC.matchElemTag((short)0, (short)32, 16, _l, false)) {

                algorithm = new AlgorithmIdentifier();
                algorithm.decode(_aDBuf, true, _l.value);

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
        // If the content opens with anything but a SEQUENCE, algorithm stays null and decoding
        // stops here before the key is tried, so a swapped order fails as a missing element.
        if (algorithm == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(_aDBuf, symmetricKeyStrings[4]);
            }
            catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }

        try { 
            // Universal primitive tag 4 is OCTET STRING.
            if (_aDC.matchElemTag((short)0, (short)0, 4, _l, false)) {

                simetrikAnahtar = new Asn1OctetString();
                simetrikAnahtar.decode(_aDBuf, true, _l.value);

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
        if (simetrikAnahtar == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(_aDBuf, symmetricKeyStrings[3]);
            }
            catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }



        // When bytes remain, a following element that repeats one of the two expected tags is an
        // order error, while any other tag returns normally and leaves those bytes unread; for
        // example a second OCTET STRING after the key throws Asn1SeqOrderException.
        if (!_aDC.expired()) { 
            Asn1Tag _tDec;

            _tDec = _aDBuf.peekTag();

            try {
                if (!(_tDec.equals((short) 0, (short) 32, 16)) &&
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
     * Returns the bytes written. The asn1j BER buffer fills from its end toward its start, so the
     * key is written first and the SEQUENCE header, whose length depends on the content, is
     * written last. A 16-byte key adds 18 bytes (tag, one length byte, 16 content bytes); with an
     * algorithm encoding of N bytes and content under 128 bytes, _expl adds a 2-byte header and
     * the result is N + 20.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _aE, boolean _expl)
            throws com.objsys.asn1j.runtime.Asn1Exception {

        int _totLen = 0, _seqLen = 0;

        if (simetrikAnahtar != null) {
            _seqLen += simetrikAnahtar.encode(_aE, true);
        }
        // The check follows the write attempt, so a null key throws before anything of the
        // algorithm is written.
        if (simetrikAnahtar == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(symmetricKeyStrings[5]);
            } catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }


        if (algorithm != null) {

            _seqLen += algorithm.encode(_aE, true);
        }
        if (algorithm == null || _esyaValues.controlFlag) {
            try {
                throw new Asn1MissingRequiredException(symmetricKeyStrings[6]);
            } catch (Asn1Exception asn1ex) {
                throw asn1ex;
            }
        }



        // With _expl false the caller writes its own tag, so only the content length is counted.
        if (_expl) {
            _seqLen += _aE.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
        } 
        _totLen += _seqLen;

        return _totLen;

    } 

    /**
     * Indices 0 to 2 label print output and 3 to 6 name the element passed to
     * Asn1MissingRequiredException (4 and 3 in decode, 5 and 6 in encode).
     */
    private static final String symmetricKeyStrings[];
    static
    {
        // string constants are stored XOR-encoded and decoded once at class load
        String encoded[] = { "", "", "", "", "", "", "" };
        String tmp[] = new String[7];

        for (int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // positions 0, 5 and 10 share a key; applying the same XOR twice gives back the input.
            for (int k = 0; k < chars.length; k++)
            {
                int key;
                switch (k % 5)
                {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            // intern() returns the pooled instance, so equal labels share one String object.
            tmp[n] = new String(chars).intern();
        }

        symmetricKeyStrings = tmp;
      
         // Runs once per class load, after the label table has been assigned.
         setKey(KeyConstants.DecodeKey);
    }
}
