/*
 * Wraps an X.509 Certificate, decoded from an object, bytes, a File or a path, and turns the
 * tbsCertificate fields into wrapper types and Calendar values. The validity times pass through
 * the package-private time helper, which ECRL also uses.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * An X.509 certificate.
 */
public class ECertificate extends BaseASNWrapper<Certificate> {

    public ECertificate(Certificate aCertificate) {
        super(aCertificate);
    }

    public ECertificate(byte[] aBytes) throws ESYAException {
        super(aBytes, new Certificate());
    }

    public ECertificate(File aFile) throws ESYAException, IOException {
        // Reads the whole file and decodes its raw bytes through the byte constructor.
        this(Files.readAllBytes(aFile.toPath()));
    }

    public static ECertificate readFromFile(String aPath) throws ESYAException, IOException {
        return new ECertificate(new File(aPath));
    }

    public EName getSubject() {
        return new EName(mObject.tbsCertificate.subject);
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertificate.issuer);
    }

    public BigInteger getSerialNumber() {
        return mObject.tbsCertificate.serialNumber.value;
    }

    public Calendar getNotBefore() {
        return time(new ETime(mObject.tbsCertificate.validity.notBefore));
    }

    public Calendar getNotAfter() {
        return time(new ETime(mObject.tbsCertificate.validity.notAfter));
    }

    /** The extensions; empty for a certificate without any. */
    public EExtensions getExtensions() {
        Extensions extensions = mObject.tbsCertificate.extensions;
        // A new Extensions(0) is used when the field is absent, so callers get a wrapper rather
        // than null.
        return new EExtensions(extensions != null ? extensions : new Extensions(0));
    }

    public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new ESubjectPublicKeyInfo(mObject.tbsCertificate.subjectPublicKeyInfo);
    }

    public EAlgorithmIdentifier getPublicKeyAlgorithm() throws ESYAException {
        return new EAlgorithmIdentifier(mObject.tbsCertificate.subjectPublicKeyInfo.algorithm);
    }

    /**
     * Turns an ESYAException from decoding the time into null, so the date getters here and in
     * ECRL do not throw ESYAException for a bad time; callers must handle null.
     */
    static Calendar time(ETime aTime) {
        try {
            return aTime.getTime();
        } catch (ESYAException e) {
            return null;
        }
    }
}
