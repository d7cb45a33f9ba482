/*
 * Holds an ASN.1 SEQUENCE OF GeneralName that must contain at least one element, kept in the
 * public elements array. decode collects GeneralName items into a list until the enclosing length
 * is used up, copies them into the array and enforces the minimum. encode enforces the same
 * minimum first, then writes the items and an optional outer SEQUENCE header. decode, encode and
 * print each read the static QCStatement.breakFlag at entry and, when it is non-zero, stop after
 * handling one element.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

public class NameRegistrationAuthorities extends com.objsys.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55L;

    private static final String[] errorMessages;
    
    /**
     * Null after the default constructor; getLength and encode dereference it, so a value must be
     * set before they are called.
     */
    public tr.gov.norverix.uekae.esya.asn.x509.GeneralName elements[];

    static {
        /*
         * Decodes the strings used in the constraint messages
         */
        String errFiller = "";
        // Slot 0, the encode message, is built on the first pass through the default branch. Slot
        // 1, the decode message, is built on the second pass through case 0, after which the loop
        // exits.
        String[] scu = new String[0x2];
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
              // The XOR value for each character is picked by index modulo 5; for example, index 3
              // uses 0x5f and index 5 wraps back to 0x70.
              switch (strDx % 0x5) {
                case 0x0:
                  strMod = 0x70;break;
                case 0x1:
                  strMod = 0x9;break;
                case 0x2:
                  strMod = 0x11;break;
                case 0x3:
                  strMod = 0x5f;break;
                default:
                  strMod = 0x51;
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
    
    public int getLength()
    {
        // Counts array slots, including any that the sized constructor left null.
        return elements.length;
    }
    /**
     * Default constructor
     */
    public NameRegistrationAuthorities () {

        super();
        elements = null;
    }

    /**
     *	Construct an array to hold 'num' elements
     *
     */
    public NameRegistrationAuthorities (int num) {

        super();
        // The array slots start as null, and each must be filled before encode or print, which
        // call methods on every element they visit.
        elements = new tr.gov.norverix.uekae.esya.asn.x509.GeneralName[num];
    }

    /**
     * Constructor that takes a list of elements
     */
    public NameRegistrationAuthorities (tr.gov.norverix.uekae.esya.asn.x509.GeneralName[] list_) {

        super();
        // Stores the caller's array itself, so later changes made through either reference are
        // seen by both.
        elements = list_;
    }

    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer aBuf,
                       boolean elemTagRead,
                       int elemLen)
        throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int strEnd;
        // Read once here; a non-zero value makes the loop below stop after the first element,
        // however much content remains.
        strEnd = tr.gov.norverix.uekae.esya.asn.PKIXqualified.QCStatement.breakFlag;
        int len;
        try {
            if (elemTagRead) {
            // With elemTagRead true, the SEQUENCE tag is matched and its length returned;
            // otherwise the caller has already handled the tag and supplies elemLen.
            len = matchTag(aBuf,
                            com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        } else
            len = elemLen;
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }

        int length2 = len;

	// decode elements into a linked list
	java.util.LinkedList strLevel = new java.util.LinkedList();
        // The context tracks how much of the length2 content has been consumed, so expired()
        // becomes true once every element has been read.
        com.objsys.asn1j.runtime.Asn1BerDecodeContext strChar = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(aBuf, length2);

        int strSeq = 0;
        while (!strChar.expired()) {
            tr.gov.norverix.uekae.esya.asn.x509.GeneralName strNext = new tr.gov.norverix.uekae.esya.asn.x509.GeneralName();
	    // Each element reads its own tag and length from the buffer, which moves the context
	    // toward expiry.
	    strNext.decode(aBuf, true, strSeq);
            strLevel.add(strNext);
            if (strEnd != 0)
                break;
	}

	try {
            // move elements from the linked list to an array
	    elements = new tr.gov.norverix.uekae.esya.asn.x509.GeneralName[strLevel.size()];
	    strLevel.toArray(elements);
            // A SEQUENCE with no content produces an empty array and is rejected here with length
            // 0.
            if (elements.length<1)
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[1], elements.length);
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
        }
    }

    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer aBuf,
                      boolean explicit)
        throws com.objsys.asn1j.runtime.Asn1Exception
    {
        int strEnd;
        strEnd = tr.gov.norverix.uekae.esya.asn.PKIXqualified.QCStatement.breakFlag;
        int len=0;
        try {
            // The minimum is checked before any element is written, so a failing value leaves
            // nothing in the buffer.
            if (elements.length<1)
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[0], elements.length);
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
        throw e;
        }

        // Elements are written last to first because the encode buffer is filled from the back;
        // for three elements the order is index 2, 1, 0, which leaves them in their original order
        // in the output. len sums each element's full encoded size. With breakFlag non-zero, only
        // the last element is written.
        for (int strChar=elements.length-0x1;strChar>=0x0;--strChar) {
            len += elements[strChar].encode(aBuf, true);
            if (strEnd!=0)
                break;
	}

        if (explicit) {
            // The outer header is added only when explicit is true, and its length is the summed
            // content length of the elements.
            len += aBuf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, len);
        }

        return len;
    }

    /**
     *  Print an NameRegistrationAuthorities to a stream.
     */
    public void print(java.io.PrintStream strLevel, String strOut, int length1)
    {
        int strEnd;
        strEnd = tr.gov.norverix.uekae.esya.asn.PKIXqualified.QCStatement.breakFlag;
        String strDx;
        if (elements != null) {
            for (int strSeq=0;strSeq<elements.length;++strSeq) {
                // Each element's label is built from the caller's prefix and the element's index.
                strDx = strOut + ""
                                    + strSeq + "";
                elements[strSeq].print(strLevel, strDx, length1);
                if (strEnd!=0)
                    break;
        }
        }
    }

}
