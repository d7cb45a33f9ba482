/*
 * Represents a BER enumerated type with three codes, 0 to 2, each backed by one shared instance.
 * valueOf turns an int code into that instance and rejects any other code. The nested Decoder
 * reads the raw enumerated value and passes it through valueOf, so decoded values are always the
 * shared objects. encode checks the held value before the parent class writes it. toString and
 * print take their text from a label table, and the last pass of the static initialiser fills that
 * table and then creates the instances.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

public class ESYACAControlRepMsg_donuskodu extends Asn1Enumerated {
    private static final long serialVersionUID = 55L;

    // Enumerated value codes
    public final static int _SUCCESS = 0;
    public final static int _FAILURE = 1;
    public final static int _NEEDMOREINFO = 2;

    // Enumerated value objects
    protected static final ESYACAControlRepMsg_donuskodu _success;
    protected static final ESYACAControlRepMsg_donuskodu _failure;
    protected static final ESYACAControlRepMsg_donuskodu _needmoreinfo;


    /**
     * Protected, so outside code gets instances through valueOf or the accessors rather than
     * building its own.
     */
    protected ESYACAControlRepMsg_donuskodu(int value_) {
        super(value_);
    }

    public static ESYACAControlRepMsg_donuskodu success() {
        return _success;
    }

    public static ESYACAControlRepMsg_donuskodu failure() {
        return _failure;
    }

    public static ESYACAControlRepMsg_donuskodu needmoreinfo() {
        return _needmoreinfo;
    }

    
    /**
     * Maps a decoded or caller-supplied code to its shared instance; for example valueOf(2)
     * returns the needmoreinfo() object, while valueOf(3) falls out of the switch and throws
     * Asn1InvalidEnumException.
     */
    public static ESYACAControlRepMsg_donuskodu valueOf(int value_)
      throws Asn1InvalidEnumException
    {
        switch (value_) {
        case _SUCCESS:
            return success();
        case _FAILURE:
            return failure();
        case _NEEDMOREINFO:
            return needmoreinfo();
        }
        throw new Asn1InvalidEnumException(value_);
    }

    /**
     * Encode this Enumerated type.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception
    {
        // Validates before anything is written, so an instance holding a code outside the three
        // fails instead of producing bytes; otherwise the parent writes the enumerated encoding
        // and its length is returned.
        switch (value) { 
        case _SUCCESS:
            break;
        case _FAILURE:
            break;
        case _NEEDMOREINFO:
            break;
        default:
            throw new Asn1InvalidEnumException(value);
        }
        return super.encode(_b, _explicit);
    }

    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen)
          throws Asn1Exception, java.io.IOException
        {
            // Decodes the integer with the given tagging and length, then routes it through
            // valueOf, so the result is a shared instance or an exception for an unknown code.
            return valueOf(_b.decodeEnumValue(_explicit, _implicitLen));
        }
    }

    public static final Decoder DECODER = new Decoder();

    /**
     * Get string label for this value.
     */
    public String toString() {
        // Known codes map to slots 2 to 4; slot 1 serves any other value, and slot 0 is the
        // separator that print puts between the variable name and this label.
        switch (value) {
        case _SUCCESS:
            return Labels[2];
        case _FAILURE:
            return Labels[3];
        case _NEEDMOREINFO:
            return Labels[4];
        default:
            return Labels[1];
        }
    }

    /**
     * Print value.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + Labels[0] + toString());
    }

    // Labels for debug output
    private static final String[] Labels;
    
    static {
        // Fills five slots in a fixed order driven by a state counter that starts at -1: the
        // default branch fills slot 0, then states 0, 1, 2 and 3 fill slots 1 to 4, so each slot
        // is written once and the loop ends on state 3.
        String[] Labels_ = 
            new String[5];
        
        char[] c_ = "".toCharArray();
        
        // Build labels strings                                                      
        int i_ = -1;                                                                 
label:  while (true) {
            int m_ = i_;
                                                                              
            // Decode strings
            for (int i=0, n=c_.length; i<n; i++) {                                    
                // Each character is XORed with one of five fixed keys chosen by its index modulo
                // 5; for instance, index 7 uses the case-2 key because 7 % 5 = 2.
                switch (i % 5) {
                case 0:
                    c_[i] ^= 80;
                    break;
                case 1:
                    c_[i] ^= 41;
                    break;
                case 2:
                    c_[i] ^= 58;
                    break;
                case 3:
                    c_[i] ^= 85;
                    break;
                default:
                    c_[i] ^= 26;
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
            // The final state publishes the array to Labels and calls setKey with
            // KeyConstants.DecodeKey. Only then does it create the three shared instances, so they
            // exist by the end of class initialisation.
            case 3:
                Labels_[4] = l_;
                Labels = Labels_;
                setKey(KeyConstants.DecodeKey);
                _success = new ESYACAControlRepMsg_donuskodu (_SUCCESS);
                _failure = new ESYACAControlRepMsg_donuskodu (_FAILURE);
                _needmoreinfo = new ESYACAControlRepMsg_donuskodu (_NEEDMOREINFO);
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
