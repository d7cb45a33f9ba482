/*
 * Holds what the tree uses for one reader slot. The name, slot number and card type are fixed at
 * construction, while the card object and the certificates read from it are filled in later.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/**
 * Agactaki bir kart okuyucu dugumunun bilgisi: okuyucu, slot, kart tipi ve karttaki sertifikalar.
 */
public class ReaderInfo {

	private final String mReaderName;
	private final long mSlotNo;
	private final CardType mCardType;
	private final List<CertInfo> mCertInfoList = new ArrayList<CertInfo>();
	private EBasicSmartCard mBasicSmartCard;
	/**
	 * Volatile, so a load flag set on one thread is seen on another without locking.
	 */
	private volatile boolean mLoaded;

	public ReaderInfo(String readerName, long slotNo, CardType cardType) {
		mReaderName = readerName;
		mSlotNo = slotNo;
		mCardType = cardType;
	}

	public String getmReaderName() {
		return mReaderName;
	}

	public long getmSlotNo() {
		return mSlotNo;
	}

	public CardType getmCardType() {
		return mCardType;
	}

	public EBasicSmartCard getBasicSmartCard() {
		return mBasicSmartCard;
	}

	public void setBasicSmartCard(EBasicSmartCard basicSmartCard) {
		mBasicSmartCard = basicSmartCard;
	}

	public void addCertInfo(CertInfo certInfo) {
		mCertInfoList.add(certInfo);
	}

	/**
	 * Returns the list itself, so entries added through addCertInfo show up in it and callers can
	 * change it.
	 */
	public List<CertInfo> getmCertInfoList() {
		return mCertInfoList;
	}

	/** Whether the reader's certificates have been read. */
	public boolean isLoaded() {
		return mLoaded;
	}

	public void setLoaded(boolean loaded) {
		mLoaded = loaded;
	}

	@Override
	public String toString() {
		return mReaderName + " (" + mCardType + ")";
	}
}
