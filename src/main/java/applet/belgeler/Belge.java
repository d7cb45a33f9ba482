/*
 * Holds one document's folder, name, extension and bytes, and checks its signatures on a
 * background thread started by the main constructor. That thread parses the bytes as CMS signed
 * data, validates them, and records each signer's subject serial number only when every signature
 * is valid. The volatile flag imzalarKontrolediliyor marks the check in progress. getSdvr,
 * imzalanacakMi and imzaVarMi wait on it, polling once per second, so they see the finished
 * result. imzala signs the content, writes the result to a new ".imz" file in the same folder,
 * hangs it under the given tree node and records the signer id.
 */
package applet.belgeler;

import applet.AppletUtil;
import applet.ValidationUtil;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.io.FileUtils;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

public class Belge {

	/**
	 * Folder of the document; imzala writes its signed copies into this same folder.
	 */
	private String klasor;
	private String belgeIsmi;
	private String uzanti;
	private byte[] icerik;

	/**
	 * Signer ids filled by the background check and extended by imzala; imzalanacakMi and
	 * imzaVarMi read it only after the flag clears.
	 */
	private ArrayList<String> imzalamisTC = new ArrayList<String>();

	/**
	 * Set when the validation status is not ALL_VALID; from then on imzalanacakMi returns false
	 * for every id.
	 */
	private boolean imzalarDogrulanamadi = false;
	/**
	 * Name of the last signed file written, chosen inside the privileged block and reused for the
	 * child Belge.
	 */
	private String imzaliDosya = null;
	/**
	 * Stays null when parsing throws before validation, which the panel shows as an unsigned
	 * document.
	 */
	private SignedDataValidationResult sdvr = null;
	/**
	 * Volatile because the check thread writes it while UI and caller threads poll it; cleared on
	 * every exit path of the thread.
	 */
	private volatile boolean imzalarKontrolediliyor = false;

	public Belge(String klasor, String belgeIsmi, String uzanti, byte[] icerik) {
		this.klasor = klasor;
		this.belgeIsmi = belgeIsmi;
		this.uzanti = uzanti;
		this.icerik = icerik;
		// Starts the check at once, so every reader of the signer list or result must wait on the
		// flag.
		imzalayanlar();
	}

	/**
	 * Starts no check and leaves the flag false, so readers return at once with an empty signer
	 * list and a null result.
	 */
	public Belge() {
		super();
	}

	public String getKlasor() {
		return klasor;
	}

	public void setKlasor(String klasor) {
		this.klasor = klasor;
	}

	public String getBelgeIsmi() {
		return belgeIsmi;
	}

	public void setBelgeIsmi(String belgeIsmi) {
		this.belgeIsmi = belgeIsmi;
	}

	public String getUzanti() {
		return uzanti;
	}

	public void setUzanti(String uzanti) {
		this.uzanti = uzanti;
	}

	public byte[] getIcerik() {
		return icerik;
	}

	public void setIcerik(byte[] icerik) {
		this.icerik = icerik;
	}

	@Override
	public String toString() {
		return belgeIsmi;
	}

	/**
	 * Blocks the calling thread, polling once per second, until the background check ends; on the
	 * event thread, events go on being handled and painted meanwhile. The panel shows the loading
	 * label only if a wait is actually needed.
	 */
	public SignedDataValidationResult getSdvr(final JPanel jPanel) {
		if (imzalarKontrolediliyor) {
			jPanel.removeAll();
			jPanel.add(new JLabel("Yükleniyor"));
			jPanel.doLayout();
		}

		// On the event thread a plain sleep would freeze the UI; a secondary loop keeps handling
		// events while a Swing Timer checks the flag every 1000 ms and exits the loop.
		if (imzalarKontrolediliyor && SwingUtilities.isEventDispatchThread()) {
			final SecondaryLoop bekleme = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			Timer yoklama = new Timer(1000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!imzalarKontrolediliyor)
						bekleme.exit();
				}
			});
			yoklama.start();
			bekleme.enter();
			// Stopped after the loop returns so the timer does not keep firing.
			yoklama.stop();
		}

		// Off the event thread, sleep-polls instead; an interrupt is printed and the wait goes on.
		while (imzalarKontrolediliyor) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return sdvr;
	}

	public void setSdvr(SignedDataValidationResult sdvr) {
		this.sdvr = sdvr;
	}

	private void imzalayanlar() {
		// Set before the thread starts so a caller right after the constructor cannot read a stale
		// false.
		imzalarKontrolediliyor = true;

		Thread imzalarThread = new Thread(new Runnable() {

			public void run() {
				try {

					// Throws for bytes that are not signed data; the catch then clears the flag,
					// leaving sdvr null and no signers.
					BaseSignedData bs = new BaseSignedData(icerik);
					List<Signer> list = bs.getSignerList();

					// belge imza dogrulama sonuc
					sdvr = ValidationUtil.validate(icerik, null);

					if (sdvr.getSDStatus() != SignedData_Status.ALL_VALID) {
						imzalarDogrulanamadi = true;
						imzalarKontrolediliyor = false;
						return;
					}

					// Each signer adds one entry, so a document with two valid signers yields two
					// ids.
					for (Signer signerTemp : list) {
						imzalamisTC.add(signerTemp.getSignerCertificate()
								.getSubject().getSerialNumberAttribute());
					}

					imzalarKontrolediliyor = false;

				} catch (Exception e) {
					e.printStackTrace();
					imzalarKontrolediliyor = false;
				}

			}
		});
		imzalarThread.start();
	}

	/**
	 * True when validation did not fail and the id is not recorded; with signers [A, B], "C" gives
	 * true and "A" gives false.
	 */
	public boolean imzalanacakMi(String tcKimlikNo) {
		while (imzalarKontrolediliyor) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (imzalarDogrulanamadi)
			return false;

		for (int i = 0; i < imzalamisTC.size(); i++) {
			if (imzalamisTC.get(i).equals(tcKimlikNo))
				return false;
		}

		return true;
	}

	/**
	 * True when at least one signer id was recorded, either by the background check or by imzala.
	 */
	public boolean imzaVarMi() {
		while (imzalarKontrolediliyor) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (imzalamisTC.size() > 0)
			return true;

		return false;
	}

	/**
	 * Signs the bytes with the given certificate and signer. It writes the result to a new file,
	 * adds it as a child of belgeNode, refreshes the tree and records tcKimlikNo.
	 */
	public void imzala(String tcKimlikNo, ECertificate eCert, BaseSigner signer,
			TSSettings tsSettings, BelgeNode belgeNode) throws Exception {

		boolean imzali = false;

		byte[] mSignature = null;

		// onceki imza varsa ekle
		try {
			// If the content parses as signed data with signers, the first signer goes to
			// AppletUtil.secondSign. Unsigned content throws NotSignedDataException, which is
			// swallowed so the plain sign path below runs.
			BaseSignedData bs = new BaseSignedData(icerik);
			List<Signer> list = bs.getSignerList();
			for (Signer signerTemp : list) {
				imzali = true;
			}
			Signer firstSigner = list.get(0);
			mSignature = AppletUtil.secondSign(icerik, eCert, signer,
					firstSigner, tsSettings);
		} catch (NotSignedDataException e1) {
		}

		if (!imzali)
			mSignature = AppletUtil
					.sign(icerik, eCert, signer, tsSettings);

		// Tries name.imz, then name1.imz, name2.imz and so on until the name is free in the
		// folder; with x.imz and x1.imz present, x2.imz is chosen.
		final File file = (File) AccessController
				.doPrivileged(new PrivilegedAction() {
					@Override
					public Object run() {
						imzaliDosya = belgeIsmi + ".imz";
						File ret = new File(klasor, imzaliDosya);
						boolean dosyavar = ret.exists();
						int sayac = 1;
						while (dosyavar) {
							imzaliDosya = belgeIsmi + sayac + ".imz";
							ret = new File(klasor, imzaliDosya);
							dosyavar = ret.exists();
							sayac++;
						}
						return ret;
					}
				});

		try {
			FileUtils.writeByteArrayToFile(file,
					mSignature);
		} catch (IOException e1) {
			e1.printStackTrace();
			// On a write failure the signer is not recorded, so the same document stays eligible
			// for signing; the caller lists it as not signed.
			throw e1;
		}

		// The child Belge starts its own background check over the signature bytes, and its
		// extension gains another ".imz".
		Belge belge = new Belge(klasor, imzaliDosya, uzanti + ".imz",
				mSignature);
		BelgeNode belgeNode2 = new BelgeNode(belge, belgeNode.getDosyaTree());
		belgeNode.add(belgeNode2);
		belgeNode.reload();

		// Reached only after the file is written and the node added; an exception earlier leaves
		// the signer list unchanged.
		imzalamisTC.add(tcKimlikNo);

	}
}
