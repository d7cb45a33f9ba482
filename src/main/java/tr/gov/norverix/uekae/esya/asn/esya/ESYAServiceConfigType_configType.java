/*
 * Defines a four-valued ASN.1 ENUMERATED (0 to 3), used as the configType element of
 * ESYAServiceConfigType, with BER encoding and decoding through the asn1j Asn1Enumerated base.
 * There is one shared instance per allowed number, and the factory methods, valueOf and the nested
 * Decoder all return those instances. Out-of-range numbers are refused both when mapping from an
 * int and before encoding. Display text comes from a six-entry labels table that the static block
 * fills at class load.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAServiceConfigType_configType extends Asn1Enumerated
{
    private static final long serialVersionUID = 55L;

    /**
     * Zero is an ordinary allowed value here: valueOf(0) returns undefined_() rather than failing.
     */
    public static final int _UNDEFINED_ = 0;

    public static final int _ESYA = 1;

    public static final int _MOBIL = 2;

    public static final int _EKK = 3;

    /**
     * Built once when the class loads, so comparing references between instances from valueOf, the
     * factories or the decoder gives the same result as comparing numbers.
     */
    protected static final ESYAServiceConfigType_configType _undefined_ =
            new ESYAServiceConfigType_configType(_UNDEFINED_);

    protected static final ESYAServiceConfigType_configType _esya =
            new ESYAServiceConfigType_configType(_ESYA);

    protected static final ESYAServiceConfigType_configType _mobil =
            new ESYAServiceConfigType_configType(_MOBIL);

    protected static final ESYAServiceConfigType_configType _ekk =
            new ESYAServiceConfigType_configType(_EKK);

    /**
     * Protected to keep construction inside this class or its subclasses; other callers use the
     * factory methods or valueOf.
     */
    protected ESYAServiceConfigType_configType(int value_)
    {
        super(value_);
    }

    public static ESYAServiceConfigType_configType undefined_()
    {
        return _undefined_;
    }

    public static ESYAServiceConfigType_configType esya()
    {
        return _esya;
    }

    public static ESYAServiceConfigType_configType mobil()
    {
        return _mobil;
    }

    public static ESYAServiceConfigType_configType ekk()
    {
        return _ekk;
    }

    /**
     * Returns the shared instance for 0 to 3; anything else, such as -1 or 4, leaves the switch
     * and throws Asn1InvalidEnumException.
     */
    public static ESYAServiceConfigType_configType valueOf(int _value) throws Asn1InvalidEnumException
    {
        try {
            switch (_value) {
                case _UNDEFINED_:
                    return undefined_();
                case _ESYA:
                    return esya();
                case _MOBIL:
                    return mobil();
                case _EKK:
                    return ekk();
            }
        } catch (Asn1InvalidEnumException _e) {
            throw _e;
        }

        throw new Asn1InvalidEnumException(_value);
    }


    public int encode(Asn1BerEncodeBuffer _buf, boolean dummyVariableForEncodes) throws Asn1Exception
    {
        try {
            // Rejects a held number outside 0 to 3 before the buffer is touched; the boolean flag
            // is passed unchanged to the base encoding, and ESYAServiceConfigType passes true.
            if (value != _UNDEFINED_
                    && value != _ESYA
                    && value != _MOBIL
                    && value != _EKK
                    )
                throw new Asn1InvalidEnumException(value);
        } catch (Asn1Exception _e) {
            throw _e;
        }

        return super.encode(_buf, dummyVariableForEncodes);
    }

    public String toString()
    {
        try {
            // Label indices differ from the numbers: 0 uses labels[4], 1 uses labels[2], 2 uses
            // labels[3], 3 uses labels[0], and any other number uses labels[1].
            switch (value) {
                case _UNDEFINED_:
                    return labels[4];
                case _ESYA:
                    return labels[2];
                case _MOBIL:
                    return labels[3];
                case _EKK:
                    return labels[0];
            }
        } catch (Asn1InvalidEnumException _e) {
            throw _e;
        }

        return labels[1];
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // labels[5] joins the variable name to the value text on one indented line.
        _out.println(_varName + labels[5] + toString());
    }

    public static class Decoder implements Asn1BerDecoder
    {
        public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
                throws Asn1Exception, IOException
        {
            // Decodes the ENUMERATED contents and maps them through valueOf, so an unknown number
            // stops decoding; ESYAServiceConfigType calls valueOf directly rather than using this
            // decoder.
            return ESYAServiceConfigType_configType.valueOf(_buf.decodeEnumValue(explicit, implicitLen));
        }
    }

    /**
     * Stateless, so one instance is enough for every caller.
     */
    public static final Decoder DECODER = new Decoder();
    ;

    /**
     * Six entries: five value texts used by toString and one separator used by print.
     */
    private static final String[] labels = new String[6];

    // Reverses the repeating five-value XOR mask applied to the stored labels
    private static String xorString(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Masks 114, 23, 112, 106 and 52 repeat every five characters, so the sixth character
            // reuses 114. XOR with the same mask restores the original; for example, a character
            // code 97 at position 1 becomes 97 ^ 23 = 118.
            switch (i % 5) {
                case 0: mask = 114; break;
                case 1: mask = 23; break;
                case 2: mask = 112; break;
                case 3: mask = 106; break;
                default: mask = 52; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars);
    }

    static {
        {
            /*########################################*/
            /* ELEMANLARIN VERILERINI DECODE EDIYORUZ */
            /*########################################*/
            String temp0 = "";
            String temp1 = "";
            String temp2 = "";
            String temp3 = "";
            String temp4 = "";
            String temp5= "";

            // Each entry is transformed and then interned once, before any toString or print call
            // can read labels.
            temp0 = xorString(temp0);
            temp1 = xorString(temp1);
            temp2 = xorString(temp2);
            temp3 = xorString(temp3);
            temp4 = xorString(temp4);
            temp5 = xorString(temp5);

            labels[0] = temp0.intern();
            labels[1] = temp1.intern();
            labels[2] = temp2.intern();
            labels[3] = temp3.intern();
            labels[4] = temp4.intern();
            labels[5] = temp5.intern();
        }//------decode

        setKey(KeyConstants.DecodeKey);
    }
}
