/*
 * Wraps a decoded CMS SignedData and turns its raw ASN.1 parts into the library's wrapper types on
 * demand: signer infos by index, embedded certificates, CRLs, OCSP responses and the encapsulated
 * content. Each getter builds fresh wrapper objects around the fields of the shared mObject, so
 * nothing is cached between calls. Certificates, CRLs and OCSP responses are picked out of CHOICE
 * arrays by their choice id. Both revocation getters walk the same array through revocationInfo(),
 * which also covers an absent crls field.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * CMS SignedData: the signers, the certificates and revocation data it carries, and its content.
 */
public class ESignedData extends BaseASNWrapper<SignedData> {

    /**
     * Format OIDs of an OtherRevocationInfoFormat, one for a full OCSPResponse and one for a bare
     * BasicOCSPResponse; getOSCPResponses decodes the octets differently for each.
     */
    private static final Asn1ObjectIdentifier OCSP_RESPONSE = new Asn1ObjectIdentifier(_cmsValues.id_ri_ocsp_response);
    private static final Asn1ObjectIdentifier OCSP_BASIC = new Asn1ObjectIdentifier(_ocspValues.id_pkix_ocsp_basic);

    public ESignedData(SignedData aSignedData) {
        super(aSignedData);
    }

    /**
     * The encoded bytes are handed to the base class together with an empty SignedData for it to
     * fill.
     */
    public ESignedData(byte[] aBytes) throws ESYAException {
        super(aBytes, new SignedData());
    }

    public ESignerInfo getSignerInfo(int aIndex) {
        // An index outside the signerInfos array throws ArrayIndexOutOfBoundsException.
        return new ESignerInfo(mObject.signerInfos.elements[aIndex]);
    }

    public List<ECertificate> getCertificates() {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        // The certificates set is optional in SignedData, so its absence yields an empty list
        // rather than null.
        if (mObject.certificates != null) {
            for (CertificateChoices choice : mObject.certificates.elements) {
                // Only the plain certificate alternative is kept; any other CertificateChoices
                // alternative is skipped.
                if (choice.getChoiceID() == CertificateChoices._CERTIFICATE) {
                    certificates.add(new ECertificate((Certificate) choice.getElement()));
                }
            }
        }
        return certificates;
    }

    public List<ECRL> getCRLs() {
        List<ECRL> crls = new ArrayList<ECRL>();
        for (RevocationInfoChoice choice : revocationInfo()) {
            if (choice.getChoiceID() == RevocationInfoChoice._CRL) {
                crls.add(new ECRL((CertificateList) choice.getElement()));
            }
        }
        return crls;
    }

    /** The OCSP responses among the other revocation data (whole responses or basic ones). */
    public List<EOCSPResponse> getOSCPResponses() {
        List<EOCSPResponse> responses = new ArrayList<EOCSPResponse>();
        for (RevocationInfoChoice choice : revocationInfo()) {
            if (choice.getChoiceID() == RevocationInfoChoice._OTHER) {
                OtherRevocationInfoFormat other = (OtherRevocationInfoFormat) choice.getElement();
                try {
                    if (OCSP_RESPONSE.equals(other.otherRevInfoFormat)) {
                        responses.add(new EOCSPResponse(other.otherRevInfo.value));
                    } else if (OCSP_BASIC.equals(other.otherRevInfoFormat)) {
                        // A bare basic response is wrapped in a new successful OCSPResponse, so
                        // both formats come back as EOCSPResponse.
                        responses.add(EOCSPResponse.getEOCSPResponse(new EBasicOCSPResponse(other.otherRevInfo.value)));
                    }
                } catch (ESYAException e) {
                    // not an OCSP response after all: left out
                }
            }
        }
        return responses;
    }

    /** The encapsulated content type and the content octets (null content when detached). */
    public EContentInfo getEncapsulatedContentInfo() {
        // A new ContentInfo is built from encapContentInfo rather than wrapping a field of the
        // SignedData.
        EContentInfo info = new EContentInfo(new ContentInfo());
        info.setContentType(mObject.encapContentInfo.eContentType);
        if (mObject.encapContentInfo.eContent != null) {
            info.setContent(mObject.encapContentInfo.eContent.value);
        }
        return info;
    }

    private RevocationInfoChoice[] revocationInfo() {
        // An absent crls field becomes an empty array, so callers can loop without a null check.
        return mObject.crls == null ? new RevocationInfoChoice[0] : mObject.crls.elements;
    }
}
