package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestInfo extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier digestAlgorithm;
    public Asn1OctetString digest;

    private static final String[] fieldLabels;



    public DigestInfo() {
	super();

	init();
    }

    public DigestInfo(AlgorithmIdentifier digestAlgorithm_, Asn1OctetString digest_) {
	super();

	digestAlgorithm = digestAlgorithm_;
	digest = digest_;
    }

    public DigestInfo(AlgorithmIdentifier digestAlgorithm_, byte[] digest_) {
	super();

	digestAlgorithm = digestAlgorithm_;
	digest = new Asn1OctetString (digest_);
    }

    public void init() {
	digestAlgorithm = null;
	digest = null;

    }

    /**
     * BER decodes a ASN.1 DigestInfo type from the specified input stream.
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
	    if (!ctx1.matchElemTag ((short)0, (short)32, 16, defLen, false)) {
		throw new Asn1MissingRequiredException (decodeBuffer, fieldLabels[3]);
	    }
	    digestAlgorithm = new AlgorithmIdentifier ();
	    digestAlgorithm.decode (decodeBuffer, true, defLen.value);

	    if (sVal != 0)
	    {
		throw new Asn1MissingRequiredException (decodeBuffer, fieldLabels[3]);
	    }
	    
	    try {
		if (!ctx1.matchElemTag ((short)0, (short)0, 4, defLen, false)) {
		    throw new Asn1MissingRequiredException (decodeBuffer, fieldLabels[2]);
		}
		digest = new Asn1OctetString ();
		digest.decode (decodeBuffer, true, defLen.value);

		if (sVal != 0) {
		    throw new Asn1MissingRequiredException (decodeBuffer, fieldLabels[2]);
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
		if (tag.equals ((short)0, (short)32, 16) || tag.equals ((short)0, (short)0, 4)) {
		    throw new Asn1SeqOrderException ();
		}
	    }

	if (! explicit || explicitLen != -9999) 

	    return;         // done
	matchTag (decodeBuffer, Asn1Tag.EOC);
	}
	catch (Asn1Exception ex) {
	    throw ex;
	}
    }

    /**
     * BER encodes a ASN.1 DigestInfo type to the specified encode buffer.
     *
     * @param encodeBuffer Output stream buffer of BER encoded DigestInfo data.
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
	    if (digest == null) {
		throw new Asn1MissingRequiredException (fieldLabels[0]);
	    }

	    explicitLen += digest.encode (encodeBuffer, true);

	    if (sVal != 0)
	    {
		throw new Asn1MissingRequiredException (fieldLabels[0]);
	    }

	    if (digestAlgorithm == null) {
		throw new Asn1MissingRequiredException (fieldLabels[1]);
	    }

	    explicitLen += digestAlgorithm.encode (encodeBuffer, true);

	    if (sVal != 0)
	    {
		throw new Asn1MissingRequiredException (fieldLabels[1]);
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
     * @param _varName ASN.1 DigestInfo variable name string.
     * @param _level Current level of ASN.1 Sequence type output.
     */
    @Override
    public void print(PrintStream _out,
		      java.lang.String _varName,
		      int _level) {
	try {
	    indent (_out, _level);
	    _out.println
		(_varName + fieldLabels[6]);

	    if (digestAlgorithm != null) {
		digestAlgorithm.print (_out, fieldLabels[5], _level + 1);
	    }
	}
	catch (Asn1MissingRequiredException ex) {
	    throw ex;
	}

	try {
	    if (digest != null) {
		digest.print (_out, fieldLabels[4], _level + 1);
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
	String[] encoded = { "", "", "", "", "", "", "" };
	String[] labels = new String[7];
	for (int n = 0; n < encoded.length; n++) {
	    char[] ca = encoded[n].toCharArray();
	    for (int i = 0; i < ca.length; i++) {
		ca[i] = (char)(ca[i] ^ (i % 5 == 0 ? 37 :
			i % 5 == 1 ? 2 : i % 5 == 2 ? 39 :
			i % 5 == 3 ? 71 : 2));
	    }
	    labels[n] = new String(ca).intern();
	}
	fieldLabels = labels;
	setKey(KeyConstants.DecodeKey);
    }
}
