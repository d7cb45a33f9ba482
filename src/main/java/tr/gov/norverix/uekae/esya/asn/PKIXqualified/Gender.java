/*
 * Wraps an ASN.1 PrintableString whose length must be exactly one character. The bound is checked
 * after every BER decode and before every encode, and a failure raises a constraint-violation
 * exception that carries the actual length. The static block builds the two messages for those
 * checks once, at class load: encode reads slot 0 and decode reads slot 1.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

public class Gender extends com.objsys.asn1j.runtime.Asn1PrintableString {

	private static final long serialVersionUID = 55L;

    private static final String[] errorMessages;

    
    static {
        /*
         * Decodes the strings used in the constraint messages
         */
        String errFiller = "";
        // Two slots are filled in order by the loop below: slot 0 holds the encode-side message
        // and slot 1 the decode-side message.
        String[] scu = new String[0x2];
        String[] errMsg = scu;
        int strSeq = 0;
        // strNext starts at -1, so the first pass takes the default branch of the switch, stores
        // slot 0, then sets strSeq to 1 and strNext to 0. The second pass takes case 0, stores
        // slot 1 and leaves the outer loop.
        int strNext = -0x1;
        while (true) {
            int strLevel = strNext;
            char[] strAscii = errFiller.toCharArray();
            int strChar = strAscii.length;
            int strDx = 0;
            // a one-char string is decoded before the bound check
            boolean strFirst = strChar == 0x1;
            while (strFirst || strDx < strChar) {
              strFirst = false;
              int strMod;
              // Each character is XORed with one of five fixed values chosen by its index modulo
              // 5; index 7 gives 7 % 5 = 2, which selects 0x4b.
              switch (strDx % 0x5) {
                case 0x0:
                  strMod = 0x5f;break;
                case 0x1:
                  strMod = 0x35;break;
                case 0x2:
                  strMod = 0x4b;break;
                case 0x3:
                  strMod = 0x54;break;
                default:
                  strMod = 0x4b;
              }
              strAscii[strDx] = (char)(strMod ^ strAscii[strDx]);
              ++strDx;
          }
          // intern makes equal decoded strings share one instance.
          String strNormalized = new String(strAscii).intern();
          String dx;
          switch (strLevel) {
            case 0x0:
              dx = strNormalized;
                errMsg[strSeq] = dx;
                break;
            default:
              dx = strNormalized;
                errMsg[strSeq] = dx;
                errMsg = scu;
                strSeq = 0x1;
                errFiller = "";
                strNext = 0x0;
                continue;
            }
            break;
        }
        errorMessages = scu;
        setKey(KeyHolder.key);
    }
    
    /**
     * Default Constructor
     */
    public Gender () {

        super();
    }

    /**
     * Constructor that takes a value
     */
    public Gender (String new_value)
    {
        super(new_value);
    }

    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer aBuf,
                       boolean elemTagRead,
                       int elemLen)
        throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {

        try {
            // The base class does the BER parsing, and the length rule is checked only on the
            // decoded value. A two-character value is therefore read in full and then rejected
            // with length 2.
            super.decode(aBuf, elemTagRead, elemLen);
            if (this.getLength()!=1)
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[1], this.getLength());
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
    }

    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer aBuf,
                      boolean explicit)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        try {
            // The check comes before super.encode, so nothing is written to the buffer for a value
            // that is empty or longer than one character.
            if (this.getLength()!=1)
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[0], this.getLength());
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        return super.encode(aBuf, explicit);
    }

}
