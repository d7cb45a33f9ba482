/*
 * Wraps a certificate's subject directory attributes so they can be built from attribute wrappers,
 * searched by attribute OID and rendered as text. toString sends each attribute to
 * describeAttribute, which picks a decoder by the attribute's OID; the decoders each DER-encode
 * every open-type value and decode those bytes again as the concrete ASN.1 type before reading its
 * text. Decoding failures are wrapped in ESYAException by the decoders and only logged by
 * describeAttribute and getRoleSyntax, so callers get an empty string or null instead of an
 * exception. The wrapper can also be turned into a certificate extension through toExtension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes> {
	
    private static final Logger logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);

    public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aObject) {
	    super(aObject);
    }
    
    public ESubjectDirectoryAttributes(EAttribute[] aAttributes) 
    {
	    super(new SubjectDirectoryAttributes());
	    // Each EAttribute is unwrapped to its underlying Attribute, so the new object holds the
	    // same attributes in the same order.
	    mObject.elements = (Attribute[]) unwrapArray(aAttributes);
    }

    /**
     * Produces one line per attribute; an attribute whose OID is not recognised, or whose values
     * fail to decode, still adds an empty line. With no elements the result is an empty string.
     */
    @Override
    public String toString() {
	    StringBuilder ret = new StringBuilder();

        if (mObject.elements != null) {
            for (Attribute attr : mObject.elements) {
                ret.append(describeAttribute(attr)).append("\n");
            }
	    }
	    return ret.toString();
    }
    
    /**
     * Linear search that returns every value of the first attribute whose type equals aOID, or
     * null when no attribute matches.
     */
    public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier aOID) throws IOException, Asn1Exception
    {
	    Attribute[] attrs = ((SubjectDirectoryAttributes)getObject()).elements;
        for (Attribute attr : attrs) {
            if (attr.type.equals(aOID)) {
                return attr.values.elements;
            }
        }
	    return null;
    }
    
    /**
     * Only the first value of the role attribute is used; its raw open-type bytes are decoded by
     * ERoleSyntax. Any failure is logged and turned into null, the same result as a missing
     * attribute.
     */
    public ERoleSyntax getRoleSyntax(){
	    try {
	        Asn1OpenType[] values = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
	        if (values == null)
	            return null;
            return new ERoleSyntax(values[0].value);
	    } catch (Exception e) {
		    logger.error(messages[2], e);
		    return null;
	    }
    }
   
    /**
     * ret is assigned only after the whole label-plus-values expression succeeds, so a decoding
     * error leaves it "" and the method returns an empty description.
     */
    private String describeAttribute(Attribute attr)
    {
	    Asn1ObjectIdentifier oid = attr.type;
	    Asn1OpenType[] values = attr.values.elements;
	    String ret = "";
	    try
	    {
		    if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship))
			    ret = CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + messages[7] + joinPrintableStrings(values);
		    else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence))
			    ret = CertI18n.message(CertI18n.COUNTRYRESIDENCE) + messages[6] + joinPrintableStrings(values);
		    else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth))
			    ret = CertI18n.message(CertI18n.DATEOFBIRTH) + messages[8] + formatDates(values);
		    else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_gender))
			    ret = CertI18n.message(CertI18n.GENDER) + messages[5] + joinPrintableStrings(values);
		    else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth))
			    ret = CertI18n.message(CertI18n.PLACEOFBIRTH) + messages[9] + joinDirectoryStrings(values);
		    else if (oid.equals(UtilSubjectDirectoryAttr.oid_at_role))
			    ret = CertI18n.message(CertI18n.ROLE) + messages[4] + formatRoleNames(values);
	    }
	    catch (Exception ex)
	    {
		    logger.warn(messages[3], ex);
	    }
	    return ret;
    }
    
    /**
     * The open type is encoded back to DER and then decoded as a PrintableString, which turns the
     * stored bytes into a typed value. Several values are joined with no separator, so two values
     * "TR" and "DE" give "TRDE".
     */
    private String joinPrintableStrings(Asn1OpenType[] values) throws ESYAException
    {
	    try
	    {
		    String ret = "";
		    for (Asn1OpenType value : values) {
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                value.encode(buffer);
                Asn1PrintableString asnStr = new Asn1PrintableString();
                Asn1DerDecodeBuffer decodeBuf = new Asn1DerDecodeBuffer(buffer.getMsgCopy());
                asnStr.decode(decodeBuf);
                ret += asnStr.value;
            }
		    return ret;
	    } catch (Exception ex) {
		    throw new ESYAException(ex);
	    }
    }
    
    private String formatDates(Asn1OpenType[] values) throws ESYAException
    {
	    try
	    {
		    String ret = "";
		    for (Asn1OpenType value : values) {
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                value.encode(buffer);
                Asn1GeneralizedTime asnTime = new Asn1GeneralizedTime();
                Asn1DerDecodeBuffer decodeBuf = new Asn1DerDecodeBuffer(buffer.getMsgCopy());
                asnTime.decode(decodeBuf);
                // messages[0] is used as the SimpleDateFormat pattern, and a new formatter is made
                // for each value. Several dates are joined with no separator.
                ret += new SimpleDateFormat(messages[0]).format(asnTime.getTime().getTime());
            }
		    return ret;
	    }
	    catch (Exception ex)
	    {
		    throw new ESYAException(ex);
	    }
    }
    
    private String joinDirectoryStrings(Asn1OpenType[] values) throws ESYAException
    {
	    try
	    {
		    String ret = "";
		    for (Asn1OpenType value : values) {
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                value.encode(buffer);
                DirectoryString asnStr = new DirectoryString();
                Asn1DerDecodeBuffer decodeBuf = new Asn1DerDecodeBuffer(buffer.getMsgCopy());
                asnStr.decode(decodeBuf);
                // The DirectoryString choice ID selects which string type the element is cast to,
                // so the ID and the cast must stay in step.
                switch (asnStr.getChoiceID()) {
                    case 1: // UTF8String
                        ret += ((Asn1UTF8String) asnStr.getElement()).value;
                        break;
                    case 2: // PrintableString
                        ret += ((Asn1PrintableString) asnStr.getElement()).value;
                        break;
                    case 3: // TeletexString
                        ret += ((Asn1T61String) asnStr.getElement()).value;
                        break;
                    case 4: // UniversalString
                        ret += ((Asn1UniversalString) asnStr.getElement()).value;
                        break;
                    case 5: // BMPString
                        ret += ((Asn1BMPString) asnStr.getElement()).value;
                        break;
                    default:
                        // This exception is caught by the enclosing catch and wrapped once more,
                        // so callers get an ESYAException whose cause is this one.
                        throw new ESYAException(messages[1]);
                }
            }
		    return ret;
	    }
	    catch (Exception ex)
	    {
		    throw new ESYAException(ex);
	    }
    }

    private String formatRoleNames(Asn1OpenType[] values) throws ESYAException
    {
	    try
	    {
		    String ret = "";
		    for (Asn1OpenType value : values) {
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                value.encode(buffer);
                RoleSyntax asnStr = new RoleSyntax();
                Asn1DerDecodeBuffer decodeBuf = new Asn1DerDecodeBuffer(buffer.getMsgCopy());
                asnStr.decode(decodeBuf);
                // Only a roleName that is a registeredID adds text; any other GeneralName choice
                // adds nothing. Each arc is followed by a space, so the OID {2, 5, 4, 72} gives "2
                // 5 4 72 ".
                GeneralName genName = asnStr.roleName;
                // choice 9 is registeredID
                if (genName.getChoiceID() == 9) {
                    Asn1ObjectIdentifier oid = (Asn1ObjectIdentifier) genName.getElement();
                    int[] oidArray = oid.value;
                    ret += "";
                    for (int i : oidArray) {
                        ret += i + " ";
                    }
                    ret += "";
                }
            }
		    return ret;
	    }
	    catch (Exception ex)
	    {
		    throw new ESYAException(ex);
	    }
    }
    
    /**
     *  Subject Directory Attributes extension icerigini CertificateExtension dondurur, 
     */
    public EExtension toExtension(boolean aCritic) throws ESYAException 
    {
    	// The extension is built from this wrapper, so its value is the DER form of the current
    	// attribute list.
    	return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes, aCritic, this);		
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        int[] key = {77, 73, 108, 123, 89};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
    
    private static final String[] messages = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };
}
