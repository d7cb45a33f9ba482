/*
 * Models a signature policy qualifier, a required object identifier followed by an optional value
 * of any ASN.1 type, and converts it to and from a BER SEQUENCE. Constructors take the identifier
 * either as an Asn1ObjectIdentifier or as an int array of arcs. decode resets the fields through
 * init and reads them in order within the sequence length, while encode writes them in reverse and
 * fails when there is no identifier. print lists each present field under labels taken from a
 * table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.PrintStream;

public class SigPolicyQualifierInfo extends com.objsys.asn1j.runtime.Asn1Type {

    
	private static final long serialVersionUID = 55L;

	/* Sequence elements */
    public Asn1ObjectIdentifier sigPolicyQualifierId;
    public com.objsys.asn1j.runtime.Asn1OpenType qualifier;

    public SigPolicyQualifierInfo() { init(); }

    public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_, com.objsys.asn1j.runtime.Asn1OpenType qualifier_) {
        sigPolicyQualifierId = sigPolicyQualifierId_;
        qualifier = qualifier_;
    }

    /**
     * Leaves qualifier null, so encode writes only the identifier.
     */
    public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId_) {
        sigPolicyQualifierId = sigPolicyQualifierId_;
    }

    public SigPolicyQualifierInfo(int[] sigPolicyQualifierId_, com.objsys.asn1j.runtime.Asn1OpenType qualifier_) {
        // Builds the identifier from its arc values, for example {1, 2, 3} for OID 1.2.3.
        sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
        qualifier = qualifier_;
    }

    public SigPolicyQualifierInfo(int[] sigPolicyQualifierId_) {
        sigPolicyQualifierId = new Asn1ObjectIdentifier(sigPolicyQualifierId_);
    }

    /** 
     * Initialize SigPolicyQualifierInfo
     */
    public void init() {
        // decode calls this before reading, so fields missing from the input end up null rather
        // than keeping earlier values.
        sigPolicyQualifierId = null;
        qualifier = null;
    }

    /**
     * Method to decode SigPolicyQualifierInfo type
     */
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer,
            boolean explicit, int implicitLen)
                    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        int elemLen = 0;
        // With explicit true the SEQUENCE tag is matched here and its length used; otherwise the
        // caller has consumed the tag and passes the content length.
        if (explicit)
            elemLen = matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        else
            elemLen = implicitLen;

        /* Initialize SequenceImpl components */
        init();

        com.objsys.asn1j.runtime.Asn1BerDecodeContext seqContext =
                new com.objsys.asn1j.runtime.Asn1BerDecodeContext(buffer, elemLen);
        com.objsys.asn1j.runtime.IntHolder totLen = new com.objsys.asn1j.runtime.IntHolder();

        /*
         * Decode sigPolicyQualifierId
         */
        if (seqContext.matchElemTag((short)0,(short)0x00, 6,totLen, false)) {
            // The identifier is required: the next element must carry universal tag 6 (OBJECT
            // IDENTIFIER), or decoding stops with a missing-required error.
            sigPolicyQualifierId = new Asn1ObjectIdentifier();
            sigPolicyQualifierId.decode(buffer, true, totLen.value);
        }
        else {
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(buffer, qualifierLabels[1]);
        }

        /*
         * Decode qualifier
         */
        if (!seqContext.expired()) {
            // The qualifier has no fixed type, so Asn1OpenType takes the next element whatever its
            // tag; it is read only while bytes of the sequence remain.
            qualifier = new com.objsys.asn1j.runtime.Asn1OpenType();
            qualifier.decode(buffer, true, 0 );
        }

        if (!seqContext.expired()) {
            // Another OBJECT IDENTIFIER after the qualifier breaks the field order, so it is
            // rejected with a sequence order error.
            com.objsys.asn1j.runtime.Asn1Tag tmpTag = buffer.peekTag();
            if (tmpTag.equals((short)0,(short)0x00, 6))
                throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
        }

    } 

    /*
     * Method to encode SigPolicyQualifierInfo type
     */
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer,
            boolean explicit)
                    throws com.objsys.asn1j.runtime.Asn1Exception {
        int len = 0;

        // The qualifier is written before the identifier because the encode buffer fills from the
        // end, which leaves the identifier first in the output.
        if (qualifier != null) { 
            len += qualifier.encode(buffer, true);
        }

        if (sigPolicyQualifierId != null) { 
            len += sigPolicyQualifierId.encode(buffer, true);
        }
        else
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(qualifierLabels[0]);

        // For a 5-byte identifier and a 10-byte qualifier, len is 15 before the header and 17
        // after the 2-byte SEQUENCE tag and length.
        if (explicit)
            len += buffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, len);

        return len;
    }

    /* Labels are stored scrambled and unscrambled when the class is loaded */
    private static final String[] qualifierLabels = {
        unscramble(""),
        unscramble(""),
        unscramble(""),
        unscramble(""),
        unscramble("")
    };

    /* XOR-unscrambles a stored label with a rolling five-value key */
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 48;
                break;
            case 1:
                key = 117;
                break;
            case 2:
                key = 61;
                break;
            case 3:
                key = 46;
                break;
            default:
                key = 116;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static
    {
    	setKey(KeyConstants.DecodeKey);
    }

    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        // Label index 3 heads the block, index 2 names the identifier and index 4 names the
        // qualifier.
        _out.println(_varName + qualifierLabels[3]);

        if( sigPolicyQualifierId != null )
            sigPolicyQualifierId.print(_out, qualifierLabels[2], _level+1 );

        if( qualifier != null )
            qualifier.print(_out, qualifierLabels[4], _level+1 );
        
        indent(_out, _level);
        _out.println("");
    }
}
