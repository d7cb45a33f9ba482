/*
 * Represents an ASN.1 INTEGER restricted to the two named values 0 (picture) and 1
 * (handwritten_signature). decode accepts only those values after the base integer decode, and
 * encode refuses any other value before writing; both raise a constraint violation that carries
 * the offending value. print writes an indented line made of the caller's label, a stored label
 * and the value's text. Three strings are built at class load: slot 0 for encode, slot 1 for print
 * and slot 2 for decode.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

public class PredefinedBiometricType extends com.objsys.asn1j.runtime.Asn1Integer {

	private static final long serialVersionUID = 55L;

    private static final String[] errorMessages;
    
    /**
     * Values for the enumeration.
     */
    public static final int picture = 0x0;
    public static final int handwritten_signature = 0x1;

    static {
        /*
         * Decodes the strings used in the constraint messages and the print label
         */
        String errFiller = "";
        // Three passes fill the slots in order. Pass one (strNext -1, default branch) sets slot 0
        // and moves to strSeq 1 and strNext 0. Pass two (case 0) sets slot 1 and moves to strSeq 2
        // and strNext 1. Pass three (case 1) sets slot 2 and breaks out.
        String[] scu = new String[0x3];
        String[] errMsg = scu;
        int strSeq = 0;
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
              // The index modulo 5 selects the XOR value, so index 9 gives 9 % 5 = 4 and uses the
              // default value 0x57.
              switch (strDx % 0x5) {
                case 0x0:
                  strMod = 0x33;break;
                case 0x1:
                  strMod = 0x6c;break;
                case 0x2:
                  strMod = 0x53;break;
                case 0x3:
                  strMod = 0x2d;break;
                default:
                  strMod = 0x57;
              }
              strAscii[strDx] = (char)(strMod ^ strAscii[strDx]);
              ++strDx;
          }
          String strNormalized = new String(strAscii).intern();
          String dx;
          switch (strLevel) {
            case 0x0:
              dx = strNormalized;
                errMsg[strSeq] = dx;
                errMsg = scu;
                strSeq = 0x2;
                errFiller = "";
                strNext = 0x1;
                continue;
            case 0x1:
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
     * Default constructor
     */
    public PredefinedBiometricType () {

        super();
    }

    /**
     * Construct given a fixed int value.
     */
    public PredefinedBiometricType (long strEnd) {

        // Any long is accepted here; the 0-or-1 rule is checked only on encode.
        super(strEnd);
    }

    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer aBuf,
                       boolean elemTagRead,
                       int elemLen)
        throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        try {
            super.decode(aBuf, elemTagRead, elemLen);

            // Both accepted values return early; any other decoded value, such as 2 or -1, falls
            // through to the throw after the try block.
            if (this.value == 0L)
                return;
            if (this.value == 1L)
                return;
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception e){
       throw e;
        }

        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[2], this.value);
    }

    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer aBuf,
                      boolean explicit)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        try {
            // The value is rejected before super.encode writes anything, so the buffer is
            // unchanged on failure.
            if (this.value != 0L && this.value != 1L)
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[0], this.value);
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        return super.encode(aBuf, explicit);
    }


    public void print(java.io.PrintStream strLevel, String strEnd, int strSeq)
    {
        indent(strLevel, strSeq);
        // indent uses strSeq as the nesting level. The line is the caller's prefix, then slot 1 of
        // the table, then toString() of this value.
        strLevel.println(strEnd + errorMessages[1] + toString());

    }
}
