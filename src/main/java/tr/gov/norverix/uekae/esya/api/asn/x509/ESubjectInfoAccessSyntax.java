/*
 * Builds and wraps the subject information access extension, a list of access descriptions that
 * each pair an access-method OID with a URI location. The array constructor makes one description
 * per index, and toExtension turns the result into a certificate extension under the subject info
 * access OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax> implements ExtensionType {

    private final static String mismatchMessage = decode("");

    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aObject) {
	    super(aObject);
    }
    
    /**
     * metodlar[i] and yerler[i] form pair i, so both arrays must have the same length. For
     * example, two method OIDs with two URIs give two descriptions, and a length mismatch throws
     * before anything is built.
     */
    public ESubjectInfoAccessSyntax(int[][]metodlar,String[] yerler) throws ESYAException {
	    super(new SubjectInfoAccessSyntax());
	    if(metodlar.length != yerler.length){
		    throw new ESYAException(mismatchMessage);
	    }
	    AccessDescription[] elements = new AccessDescription[metodlar.length];
	    for (int i = 0; i < metodlar.length; i++) {
		    GeneralName gName = new GeneralName();
		    gName.set_uniformResourceIdentifier(new Asn1IA5String(yerler[i]));
		    AccessDescription desc = new AccessDescription(metodlar[i],gName);
		    elements[i] = desc;
	    }

	    // Replaces the empty SubjectInfoAccessSyntax set up by super with one that holds the
	    // finished descriptions.
	    this.mObject = new SubjectInfoAccessSyntax(elements);
    }
    
    /**
     *  Subject Info Access extension icerigini CertificateExtension dondurur, 
     */
    @Override
    public EExtension toExtension(boolean aCritic) throws ESYAException 
    {
    	return new EExtension(EExtensions.oid_pe_subjectInfoAccess, aCritic, this);		
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        int[] key = {45, 54, 41, 61, 108};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
