/*
 * Works out which certificates, CRLs and OCSP responses in a signer's SignedData are not covered
 * by the ATSHashIndex of its latest archive-timestamp-v3 attribute. checkATSHashIndex drives the
 * work, and each call replaces the three list fields, which are the state shared by all methods
 * here. Each collect method DER-encodes the matching SignedData elements one at a time, digests
 * them with the index's hash algorithm, and keeps those whose digest is absent from the index. If
 * any step throws, the lists are instead filled with every value held in the SignedData,
 * unfiltered.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EATSHashIndex;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class ATSHashIndexCollector {

	protected static Logger logger = LoggerFactory.getLogger(ATSHashIndexCollector.class);

	/**
	 * Results of the last checkATSHashIndex call; before any call, these three lists are empty.
	 */
	List<ECertificate> certificates = new ArrayList<>();
	List<ECRL> crls = new ArrayList<>();
	List<EBasicOCSPResponse> ocspResponses = new ArrayList<>();	
	
	/**
	 * Fills the three lists, either filtered against the hash index or, on any exception, with the
	 * full SignedData contents.
	 */
	public void checkATSHashIndex(Signer aSigner) {
	   
		
	    try {
	        List<EAttribute> attributes = aSigner.getSignerInfo().getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3);

	        // Uses the last archive-timestamp-v3 attribute in the list. If there is none, the
	        // lookup throws and the catch branch runs the fallback.
	        EContentInfo contentInfo = new EContentInfo(attributes.get(attributes.size() - 1).getValue(0));

	        ESignedData signedData = new ESignedData(contentInfo.getContent());
	        
	        // Reads the ATSHashIndex from the first signer of the timestamp token and takes its
	        // first value.
	        EAttribute attributeAtsHashIndex = signedData.getSignerInfo(0).getUnsignedAttribute(AttributeOIDs.id_aa_ATSHashIndex).get(0);
	        EATSHashIndex estsHashIndex = new EATSHashIndex(attributeAtsHashIndex.getValue(0));
	        
	        // These assignments run in order, so a throw in a later collect call would leave
	        // earlier fields filtered. The fallback then overwrites all three, so the fields stay
	        // consistent.
	        certificates = collectCertificates(aSigner, estsHashIndex);	       
	        crls = collectCRLs(aSigner, estsHashIndex);
	        ocspResponses = collectOCSPResponses(aSigner, estsHashIndex);	        
	    
	    } catch (Exception e) {
	    	 logger.error(errorMessage, e);
	    	collectFromSignedData(aSigner);
	    }
	}
	
	private void collectFromSignedData(Signer aSigner) {
		// The fallback copies the complete certificate and CRL lists and unwraps each full OCSP
		// response to its basic response.
		certificates = aSigner.getBaseSignedData().getSignedData().getCertificates();
		crls = aSigner.getBaseSignedData().getSignedData().getCRLs();
		
		List<EBasicOCSPResponse> ocspResponseList = new ArrayList<>();
		for(EOCSPResponse oscpResp : aSigner.getBaseSignedData().getSignedData().getOSCPResponses()){
			ocspResponseList.add(oscpResp.getBasicOCSPResponse());
		}			
		ocspResponses = ocspResponseList;
		
	}
	
	/**
	 * Returns the certificates whose digest is absent from the index's certificate list; the
	 * result is empty when the SignedData has no certificate set.
	 */
	private List<ECertificate> collectCertificates(Signer aSigner, EATSHashIndex estsHashIndex) throws ESYAException {

		List<ECertificate> certificatesNotInHashIndex = new ArrayList<>();
		List<Asn1OctetString> certificatesHashIndex = Arrays.asList(estsHashIndex.getCertificatesHashIndex());
		DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(estsHashIndex.gethashIndAlgorithm());		

		Asn1DerEncodeBuffer asnBuffer = new Asn1DerEncodeBuffer();
		
		SignedData signedData = aSigner.getBaseSignedData().getSignedData().getObject();
		
		if (signedData.certificates == null || signedData.certificates.elements == null)
            return certificatesNotInHashIndex;
       
		for (CertificateChoices cert : signedData.certificates.elements) {
			
			// Only the plain certificate choice is hashed and returned; any other choice is
			// dropped from the result.
			if(cert == null || cert.getChoiceID() != CertificateChoices._CERTIFICATE) {
				continue;
			}
			
			// The single buffer is reused for every element, so reset must follow each digest;
			// otherwise the next encoding would share the buffer with the previous one.
			cert.encode(asnBuffer);
			
			Asn1OctetString hash = new Asn1OctetString(DigestUtil.digest(digestAlg, asnBuffer.getMsgCopy()));			
			
			asnBuffer.reset();
			
			if (certificatesHashIndex.contains(hash)) {
				continue;
			}
			
			certificatesNotInHashIndex.add(new ECertificate((Certificate)cert.getElement()));
		}
		
		return certificatesNotInHashIndex;		
	}

	/**
	 * Handles only choice ID 1 of the revocation choices, which is cast to CertificateList below,
	 * and filters it against the CRL hash list.
	 */
	private List<ECRL> collectCRLs(Signer aSigner, EATSHashIndex estsHashIndex) throws ESYAException {

		List<ECRL> certificateRevocationListNotInHashIndex = new ArrayList<>();
		List<Asn1OctetString> crlsHashIndex = Arrays.asList(estsHashIndex.getCrlsHashIndex());
		DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(estsHashIndex.gethashIndAlgorithm());		

		Asn1DerEncodeBuffer asnBuffer = new Asn1DerEncodeBuffer();
		
		SignedData signedData = aSigner.getBaseSignedData().getSignedData().getObject();
		
		if (signedData.crls == null || signedData.crls.elements == null)
            return certificateRevocationListNotInHashIndex;
       
		for (RevocationInfoChoice crl : signedData.crls.elements) {
			
			if(crl == null || crl.getChoiceID() != 1) {
				continue;
			}
			
			crl.encode(asnBuffer);
			
			Asn1OctetString hash = new Asn1OctetString(DigestUtil.digest(digestAlg, asnBuffer.getMsgCopy()));
			
			asnBuffer.reset();
			
			if (crlsHashIndex.contains(hash)) {
				continue;
			}
			
			certificateRevocationListNotInHashIndex.add(new ECRL((CertificateList)crl.getElement()));
		}
		
		return certificateRevocationListNotInHashIndex;		
	}

	/**
	 * Scans the same revocation choices for choice ID 2 (other-format revocation info) and
	 * compares their digests with the index's CRL hash list. It keeps entries whose format OID
	 * marks either a full OCSP response or a basic one.
	 */
	private List<EBasicOCSPResponse> collectOCSPResponses(Signer aSigner, EATSHashIndex estsHashIndex) throws ESYAException {

		List<EBasicOCSPResponse> ocspResponsesNotInHashIndex = new ArrayList<>();
		List<Asn1OctetString> crlsHashIndex = Arrays.asList(estsHashIndex.getCrlsHashIndex());
		DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(estsHashIndex.gethashIndAlgorithm());		

		Asn1DerEncodeBuffer asnBuffer = new Asn1DerEncodeBuffer();
		
		SignedData signedData = aSigner.getBaseSignedData().getSignedData().getObject();
			
		List<EOCSPResponse> eOCSPResponses = new ArrayList<>();
		
		if (signedData.crls != null && signedData.crls.elements != null) {
			
			for (RevocationInfoChoice crl : signedData.crls.elements) {
				
				if(crl == null || crl.getChoiceID() != 2) {
					continue;
				}
				
				crl.encode(asnBuffer);
				
				Asn1OctetString hash = new Asn1OctetString(DigestUtil.digest(digestAlg, asnBuffer.getMsgCopy()));
				
				asnBuffer.reset();
				
				if (crlsHashIndex.contains(hash)) {
					continue;
				}
				
				OtherRevocationInfoFormat otherRevInfo = (OtherRevocationInfoFormat) crl.getElement();
				
				// Full OCSP responses are gathered separately and unwrapped to their basic
				// responses after the loop. Basic responses are added directly. An entry with any
				// other format OID is skipped.
				if(otherRevInfo.otherRevInfoFormat.equals(new Asn1ObjectIdentifier(_cmsValues.id_ri_ocsp_response))) {
					
					eOCSPResponses.add(new EOCSPResponse(otherRevInfo.otherRevInfo.value));
					
				}else if(otherRevInfo.otherRevInfoFormat.equals(new Asn1ObjectIdentifier(_ocspValues.id_pkix_ocsp_basic))) {
					
					ocspResponsesNotInHashIndex.add(new EBasicOCSPResponse(otherRevInfo.otherRevInfo.value));
					
				}
			}
			
		}
		
		// With no full responses to unwrap, only the directly added basic responses are returned.
		if(eOCSPResponses == null || eOCSPResponses.size() == 0) {
			return ocspResponsesNotInHashIndex;
		}
		
		for(EOCSPResponse e : eOCSPResponses) {			
			ocspResponsesNotInHashIndex.add(e.getBasicOCSPResponse());			
		}
		
		return ocspResponsesNotInHashIndex;		
	}

	/**
	 * Message logged when checkATSHashIndex falls back; it is set once by the static block below.
	 */
	private static final String errorMessage;

	// Decodes the log message with a repeating XOR key
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with period five by position; for example, index 7 gives 7 % 5 = 2
			// and so uses key 44.
			switch (i % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning gives the pooled String instance for this text.
		errorMessage = new String(chars).intern();
	}

}
