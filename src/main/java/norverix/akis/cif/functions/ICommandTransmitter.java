package norverix.akis.cif.functions;

import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * Carries one APDU to the card and its reply back. Over a PC/SC reader it is the card's channel:
 * {@code CardChannel channel = ...; ICommandTransmitter t = channel::transmit;}
 */
public interface ICommandTransmitter {

    /**
     * One APDU per call. Reader failures surface as CardException, which sendCommand wraps.
     */
    ResponseAPDU transmit(CommandAPDU command) throws CardException;
}
