/*
 * Represents a two-valued BER enumerated type whose codes 0 and 1 map to lazily created shared
 * instances. valueOf converts an int code into one of these instances and rejects any other code.
 * The nested Decoder reads the raw enumerated value and hands it to valueOf. encode validates the
 * stored value before delegating to the parent class, and toString and print read text from a
 * label table filled once in the static initialiser.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

public class ESYACAControlRepMsg_initializationStatus extends Asn1Enumerated {
    // Enumerated value codes
    public final static int _NOTINITIALIZED = 0;
    public final static int _INITIALIZED = 1;

    // Enumerated value objects
    protected static ESYACAControlRepMsg_initializationStatus _notinitialized = null;
    protected static ESYACAControlRepMsg_initializationStatus _initialized = null;


    protected ESYACAControlRepMsg_initializationStatus(int value_) {
        super(value_);
    }

    public static ESYACAControlRepMsg_initializationStatus notinitialized() {
        if (_notinitialized == null)
            _notinitialized = new ESYACAControlRepMsg_initializationStatus(_NOTINITIALIZED);
        return _notinitialized;
    }

    public static ESYACAControlRepMsg_initializationStatus initialized() {
        if (_initialized == null)
            _initialized = new ESYACAControlRepMsg_initializationStatus(_INITIALIZED);
        return _initialized;
    }

    
    /**
     * For example, valueOf(1) returns initialized() and creates it on first use, while valueOf(2)
     * reaches the throw below.
     */
    public static ESYACAControlRepMsg_initializationStatus valueOf(int value_)
      throws Asn1InvalidEnumException
    {
        switch (value_) {
        case _NOTINITIALIZED:
            return notinitialized();
        case _INITIALIZED:
            return initialized();
        }
        throw new Asn1InvalidEnumException(value_);
    }

    /**
     * Encode this Enumerated type.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception
    {
        // Any value other than 0 or 1 is rejected here, before the parent writes any bytes.
        switch (value) { 
        case _NOTINITIALIZED:
            break;
        case _INITIALIZED:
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
            // The decoded integer goes through valueOf, so an unknown code raises
            // Asn1InvalidEnumException instead of yielding an instance.
            return valueOf(_b.decodeEnumValue(_explicit, _implicitLen));
        }
    }

    public static final Decoder DECODER = new Decoder();

    /**
     * Get string label for this value.
     */
    public String toString() {
        // Codes 0 and 1 use slots 0 and 1; slot 2 is the fallback for any other value, and slot 3
        // is the separator used by print.
        switch (value) {
        case _NOTINITIALIZED:
            return Labels[0];
        case _INITIALIZED:
            return Labels[1];
        default:
            return Labels[2];
        }
    }

    /**
     * Print value.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + Labels[3] + toString());
    }

    // Labels for debug output
    private static final String[] Labels;
    
    static {
        // Four passes fill the four slots in order. State -1 takes the default branch into slot 0,
        // states 0 and 1 fill slots 1 and 2, and state 2 fills slot 3, publishes the array and
        // leaves the loop.
        String[] Labels_ = 
            new String[4];
        
        char[] c_ = "".toCharArray();
        
        // Build labels strings                                                      
        int i_ = -1;                                                                 
label:  while (true) {
            int m_ = i_;
                                                                              
            // Decode strings
            for (int i=0, n=c_.length; i<n; i++) {                                    
                // Each character is XORed with one of five keys chosen by its index modulo 5; for
                // example, index 4 takes the default key because 4 % 5 = 4.
                switch (i % 5) {
                case 0:
                    c_[i] ^= 75;
                    break;
                case 1:
                    c_[i] ^= 29;
                    break;
                case 2:
                    c_[i] ^= 52;
                    break;
                case 3:
                    c_[i] ^= 30;
                    break;
                default:
                    c_[i] ^= 40;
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
                Labels_[3] = l_;
                Labels = Labels_;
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
