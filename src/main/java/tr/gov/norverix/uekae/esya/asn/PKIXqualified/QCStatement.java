/*
 * Models an ASN.1 SEQUENCE of a required OBJECT IDENTIFIER, statementId, followed by an optional
 * open-type statementInfo. decode resets both fields and reads the identifier if the next tag is a
 * universal OBJECT IDENTIFIER, failing when it is absent. It then takes any remaining content as
 * statementInfo and rejects a second identifier tag after it. encode writes statementInfo before
 * statementId, then optionally wraps both in a SEQUENCE header. The public static breakFlag, which
 * NameRegistrationAuthorities also reads, makes decode and encode here report the identifier as
 * missing when it is non-zero.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

public class QCStatement extends com.objsys.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55L;

    private static final String[] errorMessages;
    
    public com.objsys.asn1j.runtime.Asn1ObjectIdentifier statementId;
    public com.objsys.asn1j.runtime.Asn1OpenType statementInfo;
    /**
     * A mutable static, initially 0, read by decode and encode here and by
     * NameRegistrationAuthorities, so setting it changes behaviour for all of their instances.
     */
    public static int breakFlag = 0;

    static {
        /*
         * Decodes the strings used in the error messages and print labels
         */
        String errFiller = "";
        // Five passes fill slots 0 to 4 in order: the first goes through the default branch and
        // the later ones through cases 0, 1, 2 and 3, and case 3 stores slot 4 and ends the loop.
        // Slots 0 and 1 label the two fields in print, slot 2 heads the printout, slot 3 names the
        // missing element on decode and slot 4 names it on encode.
        String[] scu = new String[0x5];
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
              // The index modulo 5 picks the XOR value; index 12 gives 12 % 5 = 2, so 0x71 is
              // used.
              switch (strDx % 0x5) {
                case 0x0:
                  strMod = 0x6f;break;
                case 0x1:
                  strMod = 0x29;break;
                case 0x2:
                  strMod = 0x71;break;
                case 0x3:
                  strMod = 0x7;break;
                default:
                  strMod = 0x9;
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
                errMsg = scu;
                strSeq = 0x3;
                errFiller = "";
                strNext = 0x2;
                continue;
            case 0x2:
              dx = strNormalized;
                errMsg[strSeq] = dx;
                errMsg = scu;
                strSeq = 0x4;
                errFiller = "";
                strNext = 0x3;
                continue;
            case 0x3:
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
    public QCStatement () {

        super();
        init();
    }

    /**
     * Initialize using supplied values
     */
    public QCStatement (com.objsys.asn1j.runtime.Asn1ObjectIdentifier new_statementId, com.objsys.asn1j.runtime.Asn1OpenType new_statementInfo) {

        super();
        // Neither argument is checked for null; a null statementId is caught only when encode
        // runs.
        statementId  = new_statementId;
        statementInfo = new_statementInfo;
    }

    /**
     * Initialize using supplied values
     */
    public QCStatement (com.objsys.asn1j.runtime.Asn1ObjectIdentifier new_statementId) {

        super();
        // statementInfo stays null, so encode writes only the identifier.
        statementId  = new_statementId;
    }

    /**
     * Initialize using supplied values
     */
    public QCStatement (int new_statementId[], com.objsys.asn1j.runtime.Asn1OpenType new_statementInfo) {

        super();
        // The int array gives the identifier's arcs and is converted into an Asn1ObjectIdentifier
        // here.
        statementId  = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier(new_statementId);
        statementInfo = new_statementInfo;
    }

    /**
     * Initialize using supplied values
     */
    public QCStatement (int new_statementId[]) {

        super();
        statementId  = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier(new_statementId);
    }

    /**
     * Initialize the fields of this class.
     * This routine can be called to 're-init' a class
     */
    public void init()
    {
        // decode calls this first, so a field left from an earlier decode cannot survive when the
        // new input lacks statementInfo.
        statementId  = null;
        statementInfo = null;
    }

    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer strEnd,
                       boolean strChar,
                       int strLevel)
        throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int strDx;
	com.objsys.asn1j.runtime.IntHolder strNext;
        com.objsys.asn1j.runtime.Asn1Tag strEnd1;
        boolean idDecoded = false;

        try {
            if (strChar) {
            // With strChar true, the SEQUENCE tag is matched and its length returned; otherwise
            // strLevel is taken as the content length.
            strDx = matchTag(strEnd, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        } else
            strDx = strLevel;
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
        throw e;
        }

        int length2 = strDx;

        init();
        com.objsys.asn1j.runtime.Asn1BerDecodeContext context = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(strEnd, length2);
	strNext = new com.objsys.asn1j.runtime.IntHolder();

        try {
	// Tag class 0, form 0 and number 6 describe a universal primitive OBJECT IDENTIFIER. On a
	// match, strNext.value carries the length passed to the identifier's decode.
	if (context.matchElemTag((short) 0,
					  (short) 0,
					  6,
					  strNext,
					  false)) {
	    statementId = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier();
	    statementId.decode(strEnd, true, strNext.value);
            // The identifier counts as decoded only when breakFlag is 0; otherwise the check below
            // throws even though statementId has been set.
            idDecoded = breakFlag == 0;
}
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        // statementId is a required element
        if (!idDecoded)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strEnd, errorMessages[3]);

        try {
	// Any content left after the identifier is taken as statementInfo whatever its tag; when
	// nothing is left, the field stays null from init().
	if (!context.expired()) {
	    statementInfo = new com.objsys.asn1j.runtime.Asn1OpenType();
	    statementInfo.decode(strEnd, true, 0);
}
        }
        catch (com.objsys.asn1j.runtime.Asn1Exception e) {
        throw e;
        }

        // A further OBJECT IDENTIFIER tag after statementInfo means the elements are out of order
        // and is rejected; other trailing content is left unread.
        if (!context.expired()) {
            strEnd1 = strEnd.peekTag();
            if (strEnd1.equals((short) 0,
                              (short) 0,
                              6))
                throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
	}
    }

    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer strEnd,
                      boolean strChar)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        int len = 0;

        // statementInfo is encoded first because the buffer is filled back to front, so it ends up
        // after statementId in the output.
        if (statementInfo != null)
            len += statementInfo.encode(strEnd, true);

        try {
        if (statementId != null)
            len += statementId.encode(strEnd, true);
            else
	throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(errorMessages[4]);
            // Even after a successful identifier encode, a non-zero breakFlag raises the same
            // missing-element error.
            if (breakFlag!=0)
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(errorMessages[4]);
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }


        if (strChar) {
            // len here is the content length of both fields; for example, 11 identifier bytes plus
            // 20 info bytes gives 31 for the header.
            len += strEnd.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, len);
        }

        return len;
    }

    public void print(java.io.PrintStream strNext, String strEnd1, int strMod)
    {
	indent(strNext, strMod);
        // The printout is a header line built with slot 2, then each present field one level
        // deeper with slot 0 or 1 as its label, then an indented empty line that closes the block.
        strNext.println(strEnd1 + errorMessages[2]);
        if (statementId != null)
            statementId.print(strNext, errorMessages[0], strMod + 1);

        if (statementInfo != null)
            statementInfo.print(strNext, errorMessages[1], strMod + 1);

	indent(strNext, strMod);
	strNext.println("");
    }
}
