/*
 * Pairs a reader name and slot number with the card's serial number and the BaseSmartCard used to
 * reach the card. Only the slot can change after construction. openSession uses whatever slot is
 * current, so set the slot first. getSignatureCerts wraps each signature certificate the card
 * returns in an ECertViewerCertificate.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.util.ArrayList;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertViewerCertificate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * Bir kart okuyucu ve icindeki kart: okuyucu adi, slot, kartin seri numarasi ve karta erisim.
 */
public class EBasicSmartCard {

	private long mSlotNo;
	private final String mSerialNumber;
	private final BaseSmartCard mBaseSmartCard;
	private final String mTerminal;

	public EBasicSmartCard(long slotNo, String serialNumber, BaseSmartCard bsc, String terminal) {
		mSlotNo = slotNo;
		mSerialNumber = serialNumber;
		mBaseSmartCard = bsc;
		mTerminal = terminal;
	}

	public String getSerialNumber() {
		return mSerialNumber;
	}

	public long getSlotNo() {
		return mSlotNo;
	}

	public void setSlotNo(long slotNo) {
		mSlotNo = slotNo;
	}

	public BaseSmartCard getBaseSmartCard() {
		return mBaseSmartCard;
	}

	public String getTerminal() {
		return mTerminal;
	}

	/** Opens a session on the card's slot. */
	public void openSession() throws SmartCardException {
		// Opens the session on the slot held now, not the one given at construction if setSlotNo
		// has changed it.
		mBaseSmartCard.openSession(mSlotNo);
	}

	/** The card's signature certificates. */
	public ArrayList<ECertViewerCertificate> getSignatureCerts() throws Exception {
		// A new list is built on every call. It is empty when the card has no signature
		// certificates.
		ArrayList<ECertViewerCertificate> certs = new ArrayList<ECertViewerCertificate>();
		for (byte[] cert : mBaseSmartCard.getSignatureCertificates()) {
			// If any certificate fails to wrap, the exception propagates and no partial list is
			// returned.
			certs.add(new ECertViewerCertificate(cert));
		}
		return certs;
	}
}
