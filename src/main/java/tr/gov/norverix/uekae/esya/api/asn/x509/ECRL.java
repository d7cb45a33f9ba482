/*
 * Wraps an X.509 CertificateList, decoded from an object, from bytes or from a whole file, and
 * reads its issuer, its thisUpdate time and two CRL extensions. Both extension getters go through
 * one lookup over crlExtensions that matches the dotted OID text.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

/**
 * A certificate revocation list.
 */
public class ECRL extends BaseASNWrapper<CertificateList> {

    /**
     * Dotted OID strings, compared against extnID.toString() rather than as object identifiers.
     */
    private static final String CRL_NUMBER = "2.5.29.20";
    private static final String DELTA_CRL_INDICATOR = "2.5.29.27";

    public ECRL(CertificateList aCRL) {
        super(aCRL);
    }

    public ECRL(byte[] aBytes) throws ESYAException {
        super(aBytes, new CertificateList());
    }

    public ECRL(File aFile) throws ESYAException, IOException {
        // The whole file is read into memory; read errors surface as IOException before any
        // decoding.
        this(Files.readAllBytes(aFile.toPath()));
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertList.issuer);
    }

    public Calendar getThisUpdate() {
        // Shares ECertificate.time, so an undecodable time gives null instead of an exception.
        return ECertificate.time(new ETime(mObject.tbsCertList.thisUpdate));
    }

    /** The cRLNumber extension's value, or null when the CRL has none. */
    public BigInteger getCRLNumber() {
        Extension extension = extension(CRL_NUMBER);
        if (extension != null) {
            try {
                Asn1BigInteger number = new Asn1BigInteger();
                // extnValue holds the DER INTEGER; any decoding failure returns null, the same
                // answer as an absent extension.
                number.decode(new Asn1DerDecodeBuffer(extension.extnValue.value));
                return number.value;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Whether the CRL carries the deltaCRLIndicator extension (RFC 5280 5.2.4): a delta CRL. */
    public boolean isDeltaCRL() {
        return extension(DELTA_CRL_INDICATOR) != null;
    }

    private Extension extension(String aOid) {
        // Without crlExtensions no lookup can match; when an OID appears twice, the first match
        // wins.
        if (mObject.tbsCertList.crlExtensions != null) {
            for (Extension extension : mObject.tbsCertList.crlExtensions.elements) {
                if (aOid.equals(extension.extnID.toString())) {
                    return extension;
                }
            }
        }
        return null;
    }
}
