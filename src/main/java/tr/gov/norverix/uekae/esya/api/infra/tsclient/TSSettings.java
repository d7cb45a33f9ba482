package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * The time-stamp server to ask (RFC 3161 over HTTP): its address, the user id and password it is
 * asked with, and the digest algorithm of the message imprint.
 */
public class TSSettings {

    /**
     * The URL is opened as given, with no default scheme or path added.
     */
    private final String mHostUrl;
    private final String mUserId;
    private final String mPassword;
    private final DigestAlg mDigestAlg;

    public TSSettings(String aHostUrl, String aUserId, String aPassword, DigestAlg aDigestAlg) {
        mHostUrl = aHostUrl;
        mUserId = aUserId;
        mPassword = aPassword;
        mDigestAlg = aDigestAlg;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    /** The user id, or null when the server is asked without one. */
    public String getUserId() {
        return mUserId;
    }

    /**
     * The password is sent only when a user id is given.
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * The digest is computed with this algorithm, and its OID names it in the imprint.
     */
    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }
}
