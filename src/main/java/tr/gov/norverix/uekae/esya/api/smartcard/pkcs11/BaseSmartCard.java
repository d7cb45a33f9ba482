package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.util.List;

/**
 * A session on one card: through its PKCS#11 library ({@link P11SmartCard}) or with APDUs
 * ({@code apdu.APDUSmartCard}).
 */
public interface BaseSmartCard {

    /**
     * Opens a session on the slot. The other calls work on this session.
     */
    void openSession(long aSlotID) throws SmartCardException;

    /**
     * Ends the session that openSession opened.
     */
    void closeSession() throws SmartCardException;

    /** The card's serial number. */
    byte[] getSerial() throws SmartCardException;

    /** The DER certificates on the card whose key signs (digitalSignature or nonRepudiation, or no key usage). */
    List<byte[]> getSignatureCertificates() throws SmartCardException;
}
