/*
 * Wraps a parsed X509CRLImpl and turns it into display data: one ERevocationInfo per revoked entry
 * for the table, and a list of labeled ECrlField values for the CRL header. Serial numbers, the
 * CRL number and the authority key identifier are rendered as space-separated hex through
 * EByteTools.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.X509CRLEntry;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import sun.security.x509.KeyIdentifier;
import sun.security.x509.X509CRLEntryImpl;
import sun.security.x509.X509CRLImpl;

public class EViewerCRL {

    X509CRLImpl crlImp;

    public EViewerCRL(X509CRLImpl crlImp) throws CRLException {
        this.crlImp = crlImp;
    }

    List<ERevocationInfo> getRevokedCerts() {

        List<ERevocationInfo> retList = new ArrayList<ERevocationInfo>();

        // getRevokedCertificates returns null when the CRL lists no entries, and that case yields
        // the same empty list.
        Set<X509CRLEntry> revokedCertificates = crlImp.getRevokedCertificates();

        if (revokedCertificates != null) {

            for (X509CRLEntry revokedCertificate : revokedCertificates) {
                BigInteger serialNumber = revokedCertificate.getSerialNumber();
                // toByteArray gives two's-complement bytes and may add a leading zero byte: serial
                // 255 gives bytes 0x00 0xFF, so its hex text starts with 00.
                String serialNumberStr = EByteTools.toHexString(serialNumber.toByteArray(), " ");

                Date revocationDate = revokedCertificate.getRevocationDate();

                Integer reasonCode = null;

                try {
                    // The entry is re-encoded and parsed as an X509CRLEntryImpl to read its reason
                    // code; if that throws, the trace is printed and the code stays null, which
                    // the table shows as no info.
                    X509CRLEntryImpl crlEntryImp = new X509CRLEntryImpl(revokedCertificate.getEncoded());
                    reasonCode = crlEntryImp.getReasonCode();
                } catch (CRLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                retList.add(new ERevocationInfo(serialNumberStr, revocationDate, reasonCode));
            }

            return retList;

        } else {
            return retList;
        }

    }

    /**
     * Fields are added in a fixed order: version, issuer, this update, next update and signature
     * algorithm, then the CRL number and the authority key identifier only when present.
     */
    List<ECrlField> getCrlFields() {
        List<ECrlField> retFieldList = new ArrayList<ECrlField>();

        //version
        int version = crlImp.getVersion();
        // A version of 2 is shown as v2.
        retFieldList.add(new ECrlField(
                Bundle.getString("EViewerCRL.field.version"), new StringBuilder("v").append(version).toString()));

        //issuer
        String issuer = crlImp.getIssuerDN().toString();
        retFieldList.add(new ECrlField(Bundle.getString("EViewerCRL.field.issuer"), issuer));

        //this-update
        String thisUpdateStr = EDateUtil.date2String(crlImp.getThisUpdate());
        retFieldList.add(new ECrlField(Bundle.getString("EViewerCRL.field.thisUpdate"), thisUpdateStr));

        //next-update
        String nextUpdateStr = EDateUtil.date2String(crlImp.getNextUpdate());
        retFieldList.add(new ECrlField(Bundle.getString("EViewerCRL.field.nextUpdate"), nextUpdateStr));

        //signature algoritm name
        String sigAlgName = crlImp.getSigAlgName();
        retFieldList.add(new ECrlField(Bundle.getString("EViewerCRL.field.signatureAlgorithm"), sigAlgName));

        // An IOException from either extension read ends the try, so fields not yet added are left
        // out and the list built so far is still returned.
        try {

            //crl number
            BigInteger crlNumber = crlImp.getCRLNumber();

            if (crlNumber != null) {
                retFieldList.add(new ECrlField(Bundle.getString("EViewerCRL.field.crlNumber"),
                        EByteTools.toHexString(crlNumber.toByteArray(), " "), false));
            }

            KeyIdentifier authKeyId = crlImp.getAuthKeyId();

            if (authKeyId != null) {
                byte[] identifier = authKeyId.getIdentifier();

                retFieldList.add(new ECrlField(Bundle.getString("EViewerCRL.field.autharithyKeyId"),
                        EByteTools.toHexString(identifier, " "), false));
            }

        } catch (IOException e) {
        }

        return retFieldList;
    }
}
