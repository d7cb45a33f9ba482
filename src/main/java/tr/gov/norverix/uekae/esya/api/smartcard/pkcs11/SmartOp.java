/*
 * Lists the reader names and, for a named reader, works out which card type and PKCS#11 slot serve
 * its card. The ATR is read through javax.smartcardio, then each card type is tested in enum
 * order. For a type whose ATR matches, that type's library is loaded and its slots with a token
 * are scanned for one tied to the reader. A match returns the pair; otherwise the search moves on
 * to the next type, and no match at all ends in a SmartCardException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11;

import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;

/**
 * Card readers (javax.smartcardio's default TerminalFactory) and, for the card in a reader, its
 * type (by its ATR, see {@link CardType#isATR}) and its slot in that type's PKCS#11 library: the
 * slot whose description begins with the reader's name, or whose token label is the reader's name.
 */
public class SmartOp {

    private static Logger logger = LoggerFactory.getLogger(SmartOp.class);

    public static String[] getCardTerminals() throws SmartCardException {
        try {
            List<CardTerminal> terminals = TerminalFactory.getDefault().terminals().list();
            String[] names = new String[terminals.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = terminals.get(i).getName();
            }
            return names;
        } catch (Exception e) {
            throw new SmartCardException("Kart okuyucular listelenemedi", e);
        }
    }

    public static Pair<Long, CardType> getSlotAndCardType(String aTerminal) throws SmartCardException {
        try {
            CardTerminal terminal = TerminalFactory.getDefault().terminals().getTerminal(aTerminal);
            if (terminal == null) {
                throw new SmartCardException("Kart okuyucu yok: " + aTerminal);
            }
            Card card = terminal.connect("*");
            String atr = StringUtil.toHexString(card.getATR().getBytes());
            // The card is released without a reset before the PKCS#11 library opens the reader.
            card.disconnect(false);
            logger.debug(aTerminal + " ATR: " + atr);
            for (CardType type : CardType.values()) {
                if (!type.isATR(atr)) {
                    continue;
                }
                PKCS11 pkcs11 = type.getCardTemplate().getPKCS11Ops().getPKCS11();
                // C_GetSlotList(true) returns only slots that have a token present.
                for (long slot : pkcs11.C_GetSlotList(true)) {
                    String description = new String(pkcs11.C_GetSlotInfo(slot).slotDescription).trim();
                    String label = new String(pkcs11.C_GetTokenInfo(slot).label).trim();
                    // && binds before ||. The description test counts only for a non-empty
                    // description, since every name starts with the empty string. A reader named
                    // "Reader A 01" matches a slot described as "Reader A".
                    if (!description.isEmpty() && aTerminal.startsWith(description) || aTerminal.equals(label)) {
                        return new Pair<Long, CardType>(slot, type);
                    }
                }
            }
        } catch (SmartCardException e) {
            // Rethrown as it is, so the no-reader message is not wrapped by the generic catch
            // below.
            throw e;
        } catch (Exception e) {
            throw new SmartCardException(aTerminal + " okuyucusundaki kart okunamadı", e);
        }
        throw new SmartCardException(aTerminal + " okuyucusundaki kartın tipi ya da slotu bulunamadı");
    }
}
