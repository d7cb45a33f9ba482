/*
 * Keeps one cached EBasicSmartCard per readable card terminal as a singleton. Building it lists
 * the terminals through SmartOp, opens each card through either the APDU or the PKCS#11 path, and
 * records its slot, serial number and card object. getInstance checks the terminal count on every
 * call and rebuilds the instance when the count no longer matches. clear closes all cached
 * sessions and drops the instance.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.io.IOException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class ESmartCardManager {

    /**
     * Set by getInstance. It is reset to null by clear and when checkCards reports the cache as
     * stale.
     */
    private static ESmartCardManager instance = null;
    private static Logger logger = LoggerFactory.getLogger(ESmartCardManager.class);
    /**
     * A terminal whose card cannot be read adds no entry, so this list can be shorter than the
     * terminal array.
     */
    ArrayList<EBasicSmartCard> basicSmartCards;

    private ESmartCardManager() {

        init();
    }

    private void init() {
        String[] cardTerminals = getCardTerminals();
        constructCardList(cardTerminals);
    }

    /**
     * Returns null when SmartOp throws. Both callers treat null as "no terminals":
     * constructCardList then adds nothing, and checkCards reports false.
     */
    public String[] getCardTerminals() {
        try {
            logger.debug("SmartOp.getCardTerminals-cagirilacak");
            String[] cardTerminals = SmartOp.getCardTerminals();
            logger.debug("SmartOp.getCardTerminals-cagirildi. Gelenler = ");

            for (String cardTerminal : cardTerminals) {
                logger.debug("Card Terminal :" + cardTerminal);
            }

            return cardTerminals;
        } catch (SmartCardException e) {
            e.printStackTrace();
            logger.error("SmartOp.getCardTerminals Hata ", e);
        }
        return null;
    }
    /**
     * Left false here, so the PKCS#11 branch is taken unless something in the package sets this
     * first.
     */
    boolean useApdu = false;

    private void constructCardList(String[] cardTerminals) {

        // Created only once, so a later call compares against and reuses the existing entries.
        if (basicSmartCards == null) {
            basicSmartCards = new ArrayList<EBasicSmartCard>();
        }

        if (cardTerminals == null) {
            return;
        }

        // The index k is the list position; a cached entry at k is kept when its serial number and
        // slot are the card's.
        for (int k = 0; k < cardTerminals.length; k++) {
            try {
                BaseSmartCard bsc = null;
                String cardTerminal = cardTerminals[k];
                logger.debug(cardTerminal + " icin BaseSmartCard olu\u015fturulacak.");

                // Resolves the terminal name to a slot number and card type. The slot is used both
                // to open the card and to match cached entries.
                Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(cardTerminal);
                Long slotNo = slotAndCardType.getObject1();
                String serialNumber = null;

                if (useApdu && APDUSmartCard.isSupported(cardTerminal)) {
                    logger.debug("APDU smart kart ile islem yap\u0131lacak");
                    bsc = new APDUSmartCard();
                    // The session must be open on the slot before the serial number can be read
                    // through APDU.
                    bsc.openSession(slotNo);
                    serialNumber = StringUtil.toString(bsc.getSerial());

                } else {
                    logger.debug("PKCS11 smart kart ile islem yap\u0131lacak");
                    P11SmartCard p11 = new P11SmartCard(slotAndCardType.getObject2());
                    CK_TOKEN_INFO tokenInfo = p11.getSmartCard().getTokenInfo(slotNo);
                    // CK_TOKEN_INFO.serialNumber is a char array, so String.valueOf produces its
                    // text.
                    serialNumber = String.valueOf(tokenInfo.serialNumber);
                    bsc = p11;
                }

                EBasicSmartCard eBasicSmartCard = null;
                try {
                    // An index past the list's end throws and is swallowed. The null entry then
                    // forces a new EBasicSmartCard below.
                    eBasicSmartCard = basicSmartCards.get(k);
                } catch (IndexOutOfBoundsException e) {
                }

                // If the cached entry matches on both serial number and slot, it is kept. In that
                // case the card object opened in this pass is not stored.
                if (eBasicSmartCard == null || !serialNumber.equals(eBasicSmartCard.getSerialNumber()) || eBasicSmartCard.getSlotNo() != slotNo) {
                    eBasicSmartCard = new EBasicSmartCard(slotNo, serialNumber, bsc, cardTerminal);
                    // the entry at k is replaced; a list shorter than k gets the card at its end
                    if (k < basicSmartCards.size()) basicSmartCards.set(k, eBasicSmartCard); else basicSmartCards.add(eBasicSmartCard);
                    logger.debug("Basic Smart Card olusturuldu ve listeye eklendi");
                }
            } catch (SmartCardException e) {
                e.printStackTrace();
                logger.error("Smart Card islem hatas\u0131", e);
            } catch (PKCS11Exception e) {
                e.printStackTrace();
                logger.error("Smart Card islem hatas\u0131", e);
            } catch (IOException e) {
                e.printStackTrace();
                logger.error("Smart Card islem hatas\u0131", e);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("Smart Card islem hatas\u0131", e);
            }

        }

    }

    /**
     * Example: with two cached cards and three terminals it returns false, and getInstance
     * discards the instance and rebuilds it. It also returns false when the terminal list cannot
     * be read.
     */
    private boolean checkCards() {
        // the cached card list is stale when the terminal count changed
        boolean retValue = true;
        String[] cardTerminals = new String[0];
        cardTerminals = getCardTerminals();
        if (cardTerminals == null) {
            return false;
        }

        if (basicSmartCards.size() != cardTerminals.length) {
            retValue = false;            
        }
        if (retValue && basicSmartCards == null) {
            constructCardList(cardTerminals);
        }

        return retValue;

    }

    /**
     * Close failures are ignored so every session gets a close attempt. Dropping the instance
     * makes the next getInstance enumerate the terminals again.
     */
    public static void clear() {
        if (instance != null) {
            ArrayList<EBasicSmartCard> bsds = instance.getBasicSmartCards();
            for (EBasicSmartCard bsd : bsds) {
                try {
                    BaseSmartCard bsdC = bsd.getBaseSmartCard();
                    bsdC.closeSession();
                } catch (SmartCardException ex) {
                }
            }
            instance = null;
        }
    }

    /**
     * Every call lists the terminals again through checkCards, so even a warm call goes to
     * SmartOp.
     */
    public static synchronized ESmartCardManager getInstance() {
        if (instance != null && !instance.checkCards()) {
            instance = null;
        }

        if (instance == null) {
            instance = new ESmartCardManager();
        }

        return instance;
    }

    /**
     * @return the basicSmartCards
     */
    public ArrayList<EBasicSmartCard> getBasicSmartCards() {
        // Returns the live list that the manager updates, not a copy.
        return basicSmartCards;
    }
}
