package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class CryptoInfos extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    public Attribute[] elements;

    private static final String[] fieldLabels;



    public CryptoInfos() {
	super();

	elements = null;
    }

    public CryptoInfos(int numRecords) {
	super();

	elements = new Attribute[numRecords];
    }

    public CryptoInfos(Attribute[] elements_) {
	super();

	elements = elements_;
    }


    @Override
    public int getLength () {
	return elements.length;
    }


    /**
     * BER decodes a ASN.1 CryptoInfos type from the specified input stream.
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

	LinkedList seq1 = new LinkedList ();

	Asn1BerDecodeContext ctx1 =
	    new Asn1BerDecodeContext (decodeBuffer, explicitLen);

	int elemLen = 0;
	Attribute elmnt1 = null;

	while (! ctx1.expired()) {
	    elmnt1 = new Attribute ();
	    elmnt1.decode
		(decodeBuffer, true, elemLen);

	    seq1.add (elmnt1);
	    if (sVal != 0)
	    {
	    	break;
	    }
	}

	try {
	    elements = new Attribute[seq1.size()];
	    seq1.toArray (elements);

	    if (elements.length < 1) {
		throw new Asn1ConsVioException
		    (fieldLabels[0],
		     elements.length);
	    }

	}
	catch (Asn1Exception ex) {
	    throw ex;
	}
    }

    /**
     * BER encodes a ASN.1 CryptoInfos type to the specified encode buffer.
     *
     * @param encodeBuffer Output stream buffer of BER encoded CryptoInfos data.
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
	int i;

	try {
	    if (elements.length < 1) {
		throw new Asn1ConsVioException
		    (fieldLabels[1],
		     elements.length);
	    }
	}
	catch (Asn1Exception ex) {
	    throw ex;
	}

	for (i = elements.length - 1; i >= 0; i--) {
	    explicitLen += elements[i].encode (encodeBuffer, true);
	    if (sVal != 0)
	    {
		break;
	    }
	}

	if (explicit) {
	    explicitLen +=
		encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, explicitLen);
	}

	return explicitLen;
    }

    /**
     * Prints the contents of a ASN.1 Sequence of type to the specified
     * PrintStream.
     *
     * @param _out PrintStream to which text output is written.
     * @param _varName ASN.1 CryptoInfos variable name string.
     * @param _level Current level of ASN.1 Sequence type output.
     */
    @Override
    public void print(PrintStream _out,
		      java.lang.String _varName,
		      int _level) {
	int sVal = CMSVersion.flowState;

	int i;
	java.lang.String fieldName = "";

	if (elements != null) {
	    for (i = 0; i < elements.length;) {
		fieldName = _varName + "" + i + "";
		elements[i].print (_out, fieldName, _level);
		i++;
		if (sVal != 0)
		{
		    break;
		}
	    }
	}
    }




    // Decodes the obfuscated field label strings, then sets the key.
    static {
	String[] encoded = { "", "" };
	String[] labels = new String[2];
	for (int n = 0; n < encoded.length; n++) {
	    char[] ca = encoded[n].toCharArray();
	    for (int i = 0; i < ca.length; i++) {
		ca[i] = (char)(ca[i] ^ (i % 5 == 0 ? 52 :
			i % 5 == 1 ? 75 : i % 5 == 2 ? 88 :
			i % 5 == 3 ? 47 : 4));
	    }
	    labels[n] = new String(ca).intern();
	}
	fieldLabels = labels;
	setKey(KeyConstants.DecodeKey);
    }

}
