package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CrlValidatedID extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    public OtherHash crlHash;
    public CrlIdentifier crlIdentifier;

    private static final String[] fieldLabels;



    public CrlValidatedID() {
	super();
		
	init();
    }

    public CrlValidatedID(OtherHash crlHash_, CrlIdentifier crlIdentifier_) {
	super();
		
	crlHash = crlHash_;
	crlIdentifier = crlIdentifier_;
    }

    public CrlValidatedID(OtherHash crlHash_) {
	super();
		
	crlHash = crlHash_;
    }

    public void init() {
	crlHash = null;
	crlIdentifier = null;
		
    }

    /**
     * BER decodes a ASN.1 CrlValidatedID type from the specified input stream.
     *
     * @param decodeBuffer Input stream buffer containing BER encoded ASN.1 data.
     * @param explicit Decode explicit tag and length.
     * @param implicitLen Implicit value length (when explicit tag and length not used).
     * @exception Asn1Exception Error decoding ASN.1 CMS data.
     * @exception IOException An I/O error occurred.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer,
		       boolean explicit,
		       int implicitLen)
	throws Asn1Exception, IOException
    {
	int explicitLen = 0;
	int sVal = CMSVersion.flowState;

	if (explicit) {
	    try {
		explicitLen = matchTag (decodeBuffer, Asn1Tag.SEQUENCE);
	    }
	    catch (Asn1Exception ex) {
		throw ex;
	    }
	}
	else explicitLen = implicitLen;

	init();

	Asn1BerDecodeContext ctx1 =
	    new Asn1BerDecodeContext (decodeBuffer, explicitLen);

	IntHolder defLen = new IntHolder();

	try {
	    if (ctx1.expired()) {
		throw new Asn1MissingRequiredException
		    (decodeBuffer, fieldLabels[0]);
	    }

	    Asn1Tag firstTag = decodeBuffer.peekTag();
	    if (!firstTag.equals ((short)0, (short)0, 4) && !firstTag.equals ((short)0, (short)32, 16)) {
		throw new Asn1MissingRequiredException
		    (decodeBuffer, fieldLabels[1]);
	    }

	    crlHash = new OtherHash ();
				
	    crlHash.decode (decodeBuffer, true, defLen.value);

	    if (sVal != 0) {
		throw new Asn1MissingRequiredException
		    (decodeBuffer, fieldLabels[1]);
	    }
	    
	    try {
	    	if (ctx1.matchElemTag ((short)0, (short)32, 16, defLen, false)) {
		    crlIdentifier = new CrlIdentifier ();
		    crlIdentifier.decode (decodeBuffer, true, defLen.value);
		} 
	    }
	    catch (Asn1Exception ex) {
		throw ex;
	    }

	    if (ctx1.expired()) {
		// done
	    }

	    else {
		Asn1Tag tag = decodeBuffer.peekTag();
		if (tag.equals ((short)0, (short)32, 16)) {
		    throw new Asn1SeqOrderException ();
		}
	    }
	}
	catch (Asn1Exception ex) {
	    throw ex;
	}
    }

    /**
     * BER encodes a ASN.1 CrlValidatedID type to the specified encode buffer.
     *
     * @param encodeBuffer Output stream buffer of BER encoded CrlValidatedID data.
     * @param explicit Encode explicit tag and length.
     * @return Length of encoded data.
     * @exception Asn1Exception Error encoding ASN.1 CMS data.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer,
		      boolean explicit)
	throws Asn1Exception
    {
	int explicitLen = 0;
	int sVal = CMSVersion.flowState;

	try {
	    if (crlIdentifier != null) {
		explicitLen += crlIdentifier.encode (encodeBuffer, true);
	    }

	    if (crlHash == null) {
		throw new Asn1MissingRequiredException (fieldLabels[5]);
	    }

	    explicitLen += crlHash.encode (encodeBuffer, true);

	    if (sVal != 0) {
		throw new Asn1MissingRequiredException (fieldLabels[5]);
	    }
	}
	catch (Asn1Exception ex) {
	    throw ex;
	}

	if (explicit) {
	    explicitLen +=
		encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, explicitLen);
	}

	return explicitLen;
    }

    /**
     * Prints the contents of a ASN.1 Sequence type to the specified
     * PrintStream.
     *
     * @param _out PrintStream to which text output is written.
     * @param _varName ASN.1 CrlValidatedID variable name string.
     * @param _level Current level of ASN.1 Sequence type output.
     */
    @Override
    public void print(PrintStream _out,
		      java.lang.String _varName,
		      int _level) {
	try {
	    indent (_out, _level);
	    _out.println
		(_varName + fieldLabels[3]);

	    if (crlHash != null) {
		crlHash.print (_out, fieldLabels[4], _level + 1);
	    }
	}
	catch (Asn1MissingRequiredException ex) {
	    throw ex;
	}

	try {
	    if (crlIdentifier != null) {
		crlIdentifier.print (_out, fieldLabels[2], _level + 1);
	    }
	}
	catch (Asn1MissingRequiredException ex) {
	    throw ex;
	}

	indent (_out, _level);
	_out.println ("");
    }




    // Decodes the obfuscated field label strings, then sets the key.
    static {
	String[] encoded = { "", "", "", "", "", "" };
	String[] labels = new String[6];
	for (int n = 0; n < encoded.length; n++) {
	    char[] ca = encoded[n].toCharArray();
	    for (int i = 0; i < ca.length; i++) {
		ca[i] = (char)(ca[i] ^ (i % 5 == 0 ? 104 :
			i % 5 == 1 ? 7 : i % 5 == 2 ? 114 :
			i % 5 == 3 ? 27 : 36));
	    }
	    labels[n] = new String(ca).intern();
	}
	fieldLabels = labels;
	setKey(KeyConstants.DecodeKey);
    }

}
