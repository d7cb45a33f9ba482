/*
 * Represents one policy mapping: an issuer domain policy and a subject domain policy, each an
 * object identifier, encoded as a BER SEQUENCE of two OIDs. decode first clears both fields with
 * init, then requires the issuer OID and then the subject OID within the SEQUENCE length, and
 * rejects a further OID after them. encode writes the subject before the issuer so that the issuer
 * comes first in the output, and it needs both public fields non-null. PolicyMappings calls decode
 * and encode on each of its elements with explicit set to true.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyMappings_element
    extends Asn1Type
{

	public PolicyMappings_element()
    {
        init();
    }//public PolicyMappings_element ()

    /**
     * Stores the given identifiers as they are; either may be null, and encode then rejects the
     * object.
     */
    public PolicyMappings_element(Asn1ObjectIdentifier issuerDomainPolicy, Asn1ObjectIdentifier subjectDomainPolicy)
    {
        this.issuerDomainPolicy = issuerDomainPolicy;
        this.subjectDomainPolicy = subjectDomainPolicy;
    }//public PolicyMappings_element ( Asn1ObjectIdentifier issuerDomainPolicy, Asn1ObjectIdentifier subjectDomainPolicy)

	/**
	 * Builds each identifier from its arc numbers, for example {1, 2, 3}.
	 */
	public PolicyMappings_element(int[] issuerDomainPolicy, int[] subjectDomainPolicy)
	{
		this.issuerDomainPolicy = new Asn1ObjectIdentifier(issuerDomainPolicy);
		this.subjectDomainPolicy =  new Asn1ObjectIdentifier(subjectDomainPolicy);
	}//public PolicyMappings_element ( int[] issuerDomainPolicy, int[] subjectDomainPolicy)

    /**
     * Clears both identifiers; decode calls it first so a reused object does not keep values from
     * an earlier decode.
     */
    public void init()
    {
        issuerDomainPolicy = null;
        subjectDomainPolicy = null;
    }//public void init()


    /**
     * Issuer is compared before subject; a field that is null on this side matches only a null
     * field on the other.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof PolicyMappings_element))
            return false;
        PolicyMappings_element rhs = (PolicyMappings_element)obj;
        if(this.issuerDomainPolicy == null && rhs.issuerDomainPolicy != null)
            return false;
        if(this.issuerDomainPolicy != null && !this.issuerDomainPolicy.equals(rhs.issuerDomainPolicy))
            return false;
        if(this.subjectDomainPolicy == null && rhs.subjectDomainPolicy != null)
            return false;
        if(this.subjectDomainPolicy != null && !this.subjectDomainPolicy.equals(rhs.subjectDomainPolicy))
            return false;
        return true;
    }

    /**
     * Null fields are skipped, so an object with only the issuer set and one with only the subject
     * set to the same identifier both hash to 31 + h.
     */
    public int hashCode() {
        int hashCode = 1;
        if(issuerDomainPolicy != null) {
            hashCode = 31 * hashCode + issuerDomainPolicy.hashCode();
        }
        if(subjectDomainPolicy != null) {
            hashCode = 31 * hashCode + subjectDomainPolicy.hashCode();
        }
        return hashCode;
    }

    public void decode(Asn1BerDecodeBuffer dec, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int _bytesDecoded,
            _bytesRemaining;
        _bytesDecoded = 0;

        if (explicit) {
            _bytesDecoded += matchTag(dec, Asn1Tag.SEQUENCE);
        } else {
            _bytesDecoded = implicitLength;
        }

        _bytesRemaining = _bytesDecoded;
        init();
        int _bytesDecoded2 = _bytesRemaining;
        Asn1BerDecodeContext context = null;
        context = new Asn1BerDecodeContext(dec, _bytesDecoded2);
        IntHolder camh = new IntHolder();
        // Looks for a universal, primitive tag number 6, the OBJECT IDENTIFIER tag, and keeps its
        // content length in camh; without it the required issuer is reported missing.
        if (context.matchElemTag((short)0, (short)0, 6, camh, false)) {
            issuerDomainPolicy = new Asn1ObjectIdentifier();
            issuerDomainPolicy.decode(dec, true, camh.value);
        } else {
            throw new Asn1MissingRequiredException(dec, messages[0]);
        }
        // The same IntHolder is reused, and the subject OID must come straight after the issuer
        // because no optional members lie between them.
        if (context.matchElemTag((short)0, (short)0, 6, camh, false)) {
            subjectDomainPolicy = new Asn1ObjectIdentifier();
            subjectDomainPolicy.decode(dec, true, camh.value);
        } else {
            throw new Asn1MissingRequiredException(dec, messages[1]);
        }

        // If bytes remain inside the SEQUENCE, only a further OBJECT IDENTIFIER tag is rejected,
        // as an element out of order; other trailing content is not read here.
        if (!context.expired())
        {
            Asn1Tag ates = dec.peekTag();
            if (ates.equals((short)0, (short)0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }



    }//public void decode ( Asn1BerDecodeBuffer dec, boolean explicit, int implicitLength )

    public int encode(Asn1BerEncodeBuffer enc, boolean explicit)
        throws Asn1Exception
    {
        int _lenEnc;
        _lenEnc = 0;
        // Subject is written first because the buffer fills from its end, which leaves the issuer
        // before the subject in the output, the order decode expects; a missing subject is
        // reported before a missing issuer.
        if (subjectDomainPolicy != null) {
            _lenEnc += subjectDomainPolicy.encode(enc, true);
        } else {
            throw new Asn1MissingRequiredException(messages[2]);
        }

        if (issuerDomainPolicy != null) {
            _lenEnc += issuerDomainPolicy.encode(enc, true);
        } else {
            throw new Asn1MissingRequiredException(messages[3]);
        }

        if (explicit == true)
        {
            // The header covers both OID encodings; two 5-byte OIDs give content length 10, a
            // 2-byte header and a returned total of 12.
            _lenEnc += enc.encodeTagAndLength(Asn1Tag.SEQUENCE, _lenEnc);
        }

        return _lenEnc;
    }//public int encode ( Asn1BerEncodeBuffer enc, boolean explicit )

    /**
     * Prints the name with a heading text, then each non-null identifier one level deeper, issuer
     * before subject, and finally an indented empty line.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out,_level);
        _out.println(_varName+messages[4]);
        if (issuerDomainPolicy != null)
            issuerDomainPolicy.print(_out, messages[6], _level + 1);
        if (subjectDomainPolicy != null) {
            subjectDomainPolicy.print(_out, messages[5], _level + 1);
        }
        indent(_out,_level);
        _out.println("");
    }


	/**
	 * Seven texts filled by the static block: indexes 0 to 3 are missing-field errors and 4 to 6
	 * are print labels.
	 */
	private static final String[] messages;
	/**
	 * Public and read or written directly by callers; null after init until decode or a caller
	 * sets it.
	 */
	public Asn1ObjectIdentifier issuerDomainPolicy;
	public Asn1ObjectIdentifier subjectDomainPolicy;

	private static final long serialVersionUID = 55L;

    // Decodes the XOR-obfuscated message strings, then registers the runtime key
    static
    {
        // Same per-position XOR as in PolicyMappings with different constants, so position 4 falls
        // to the default case; the results are stored before setKey runs.
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char ac[] = encoded[n].toCharArray();
            for (int i = 0; i < ac.length; i++) {
                char a = ac[i];
                switch (i % 5) {
                case 0:
                    ac[i] = (char)(a ^ 0x2f);
                    break;

                case 1:
                    ac[i] = (char)(a ^ 9);
                    break;

                case 2:
                    ac[i] = (char)(a ^ 4);
                    break;

                case 3:
                    ac[i] = (char)(a ^ 0x4f);
                    break;

                default:
                    ac[i] = (char)(a ^ 0x7e);
                    break;
                }
            }
            decoded[n] = (new String(ac)).intern();
        }
        messages = decoded;
        setKey(KeyConstants.DecodeKey);
    }
}
