/*
 * Models a three-valued ASN.1 ENUMERATED (0, 1 and 2) with BER encoding and decoding on top of the
 * asn1j Asn1Enumerated base. Each allowed number has one shared instance, handed out by the
 * factory methods and by valueOf. The nested Decoder also goes through valueOf, so decoded values
 * are those same instances. encode and valueOf both refuse numbers outside 0 to 2, and toString
 * and print take their text from a labels table that the static initializer fills once through
 * xorString.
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

public class ESYASertifikaIptalTalep_islemTipi extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;

    public static final int _ASKIYAAL = 0;

    public static final int _ASKIDANINDIR = 1;

    public static final int _IPTAL = 2;

    /**
     * One instance per allowed number is created at class load; because valueOf and the decoder
     * return these, two values with the same number are the same object.
     */
    protected static final ESYASertifikaIptalTalep_islemTipi _askiyaAl = new ESYASertifikaIptalTalep_islemTipi(_ASKIYAAL);

    protected static final ESYASertifikaIptalTalep_islemTipi _askidanIndir = new ESYASertifikaIptalTalep_islemTipi(_ASKIDANINDIR);

    protected static final ESYASertifikaIptalTalep_islemTipi _iptal = new ESYASertifikaIptalTalep_islemTipi(_IPTAL);

    /**
     * Protected so new values are made only here or in subclasses; other callers go through the
     * factory methods or valueOf.
     */
    protected ESYASertifikaIptalTalep_islemTipi (int value_) {
        super (value_);
    }

    public static ESYASertifikaIptalTalep_islemTipi askiyaAl () {
        return _askiyaAl;
    }

    public static ESYASertifikaIptalTalep_islemTipi askidanIndir () {
        return _askidanIndir;
    }

    public static ESYASertifikaIptalTalep_islemTipi iptal () {
        return _iptal;
    }

    /**
     * Maps a number to its shared instance; any number other than 0, 1 or 2 leaves the switch and
     * throws, so valueOf(3) raises Asn1InvalidEnumException.
     */
    public static ESYASertifikaIptalTalep_islemTipi valueOf(int _value) throws Asn1InvalidEnumException {
        try {
            switch (_value) {
                case _ASKIYAAL: return askiyaAl ();
                case _ASKIDANINDIR: return askidanIndir ();
                case _IPTAL: return iptal ();
            }
        } catch (Asn1InvalidEnumException _e) {
            throw _e;
        }

        throw new Asn1InvalidEnumException(_value);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception
    {
        try {
            // Checks the held number before any bytes are written, so an instance holding, say, 5
            // fails here rather than being encoded; valid values go on to the base ENUMERATED
            // encoding.
            if (value != _ASKIYAAL && value != _ASKIDANINDIR && value != _IPTAL)
                throw new Asn1InvalidEnumException(value);
        }
        catch (Asn1Exception _e) {
          throw _e;
        }

        return super.encode(_buf, explicit);
    }

    public int getValue() {
        return value;
    }

    public String toString ()
    {
        try {
            // The label index does not follow the numeric value: 0 uses labels[2], 1 uses
            // labels[1], 2 uses labels[3], and any other number falls through to labels[4].
            switch (value) {
                case _ASKIYAAL: return labels[2];
                case _ASKIDANINDIR: return labels[1];
                case _IPTAL: return labels[3];
            }
        }

        catch (Asn1InvalidEnumException _e) {
            throw _e;
        }

        return labels[4];
    }

    public void print (PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // labels[0] sits between the variable name and the value text, on one line indented to the
        // given level.
        _out.println (_varName + labels[0] + toString ());
    }

    public static class Decoder implements Asn1BerDecoder
    {
        public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
        {
            // Reads the ENUMERATED contents from the buffer and passes the number through valueOf,
            // so an unknown number such as 7 stops decoding with Asn1InvalidEnumException.
            return ESYASertifikaIptalTalep_islemTipi.valueOf(_buf.decodeEnumValue(explicit, implicitLen));
        }
    }

    /**
     * A single stateless decoder instance that all callers can share.
     */
    public static final Decoder DECODER = new Decoder();

    /**
     * Five entries, indexed by toString and print as noted there; filled once in the static block
     * below.
     */
    private static final String[] labels = new String[5];

    // Reverses the repeating five-value XOR mask applied to the stored labels
    private static String xorString (String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with the character position: positions 0 and 5 use 19, positions 1
            // and 6 use 18, and so on. XOR with the same mask undoes itself, so applying the
            // method twice returns the input; for example, 'A' (65) at position 0 becomes 82 and
            // then 65 again.
            switch (i % 5) {
                case 0: mask = 19; break;
                case 1: mask = 18; break;
                case 2: mask = 118; break;
                case 3: mask = 72; break;
                default: mask = 57; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars);
    }

    static
    {
        {
            /*########################################*/
            /* ELEMANLARIN VERILERINI DECODE EDIYORUZ */
            /*########################################*/

            String temp0=  "";
            String temp1=  "";
            String temp2=  "";
            String temp3=  "";
            String temp4= "";

            temp0 = xorString (temp0);
            temp1 = xorString (temp1);
            temp2 = xorString (temp2);
            temp3 = xorString (temp3);
            temp4 = xorString (temp4);

            // Interning makes each label the canonical String instance for its text.
            labels[0] = temp0.intern ();
            labels[1] = temp1.intern ();
            labels[2] = temp2.intern ();
            labels[3] = temp3.intern ();
            labels[4] = temp4.intern ();
        }//decode

        setKey(KeyConstants.DecodeKey);
    }
}
