package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;

/**
 * A signed document: a CMS ContentInfo that holds SignedData.
 */
public class BaseSignedData {

    private static final Asn1ObjectIdentifier SIGNED_DATA = new Asn1ObjectIdentifier(_cmsValues.id_signedData);

    protected ESignedData mSignedData;

    /** Reads a signed document; NotSignedDataException when the bytes are not one. */
    public BaseSignedData(byte[] aSignedData) throws CMSSignatureException {
        this(contentInfo(aSignedData));
    }

    public BaseSignedData(EContentInfo aContentInfo) throws CMSSignatureException {
        if (!SIGNED_DATA.equals(aContentInfo.getContentType())) {
            throw new NotSignedDataException(CMSSignatureI18n.getMsg(E_KEYS.NOT_SIGNED_DATA), null);
        }
        try {
            mSignedData = new ESignedData(aContentInfo.getContent());
        } catch (ESYAException e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_DATA_DECODE_ERROR), e);
        }
    }

    private static EContentInfo contentInfo(byte[] aSignedData) throws NotSignedDataException {
        try {
            return new EContentInfo(aSignedData);
        } catch (ESYAException e) {
            throw new NotSignedDataException(CMSSignatureI18n.getMsg(E_KEYS.NOT_SIGNED_DATA), e);
        }
    }

    public ESignedData getSignedData() {
        return mSignedData;
    }

    /** The top-level signers, each as the object of its form. */
    public List<Signer> getSignerList() {
        List<Signer> signers = new ArrayList<Signer>();
        for (int i = 0; i < mSignedData.getObject().signerInfos.elements.length; i++) {
            signers.add(ESignatureType.createSigner(SignatureParser.parse(mSignedData.getSignerInfo(i), true), this,
                    mSignedData.getSignerInfo(i)));
        }
        return signers;
    }
}
