/*
 * Validates the signature of a time-stamp token held as an ESignedData by building a Signer for
 * the token's first SignerInfo and running a crypto checker, a message-digest attribute checker
 * and a signing-certificate attribute checker against it. The token's signed data is re-wrapped in
 * a signed-data ContentInfo so that a BaseSignedData and then a concrete Signer can be created. If
 * building the Signer throws, the result is UNSUCCESS. Otherwise every sub-checker's result is
 * attached to the caller's result, and SUCCESS is set only if all three pass.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.SignatureParser;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;

public class TimeStampSignatureChecker extends BaseChecker {
    /**
     * Shared by all instances and assigned in the static block, so it is ready before any check
     * runs.
     */
    protected static Logger logger;
    /**
     * The time-stamp token's signed data, set once by the constructor and read by each call to
     * _check.
     */
    private ESignedData signedData = null;
    /**
     * Index 2 is the warning text logged when building the signer fails. Index 3 is the parameter
     * key for the signed data. Indexes 0 and 1 are the keys under which a certificate is passed.
     */
    private static final String[] STRINGS;

    static {
        // encoded strings, decoded once at class load
        STRINGS = new String[] {decode(""), decode(""), decode(""), decode("")};
        logger = LoggerFactory.getLogger(TimeStampSignatureChecker.class);
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5. For example,
     * index 7 gives 7 % 5 = 2, so that character uses key 55. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TimeStampSignatureChecker(ESignedData aSD)
    {
        signedData = aSD;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_SIGNATURE_CHECKER), TimeStampSignatureChecker.class);
        CryptoChecker cryptoChecker = new CryptoChecker();
        MessageDigestAttrChecker digestAttrChecker = new MessageDigestAttrChecker();
        SigningCertificateAttrChecker scAttrChecker = new SigningCertificateAttrChecker();
        List<Checker> checkers = new ArrayList<Checker>();
        checkers.add(cryptoChecker);
        checkers.add(digestAttrChecker);
        checkers.add(scAttrChecker);

        Signer tsSinger = null;
        // Only the first SignerInfo of the token is examined, and the Signer built below is the
        // one checked, not the aSigner argument.
        ESignerInfo esi = signedData.getSignerInfo(0);
        try {
            // The parsed signature type decides which concrete Signer class createSigner builds on
            // the next lines.
            ESignatureType tsType = SignatureParser.parse(esi, false);
            EContentInfo oContentInfoBase = new EContentInfo(new ContentInfo());

            // BaseSignedData expects a ContentInfo, so the token's DER encoding is placed inside
            // one with the signed-data content type.
            oContentInfoBase.setContentType(new Asn1ObjectIdentifier(_cmsValues.id_signedData));
            oContentInfoBase.setContent(signedData.getEncoded());

            BaseSignedData oSignedDataBase = new BaseSignedData(oContentInfoBase);
            tsSinger = ESignatureType.createSigner(tsType, oSignedDataBase, esi);
        }
        catch (Exception e) {
            // Any parsing or encoding failure ends the check here, and none of the sub-checkers
            // runs.
            logger.warn(STRINGS[2],e);
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        // the message-digest checker reads the token's signed data, the other two its certificate
        Map params = new HashMap();
        Map digestParams = new HashMap();

        // The message-digest checker receives the token's own signed data under its key.
        digestParams.put(STRINGS[3], signedData);
        ECertificate ts_signer_cert = null;

        // use the time-stamp signer's certificate, else the first certificate of the signed data if it has any
        ts_signer_cert = tsSinger.getSignerCertificate();
        // If the signer yields no certificate, the first certificate in the signed data is used
        // under a different key. If there are no certificates either, params stays empty and the
        // crypto and signing-certificate checkers run without one.
        if (ts_signer_cert != null)
            params.put(STRINGS[0], ts_signer_cert);
        else if (!signedData.getCertificates().isEmpty())
            params.put(STRINGS[1], signedData.getCertificates().get(0));

        boolean tsSigResult = true;
        // Each checker gets a fresh CheckerResult, which is added to the caller's result, so every
        // sub-check is reported even after an earlier one fails.
        for (Checker checker : checkers) {
            CheckerResult cr = new CheckerResult();
            // The digest checker is picked out by reference identity; the other two share the same
            // params map.
            checker.setParameters(checker == digestAttrChecker ? digestParams : params);
            boolean result = checker.check(tsSinger, cr);

            // check is called before the && is evaluated, so a prior failure does not skip later
            // checkers; it only keeps the overall result false.
            tsSigResult = tsSigResult && result;
            aCheckerResult.addCheckerResult(cr);
        }

        // A single failing sub-checker makes the whole time-stamp signature check UNSUCCESS.
        if (!tsSigResult) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return tsSigResult;
        }

        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_SUCCESSFUL)));

        return tsSigResult;
    }
}
