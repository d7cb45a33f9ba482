package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.TerminalFactory;

import norverix.akis.cif.commands.CommandsV11;
import norverix.akis.cif.dataStructures.Version;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * An AKIS v1.1 card reached with APDUs over its reader's channel ({@link CommandsV11}), without a
 * PKCS#11 library. A session's slot is the reader's place in the terminal list. The code does not
 * say in which files the card keeps its certificates, so they are not read this way.
 */
public class APDUSmartCard implements BaseSmartCard {

    private Card mCard;
    private CommandsV11 mCommands;

    /** Whether the card in the reader answers AKIS commands (gives its serial number). */
    public static boolean isSupported(String aTerminal) {
        try {
            // The card is connected with any protocol only to probe it. The finally disconnects
            // without resetting the card.
            Card card = TerminalFactory.getDefault().terminals().getTerminal(aTerminal).connect("*");
            try {
                // Any failure counts as unsupported, including an unknown reader name, for which
                // getTerminal gives null.
                commands(card).getSerial();
                return true;
            } finally {
                card.disconnect(false);
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void openSession(long aSlotID) throws SmartCardException {
        try {
            // The slot is an index into the reader list, so it shifts when readers come and go. An
            // index out of range becomes a SmartCardException.
            mCard = TerminalFactory.getDefault().terminals().list().get((int) aSlotID).connect("*");
            mCommands = commands(mCard);
        } catch (Exception e) {
            throw new SmartCardException("Karta bağlanılamadı, okuyucu " + aSlotID, e);
        }
    }

    public void closeSession() throws SmartCardException {
        try {
            // disconnect(false) leaves the card unreset.
            mCard.disconnect(false);
        } catch (Exception e) {
            throw new SmartCardException("Kart bağlantısı kapatılamadı", e);
        }
    }

    public byte[] getSerial() throws SmartCardException {
        try {
            return mCommands.getSerial();
        } catch (Exception e) {
            throw new SmartCardException("Seri numarası okunamadı", e);
        }
    }

    public List<byte[]> getSignatureCertificates() throws SmartCardException {
        throw new SmartCardException("AKIS kartının sertifika dosyaları bilinmiyor: sertifikalar PKCS#11 ile okunur");
    }

    /**
     * Each call wraps the card's basic channel, and every command goes out as an APDU through
     * transmit.
     */
    private static CommandsV11 commands(Card aCard) {
        return new CommandsV11(aCard.getBasicChannel()::transmit, Version.V11_UEKAE_INF);
    }
}
