/*
 * Checks that the revocation references in a signer's unsigned revocationRefs attribute correspond
 * to the CRLs and OCSP responses in its revocationValues attribute. _check decodes both attributes
 * and compares their totals, then calls revocationRefsMatchValues, which splits the references
 * into CRL and OCSP lists and hands each list to its own matcher. Each CRL reference must find a
 * CRL with the same identifier fields and hash, and each OCSP reference a response with the same
 * producedAt, responder and, when given, hash, as long as the values hold that kind of entry. The
 * first reference that finds no match makes the check fail, and an exception during matching is
 * logged and also counts as a failure.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ERevocationValues;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ETime;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CRLListID;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.cms.CrlIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.OcspListID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 *
 * Bu kontrol çeşidi revocation referanslari ve degerlerinin uyusum icerisinde olup
 * olmadigini kontrol etmektedir
 *
 */
public class RevocationRefsValuesMatchChecker extends BaseChecker {

    /**
     * Used only to log warnings when a CRL or OCSP hash comparison throws.
     */
    protected static Logger logger = LoggerFactory.getLogger(RevocationRefsValuesMatchChecker.class);

	// strings are stored XOR-encoded with a five-value key
	private static final String OCSP_CHECK_ERROR_MESSAGE = decode("");
	private static final String CRL_CHECK_ERROR_MESSAGE = decode("");
	private static final String CHECK_PARAMETER_KEY = decode("");

	/**
	 * Builds each constant's runtime text by XOR-ing every character with a key chosen by its
	 * position modulo 5, so positions 0 and 5 share a key, as do 1 and 6, and so on. The output
	 * has the same length as the input and is interned.
	 */
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aResult) {
		boolean ret = false;

		aResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_AND_VALUES_MATCH_CHECKER), RevocationRefsValuesMatchChecker.class);

		// The comparison runs only when the parameter stored under CHECK_PARAMETER_KEY is
		// Boolean.TRUE. If it is absent, false or of another type, control falls through to the
		// success message and the method returns true without reading any attribute.
		if (Boolean.TRUE.equals(getParameters().get(CHECK_PARAMETER_KEY))) {
			List<EAttribute> attFind = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);
			ECompleteRevocationReferences eCompleteRevocationReferences = null;
			// Only the first revocationRefs attribute and its first value are decoded. A decode
			// failure adds a message and returns false without setting a status, while a missing
			// attribute sets NOTFOUND.
			if (!attFind.isEmpty()) {
				EAttribute temp = attFind.get(0);
				try {
					eCompleteRevocationReferences = new ECompleteRevocationReferences(temp.getValue(0));
				} catch (Exception ex) {
					aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_ATTRIBUTE_DECODE_ERROR), ex));
					return ret;
				}
			} else {
				aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_ATTRIBUTE_NOT_FOUND)));
				aResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
				return ret;
			}

			// The revocationValues attribute is handled the same way, so both attributes must be
			// present and decodable before any comparison.
			List<EAttribute> atRevVal = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationValues);
			ERevocationValues eRevocationValues = null;
			if (!atRevVal.isEmpty()) {
				EAttribute temp = atRevVal.get(0);
				try {
					eRevocationValues = new ERevocationValues(temp.getValue(0));
				} catch (Exception ex) {
					aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_VALUES_DECODE_ERROR), ex));
					return ret;
				}
			} else {
				aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_VALUES_ATTRIBUTE_NOT_FOUND)));
				aResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
				return ret;
			}

			// This quick count test runs first: the reference count must equal the number of OCSP
			// responses plus CRLs. For example, two references against one OCSP response and one
			// CRL go on to the detailed match, while two references against three values fail
			// here.
			if (eCompleteRevocationReferences.getRefCount() != (eRevocationValues.getBasicOCSPResponseCount() + eRevocationValues.getCRLCount())) {
				aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_UNSUCCESSFUL)));
				return false;
			}
			if (!revocationRefsMatchValues(eCompleteRevocationReferences, eRevocationValues)) {
				aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_UNSUCCESSFUL)));
				return false;
			}
		}
		// Reached either when the parameter disables the check or when both comparisons succeeded,
		// and both cases report SUCCESS.
		aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_SUCCESSFUL)));
		aResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		ret = true;

		return ret;
	}
	/**
	 * Revocation Referanslari ve degerlerinin uyusum kontrolunu yapar
	 *
	 * @param aRevocationReferences Revocation Referanslari refereutur
	 * @param aRevocationValues Revocation degerleridir
	 * @return Referans ve degerler uyum içerisinde ise true aksi halde false doner
	 */

	private boolean revocationRefsMatchValues(ECompleteRevocationReferences aRevocationReferences, ERevocationValues aRevocationValues) {
		// Each CrlOcspRef may carry CRL identifiers, OCSP identifiers or both. Each non-empty list
		// is collected on its own so the two kinds are matched against different value arrays, and
		// no other reference content is collected.
		CrlOcspRef[] crlOcspRefs = ((CompleteRevocationRefs) aRevocationReferences.getObject()).elements;

		ArrayList<CRLListID> lCRLListId = new ArrayList<CRLListID>();
		ArrayList<OcspListID> lOcspListId = new ArrayList<OcspListID>();

		for (CrlOcspRef ref : crlOcspRefs) {
			if (ref.crlids != null) {
				//if the reference contains crlids. Match with CrlVals
				if (ref.crlids.crls.elements.length != 0)
					lCRLListId.add(ref.crlids);
			}
			if (ref.ocspids != null) {
				//if the reference contains ocspIds. Match with OcspVals
				if (ref.ocspids.ocspResponses.elements.length != 0)
					lOcspListId.add(ref.ocspids);
			}
		}

		boolean crlReferencesMatch = true;
		// When the values hold no crlVals array, the CRL references are not compared and the CRL
		// side counts as matching. The OCSP side below follows the same rule for ocspVals.
		if (((RevocationValues)aRevocationValues.getObject()).crlVals != null)
			crlReferencesMatch = crlRefsMatchCrls(lCRLListId, ((RevocationValues)aRevocationValues.getObject()).crlVals.elements);

		boolean ocspReferencesMatch = true;
		if (((RevocationValues)aRevocationValues.getObject()).ocspVals != null)
			ocspReferencesMatch = ocspRefsMatchResponses(lOcspListId, ((RevocationValues)aRevocationValues.getObject()).ocspVals.elements);

		return crlReferencesMatch && ocspReferencesMatch;
	}

	/**
	 * Walks every CrlValidatedID of every collected list and requires each one to find a matching
	 * CRL in crlVals. A match only has to exist, so several references may match the same CRL.
	 */
	private boolean crlRefsMatchCrls(ArrayList<CRLListID> arlCrlListId, CertificateList[] crlVals) {
		
		CertificateList[] clCrlVals = crlVals;

		for (CRLListID crlListId : arlCrlListId) {
			CrlValidatedID[] crlValidatedIDs = crlListId.crls.elements;
			for (CrlValidatedID crlValidatedID : crlValidatedIDs) {
				OtherHash acrlHash = crlValidatedID.crlHash;
				CrlIdentifier acrlIdentifier = crlValidatedID.crlIdentifier;

                try {
                    if (!crlHashMatches(acrlHash, acrlIdentifier, clCrlVals))
                        return false;
                }
                catch (Exception ex){
                    // Any exception from identifier comparison, encoding or hashing is logged and
                    // treated as a mismatch rather than passed to the caller.
                    logger.warn(CRL_CHECK_ERROR_MESSAGE, ex);
                    return false;
                }
			}
		}
		return true;
	}

	/**
	 * Follows the CRL scheme for OCSP: each OcspResponsesID must find a response in
	 * basicOCSPResponses, and the first one that finds none returns false.
	 */
	private boolean ocspRefsMatchResponses(ArrayList<OcspListID> arlOcspListId, BasicOCSPResponse[] basicOCSPResponses) {
		
		BasicOCSPResponse[] boBasicOCSPResponses = basicOCSPResponses;

		for (OcspListID ocspListId : arlOcspListId) {
			OcspResponsesID[] ocspResponsesIDs = ocspListId.ocspResponses.elements;
			for (OcspResponsesID ocspRespsonseID : ocspResponsesIDs) {
				OtherHash aOcspRepHash = ocspRespsonseID.ocspRepHash;
				OcspIdentifier aOcspResponses = ocspRespsonseID.ocspIdentifier;

                try {
                    if (!ocspHashMatches(aOcspRepHash, aOcspResponses, boBasicOCSPResponses))
                        return false;
                } catch (Exception ex) {
                    logger.warn(OCSP_CHECK_ERROR_MESSAGE, ex);
                    return false;
                }
            }
		}
		return true;
	}

	/**
	 * Takes the expected digest and its algorithm from the OtherHash, then scans the CRLs for one
	 * whose DER encoding hashes to that digest. When present, the identifier narrows the scan to
	 * CRLs with the same issue time, issuer and CRL number; without it, every CRL is hashed.
	 */
	private boolean crlHashMatches(OtherHash acrlHash, CrlIdentifier acrlIdentifier, CertificateList[] aCrlVals) throws ESYAException {

        DigestAlg digestAlg = null;
        Asn1OctetString expectedDigest = null;

		byte[] encodedCrl;
		byte[] computedHash;

		String crlissuedTime = null;
		Name crlissuer = null;
		BigInteger crlNumber = null;

		// choice 1 is a plain SHA-1 hash
		if (acrlHash.getChoiceID() == 1) {
			expectedDigest = (Asn1OctetString) acrlHash.getElement();
			digestAlg = DigestAlg.SHA1;
		} else {
			// For the other choice, the algorithm comes from the OID in OtherHashAlgAndValue and
			// the digest from its hashValue.
			OtherHashAlgAndValue hashAlg = (OtherHashAlgAndValue) acrlHash.getElement();
			digestAlg = DigestAlg.fromOID(hashAlg.hashAlgorithm.algorithm.value);
			expectedDigest = hashAlg.hashValue;
		}

		if (acrlIdentifier != null) {
			crlissuedTime = acrlIdentifier.crlIssuedTime.value;
			crlissuer = acrlIdentifier.crlissuer;
			if (acrlIdentifier.crlNumber != null)
				crlNumber = acrlIdentifier.crlNumber.value;
		}

		for (int i = 0; i < aCrlVals.length; i++) {

			if (acrlIdentifier != null) {
				// The identifier's issue time is compared through getTime with the CRL's
				// thisUpdate wrapped in ETime, and any difference skips this CRL.
				if (acrlIdentifier.crlIssuedTime.getTime().compareTo(new ETime(aCrlVals[i].tbsCertList.thisUpdate).getTime()) != 0)
					continue;
				else {
					Name issuer = aCrlVals[i].tbsCertList.issuer;
					if (!UtilEsitlikler.esitMi(crlissuer,issuer))
						continue;
					else if (crlNumber != null) {
                        BigInteger crlNumber2 = new ECRL(aCrlVals[i]).getCRLNumber();
						if (crlNumber2 == null || !crlNumber.equals(crlNumber2))
							continue;
					}
				}
			}

			// The surviving candidate is re-encoded in DER and hashed with the reference's
			// algorithm. The first equal digest ends the search with true, and a differing one
			// lets later CRLs still be tried.
			encodedCrl = encodeCrl(aCrlVals[i]);
            computedHash = DigestUtil.digest(digestAlg, encodedCrl);
			if (Arrays.equals(expectedDigest.value, computedHash))
				return true;
		}
		return false;
	}

	/**
	 * Unlike the CRL matcher, this one compares producedAt as the raw string value and always
	 * requires the responder to match. A reference without a hash is satisfied by the first
	 * response with equal producedAt and responderID.
	 */
	private boolean ocspHashMatches(OtherHash aOcspRepHash, OcspIdentifier aOcspResponses, BasicOCSPResponse[] basicOCSPResponses) throws ESYAException {

		String producedAt = null;
        ResponderID responderID;
        DigestAlg digestAlg = null;

        String tbsProducedAt = null;
        ResponderID tbsResponderID = null;

        Asn1OctetString expectedDigest = null;

        byte[] encodedResponse;
        byte[] computedHash;

		// the hash is OPTIONAL: without it the response is matched on producedAt and responderID; choice 1 is a plain SHA-1 hash
		if (aOcspRepHash == null) {
			expectedDigest = null;
		} else if (aOcspRepHash.getChoiceID() == 1) {
			expectedDigest = (Asn1OctetString) aOcspRepHash.getElement();
			digestAlg = DigestAlg.SHA1;
		} else {
			OtherHashAlgAndValue hashAlg = (OtherHashAlgAndValue) aOcspRepHash.getElement();
			digestAlg = DigestAlg.fromOID(hashAlg.hashAlgorithm.algorithm.value);
			expectedDigest = hashAlg.hashValue;
		}
		producedAt = aOcspResponses.producedAt.value;
		responderID = aOcspResponses.ocspResponderID;

		for (int i = 0; i < basicOCSPResponses.length; i++) {
			tbsProducedAt = basicOCSPResponses[i].tbsResponseData.producedAt.value;

			if (!tbsProducedAt.equals(producedAt))
				continue;
			tbsResponderID = basicOCSPResponses[i].tbsResponseData.responderID;
			if (!UtilEsitlikler.esitMi(responderID, tbsResponderID))
				continue;
			if (expectedDigest == null)
				return true;

			// Only responses that passed both filters are encoded and hashed. If this digest
			// differs, a later response may still match.
			encodedResponse = encodeResponse(basicOCSPResponses[i]);
			computedHash = DigestUtil.digest(digestAlg, encodedResponse);

			if (Arrays.equals(expectedDigest.value, computedHash))
				return true;
		}
		return false;
	}

	/**
	 * DER-encodes the CRL into a fresh buffer and returns the encoded bytes, which crlHashMatches
	 * feeds to the digest.
	 */
	private byte[] encodeCrl(CertificateList acrl) throws Asn1Exception {
		Asn1DerEncodeBuffer asn1DerEncodeBuffer = new Asn1DerEncodeBuffer();
		acrl.encode(asn1DerEncodeBuffer);
		return asn1DerEncodeBuffer.getMsgCopy();
	}
	
	/**
	 * DER-encodes the OCSP response the same way, supplying the bytes that ocspHashMatches hashes.
	 */
	private byte[] encodeResponse(BasicOCSPResponse aBasicOCSPResponse) throws Asn1Exception 
	{
		Asn1DerEncodeBuffer asn1DerEncodeBuffer = new Asn1DerEncodeBuffer();
		aBasicOCSPResponse.encode(asn1DerEncodeBuffer);
		return asn1DerEncodeBuffer.getMsgCopy();
	}
}
