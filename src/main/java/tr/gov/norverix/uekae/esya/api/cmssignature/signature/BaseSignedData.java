/*
 * Wraps a CMS SignedData that is either parsed from a ContentInfo whose content type must be
 * signed data, or created empty. An empty document needs addContent before addSigner can sign it.
 * addSigner builds and optionally time-stamps a complete SignerInfo before it changes the shared
 * mSignedData. getSignerList and getEncoded read that same state, and getSignerList builds new
 * Signer objects on each call.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfos;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * A signed document: a CMS ContentInfo that holds SignedData.
 */
public class BaseSignedData {

    /**
     * Compared with the parsed content type, and written back as the content type by getEncoded.
     */
    private static final Asn1ObjectIdentifier SIGNED_DATA = new Asn1ObjectIdentifier(_cmsValues.id_signedData);
    /**
     * Content type given to the encapsulated content both by the empty constructor and by
     * addContent.
     */
    private static final Asn1ObjectIdentifier DATA = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 7, 1});

    protected ESignedData mSignedData;

    /** A new signed document, without content or signers yet. */
    public BaseSignedData() {
        // Version 1, with no digest algorithms, content type data without content, no certificates
        // or CRLs, and no signers; addSigner refuses this until addContent is called.
        mSignedData = new ESignedData(new SignedData(1, new DigestAlgorithmIdentifiers(0), new EncapsulatedContentInfo(DATA),
                null, null, new SignerInfos(0)));
    }

    /** Reads a signed document; NotSignedDataException when the bytes are not one. */
    public BaseSignedData(byte[] aSignedData) throws CMSSignatureException {
        // Decoding goes through a static helper because the call to this must come first in a
        // constructor. The helper's failure becomes NotSignedDataException with the cause kept.
        this(contentInfo(aSignedData));
    }

    public BaseSignedData(EContentInfo aContentInfo) throws CMSSignatureException {
        if (!SIGNED_DATA.equals(aContentInfo.getContentType())) {
            throw new NotSignedDataException(CMSSignatureI18n.getMsg(E_KEYS.NOT_SIGNED_DATA), null);
        }
        try {
            // A signed-data type whose content fails to decode gives a plain
            // CMSSignatureException, not NotSignedDataException, so the two cases can be told
            // apart.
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
        // Each SignerInfo is parsed as a document signer, so its form comes from its unsigned
        // attributes and the policy identifier; the list keeps the SignerInfo order.
        for (int i = 0; i < mSignedData.getObject().signerInfos.elements.length; i++) {
            signers.add(ESignatureType.createSigner(SignatureParser.parse(mSignedData.getSignerInfo(i), true), this,
                    mSignedData.getSignerInfo(i)));
        }
        return signers;
    }

    /** Puts the content inside the document (content type data). */
    public void addContent(byte[] aContent) {
        mSignedData.getObject().encapContentInfo = new EncapsulatedContentInfo(DATA, new Asn1OctetString(aContent));
    }

    /**
     * Adds a top-level signer over the content inside: TYPE_BES (content type, signing time,
     * message digest and signing certificate v2 signed attributes, signed with the signer) or
     * TYPE_EST (the same with a signature time-stamp from the server of the settings). When this
     * fails, the document stays as it was.
     */
    public Signer addSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner, TSSettings aTSSettings)
            throws CMSSignatureException {
        SignedData signedData = mSignedData.getObject();
        if (aType != ESignatureType.TYPE_BES && aType != ESignatureType.TYPE_EST) {
            // Forms other than BES and EST are refused before anything is built or changed.
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TYPE_NOT_SUPPORTED, aType.name()));
        }
        if (signedData.encapContentInfo.eContent == null) {
            // Content held outside the document (eContent null) cannot be signed here, because the
            // message digest is taken over the bytes inside.
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.NO_CONTENT_TO_SIGN));
        }
        SignatureAlg alg = aSigner.getSignatureAlgorithm();
        AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(alg.getDigestAlg().getOID());
        SignerInfo signerInfo;
        try {
            Asn1UTCTime now = new Asn1UTCTime();
            now.setTime(Calendar.getInstance());
            // The four attributes are DER encoded in this order and signed as one block. The
            // message digest uses the signature's digest algorithm, but the signing certificate
            // hash is always SHA-256 of the certificate's encoding.
            SignedAttributes signed = new SignedAttributes(new Attribute[] {
                    attribute(AttributeOIDs.id_contentType, signedData.encapContentInfo.eContentType),
                    attribute(AttributeOIDs.id_signingTime, now),
                    attribute(AttributeOIDs.id_messageDigest,
                            new Asn1OctetString(DigestUtil.digest(alg.getDigestAlg(), signedData.encapContentInfo.eContent.value))),
                    attribute(AttributeOIDs.id_aa_signingCertificateV2, new SigningCertificateV2(new _SeqOfESSCertIDv2(
                            new ESSCertIDv2[] {new ESSCertIDv2(DigestUtil.digest(DigestAlg.SHA256, aCertificate.getEncoded()))})))});
            IssuerAndSerialNumber id = new IssuerAndSerialNumber(aCertificate.getObject().tbsCertificate.issuer,
                    aCertificate.getObject().tbsCertificate.serialNumber);
            Asn1OpenType rsaNull = new Asn1OpenType();
            // Pre-encoded parameters for the signature algorithm identifier, used only when the
            // asymmetric algorithm is RSA; for other algorithms the parameters are left null.
            rsaNull.value = new byte[] {5, 0};
            // The signer signs the DER encoding of the signed attribute set, not the content
            // itself; the content is covered through the message digest attribute.
            signerInfo = new SignerInfo(1, new SignerIdentifier(SignerIdentifier._ISSUERANDSERIALNUMBER, id), digestAlg, signed,
                    new AlgorithmIdentifier(new Asn1ObjectIdentifier(alg.getOID()), alg.getAsymmetricAlg() == AsymmetricAlg.RSA ? rsaNull : null),
                    aSigner.sign(der(signed)), null);
        } catch (ESYAException e) {
            // Nothing in mSignedData has been changed yet, so a failure here leaves the document
            // as it was.
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_ERROR), e);
        }
        if (aType == ESignatureType.TYPE_EST) {
            try {
                // The time-stamp is requested over the raw signature value bytes and stored as the
                // only unsigned attribute; aTSSettings is read only on this path.
                EContentInfo token = new TSClient().timestamp(signerInfo.signature.value, aTSSettings);
                signerInfo.unsignedAttrs = new UnsignedAttributes(new Attribute[] {
                        attribute(AttributeOIDs.id_aa_signatureTimeStampToken, token.getObject())});
            } catch (ESYAException e) {
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_ERROR), e);
            }
        }
        // Algorithms are matched by OID: with SHA-256 already listed, a second SHA-256 signer
        // leaves the list at its current length.
        if (Arrays.stream(signedData.digestAlgorithms.elements).noneMatch(a -> a.algorithm.equals(digestAlg.algorithm))) {
            signedData.digestAlgorithms.elements = append(signedData.digestAlgorithms.elements, digestAlg);
        }
        // The signer's certificate is added only when not already present; with no certificate set
        // yet, a new set holding just this certificate is made, otherwise it is appended.
        if (!mSignedData.getCertificates().contains(aCertificate)) {
            CertificateChoices certificate = new CertificateChoices();
            certificate.set_certificate(aCertificate.getObject());
            signedData.certificates = new CertificateSet(signedData.certificates == null
                    ? new CertificateChoices[] {certificate} : append(signedData.certificates.elements, certificate));
        }
        // The signer is appended last, after the signing and time-stamp steps that can throw, so a
        // failed call leaves no partial signer behind.
        signedData.signerInfos.elements = append(signedData.signerInfos.elements, signerInfo);
        // The returned signer wraps the same SignerInfo object just appended, with the requested
        // form rather than a parsed one.
        return ESignatureType.createSigner(aType, this, new ESignerInfo(signerInfo));
    }

    /** The document: a ContentInfo holding the SignedData, in DER. */
    public byte[] getEncoded() {
        // A new ContentInfo is built on each call from the current SignedData, so later changes
        // show up in the next encoding.
        EContentInfo contentInfo = new EContentInfo(new ContentInfo());
        contentInfo.setContentType(SIGNED_DATA);
        contentInfo.setContent(mSignedData.getEncoded());
        return contentInfo.getEncoded();
    }

    private static Attribute attribute(Asn1ObjectIdentifier aType, Asn1Type aValue) {
        Asn1OpenType value = new Asn1OpenType();
        value.value = der(aValue);
        return new Attribute(aType, new _SetOfAttributeValue(new Asn1OpenType[] {value}));
    }

    private static byte[] der(Asn1Type aValue) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        aValue.encode(buffer);
        return buffer.getMsgCopy();
    }

    private static <T> T[] append(T[] aArray, T aElement) {
        // Copies into an array one longer and puts the element last: an array of 2 becomes 3 with
        // the element at index 2, and an empty array becomes a one-element array.
        T[] longer = Arrays.copyOf(aArray, aArray.length + 1);
        longer[aArray.length] = aElement;
        return longer;
    }
}
