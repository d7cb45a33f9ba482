/*
 * Gets an RFC 3161 token for data by sending its digest with a random nonce to the configured
 * server. The reply is decoded only on HTTP 200. It is accepted only when the status is granted or
 * grantedWithMods, a token is present, and the token's imprint and nonce equal the ones sent.
 */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.PKIStatus;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampReq_version;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Gets RFC 3161 time-stamp tokens over HTTP (application/timestamp-query) from the server that
 * the settings name. The user id and password, when given, go as HTTP basic authentication.
 */
public class TSClient {

    /** A token (ContentInfo holding SignedData) over the digest of the data, with the server's certificate. */
    public EContentInfo timestamp(byte[] aData, TSSettings aSettings) throws ESYAException {
        // Only this digest leaves the process, and it is checked again against the token's imprint
        // below.
        byte[] digest = DigestUtil.digest(aSettings.getDigestAlg(), aData);
        TimeStampReq request = new TimeStampReq(TimeStampReq_version.v1,
                new MessageImprint(new AlgorithmIdentifier(aSettings.getDigestAlg().getOID()), digest));
        request.nonce = new Asn1BigInteger();
        // BigInteger(63, ...) gives a value from 0 to 2^63−1, so the nonce is never negative.
        request.nonce.value = new BigInteger(63, new SecureRandom());
        // Asks the server to put its certificate in the token's SignedData.
        request.certReq = new Asn1Boolean(true);
        TimeStampResp response = new TimeStampResp();
        int code;
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            request.encode(buffer);
            HttpURLConnection connection = (HttpURLConnection) new URL(aSettings.getHostUrl()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/timestamp-query");
            // With a user id, the header carries Base64 of "id:password" in UTF-8; for example
            // "a:b" becomes "Basic YTpi".
            if (aSettings.getUserId() != null) {
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                        (aSettings.getUserId() + ":" + aSettings.getPassword()).getBytes(StandardCharsets.UTF_8)));
            }
            // The request body is written and the stream closed before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(buffer.getMsgCopy());
            }
            code = connection.getResponseCode();
            // Other codes leave the response undecoded; they are reported after the try, so the
            // catch does not wrap that message.
            if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    response.decode(new Asn1DerDecodeBuffer(in.readAllBytes()));
                }
            }
        } catch (Exception e) {
            throw new ESYAException("Zaman damgası alınamadı: " + aSettings.getHostUrl(), e);
        }
        if (code != HttpURLConnection.HTTP_OK) {
            throw new ESYAException("Zaman damgası sunucusu HTTP " + code + " döndü: " + aSettings.getHostUrl());
        }
        long status = response.status.status.value;
        // A rejection, or a granted status that comes without a token, both end here.
        if ((status != PKIStatus.granted && status != PKIStatus.grantedWithMods) || response.timeStampToken == null) {
            throw new ESYAException("Zaman damgası sunucusu isteği reddetti (durum " + status + ")");
        }
        EContentInfo token = new EContentInfo(response.timeStampToken);
        // The token's SignedData holds the DER TSTInfo as its encapsulated content; it is
        // unwrapped here to compare it with the request.
        TSTInfo info = new ETSTInfo(new ESignedData(token.getContent()).getEncapsulatedContentInfo().getContent()).getObject();
        // A token over other data, or one carrying another request's nonce, is refused.
        if (!Arrays.equals(info.messageImprint.hashedMessage.value, digest) || !request.nonce.equals(info.nonce)) {
            throw new ESYAException("Zaman damgası isteğe ait değil");
        }
        return token;
    }
}
