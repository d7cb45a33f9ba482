/*
 * Models a BER SEQUENCE holding a required enumerated operation type followed by an optional
 * parameter SEQUENCE. decode resets both fields and requires the enumerated element. It reads the
 * parameters only when a constructed SEQUENCE tag follows, and it rejects a repeat of either known
 * tag after them. encode writes the fields back to front and adds the SEQUENCE header when tagging
 * is explicit. print walks the same fields with indentation, and all label text comes from a table
 * built in the static initialiser.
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

public class ESYACAControlReqMsg extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required: encode throws Asn1MissingRequiredException when this is null.
     */
    public ESYACAControlReqMsg_islemtipi islemtipi;
    /**
     * Optional: null means the element is left out on encode or was absent on decode.
     */
    public ESYAParametreleri params;


    public ESYACAControlReqMsg() {
        init();
    }

    public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_, ESYAParametreleri params_) {
        islemtipi = islemtipi_;
        params = params_;
    }

    /**
     * Leaves params null, so the encoded SEQUENCE carries only the operation type.
     */
    public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_) {
        islemtipi = islemtipi_;
    }

    /**
     * decode calls this before reading, so fields from an earlier decode cannot carry over into a
     * message that lacks them.
     */
    public void init() {
        islemtipi = null;
        params = null;
    }
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen)
      throws Asn1Exception, java.io.IOException
    {
        int len;
        // With explicit tagging, the SEQUENCE tag is matched here and its length is read from the
        // stream; otherwise the caller has already consumed the tag and supplies the length.
        if (_explicit) {
            len = matchTag(_b, Asn1Tag.SEQUENCE);
        }
        else {
            len = _implicitLen;
        }
        init();

        // The context bounds matching to len bytes, so the element checks below stop at the end of
        // this SEQUENCE.
        Asn1BerDecodeContext c = new Asn1BerDecodeContext(_b, len);
        IntHolder intHolder = new IntHolder();
        // Universal class, primitive form, tag 10 is ENUMERATED; if that element is not next,
        // decoding fails with the required-field error carrying Labels[0].
        if (!(c.matchElemTag((short)0, (short)0, 10, intHolder, false)))
            throw new Asn1MissingRequiredException(_b, Labels[0]);

        // Decodes using the type's TAG with explicit set and the length stored by the match, then
        // maps the result through valueOf, which throws for codes unknown to that type.
        islemtipi = ESYACAControlReqMsg_islemtipi.valueOf(_b.decodeEnumValue(ESYACAControlReqMsg_islemtipi.TAG,
          true, intHolder.value));

        if (_esyaValues.forceFailure)
            throw new Asn1MissingRequiredException(_b, Labels[0]);

        // Constructed universal tag 16 is a nested SEQUENCE; only when it matches are parameters
        // built and decoded with the length held in intHolder.
        if (c.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
            params = new ESYAParametreleri();
            params.decode(_b, true, intHolder.value);
        }

        // When bytes remain and the next tag matches either known element, the elements repeated
        // or came out of order, so decoding throws; any other tag is left unread.
        if (c.expired()) 
            return;
        Asn1Tag tag = _b.peekTag();
        if ((tag.equals((short)0, (short)0, 10))
          || (tag.equals((short)0, (short)32, 16))) {
            throw new Asn1SeqOrderException();
        }

    }

    /**
     * Encode this SEQUENCE type.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception
    {
        int _totalLen = 0;
        // Fields are encoded last to first, and the header comes after them because its length is
        // the sum of the content lengths; for example, 12 bytes of params plus 3 of the enumerated
        // give a header for length 15.
        if (params != null)
            _totalLen += params.encode(_b, true);

        if (islemtipi != null)
            _totalLen += islemtipi.encode(_b, true);
        else
            throw new Asn1MissingRequiredException(Labels[4]);

        if (_esyaValues.forceFailure)
            throw new Asn1MissingRequiredException(Labels[4]);

        if (_explicit) {
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }
        return _totalLen;
    }

    /**
     * Print value.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        // The header line puts Labels[2] after the variable name, each present field prints one
        // level deeper under its own label, and an indented empty line closes the block.
        indent(_out, _level);
        _out.println(_varName + Labels[2]);

        if (islemtipi != null)
            islemtipi.print(_out, Labels[1], _level + 1);

        if (params != null)
            params.print(_out, Labels[3], _level + 1);

        indent(_out, _level);                                                             
        _out.println("");                                                               
    }

    // Labels for debug output
    private static final String[] Labels; 
    
    static {
        // Five passes fill slots 0 to 4 in order under a state counter starting at -1; the final
        // state publishes the array and calls setKey with KeyConstants.DecodeKey.
        String[] Labels_ = 
            new String[5];
        
        char[] c_ = "".toCharArray();
        
        // Build labels strings                                                      
        int i_ = -1;                                                                 
label:  while (true) {
            int m_ = i_;
                                                                              
            // Decode strings
            for (int i=0, n=c_.length; i<n; i++) {                                    
                // Characters are XORed with one of five keys chosen by index modulo 5, so index 6
                // uses the case-1 key.
                switch (i % 5) {
                case 0:
                    c_[i] ^= 92;
                    break;
                case 1:
                    c_[i] ^= 101;
                    break;
                case 2:
                    c_[i] ^= 100;
                    break;
                case 3:
                    c_[i] ^= 26;
                    break;
                default:
                    c_[i] ^= 63;
                }
            }                                                                         
                                                                              
            // Intern labels strings                                                 
            String l_ = new String(c_).intern();                                               
                                                                              
            switch (m_) {
            case 0:
                c_ = "".toCharArray();
                Labels_[1] = l_;
                i_ = 1;
                continue label;
            case 1:
                c_ = "".toCharArray();
                Labels_[2] = l_;
                i_ = 2;
                continue label;
            case 2:
                c_ = "".toCharArray();
                Labels_[3] = l_;
                i_ = 3;
                continue label;
            case 3:
                Labels_[4] = l_;
                Labels = Labels_;
                setKey(KeyConstants.DecodeKey);
                break label;
            default:
                c_ = "".toCharArray();
                Labels_[0] = l_;
                i_ = 0;
                continue label;
            }
        }                                                                            
    }

}
