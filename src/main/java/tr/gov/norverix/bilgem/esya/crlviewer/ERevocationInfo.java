/*
 * Holds one revoked certificate's serial number text, its revocation date and an optional reason
 * code, and turns the code into localized text from Bundle.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import java.util.Date;

public class ERevocationInfo {

    String serialNumber;
    Date revocationDate;

    private Integer reasonCode;

    public Integer getReasonCode() {
        return reasonCode;
    }

    public String getReasonCodeStr() {
        
        String retStr = "";

        // A null code, from an entry with no reason or one whose reason could not be decoded, gets
        // the no-info text rather than the unknown text.
        if (reasonCode == null) {
            return Bundle.getString("ERevocationInfo.reasoncode.noinfo");
        }

        // Codes follow the X.509 CRLReason numbering, in which 7 is not assigned; 7, negative
        // values and anything above 10 fall to the unknown text. For example, 1 gives the
        // keypromise text and 11 gives unknown.
        switch (reasonCode) {
            case 0:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.unspecified");
                break;
            case 1:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.keypromise");
                break;
            case 2:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.capromise");
                break;
            case 3:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.affliationchange");
                break;
            case 4:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.superseed");
                break;
            case 5:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.cessationofoperation");
                break;
            case 6:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.certificatehold");
                break;
            case 8:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.removefromcrl");
                break;
            case 9:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.privilagewithdraw");
                break;
            case 10:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.aacomprimise");
                break;
            default:
                retStr = Bundle.getString("ERevocationInfo.reasoncode.unknown");
        }

        return retStr;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Date getRevocationDate() {
        return revocationDate;
    }

    /**
     * Values are stored as given; reasonCode may be null.
     */
    public ERevocationInfo(String serialNumber, Date revocationDate, Integer reasonCode) {
        this.serialNumber = serialNumber;
        this.revocationDate = revocationDate;
        this.reasonCode = reasonCode;
    }
}
