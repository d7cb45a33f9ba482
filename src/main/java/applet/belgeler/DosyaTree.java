/*
 * A JTree under a "Dosyalar" root that lists documents as BelgeNode children, each signed copy
 * nested under its source. Mouse clicks set selectedNode and switch the applet's document buttons
 * and signature panel. The action methods showing signatures or content or saving signed or
 * unsigned files act on selectedNode, with an error dialog when nothing is selected.
 * imzalanacakBelgeVarMi and imzala walk only the root's direct children, so nested signed copies
 * are neither checked nor signed. reload refreshes the model from the root and expands every row.
 */
package applet.belgeler;

import applet.AppletBundle;
import applet.AppletUtil;
import applet.SignApplet;
import applet.SignersInJTree;

import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

public class DosyaTree extends JTree {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the single-argument constructor; every add, walk and clear goes through it.
	 */
	private DefaultMutableTreeNode rootNode = null;

	private SignApplet signApplet;
	/**
	 * Null when no document is selected; a click on the root or on empty space resets it.
	 */
	private BelgeNode selectedNode;

	public DosyaTree(SignApplet signApplet) {
		// Runs the root constructor first, so rootNode and the background are set before the
		// listener is added.
		this(new DefaultMutableTreeNode("Dosyalar"));
		this.signApplet = signApplet;
		final DosyaTree tree = this;
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mouse) {
				TreePath treePath = tree.getPathForLocation(mouse.getX(),
						mouse.getY());
				// bos alana tiklandiginda yol yoktur, secim kaldirilir
				DefaultMutableTreeNode treeNode = treePath == null ? null
						: (DefaultMutableTreeNode) treePath.getLastPathComponent();
				// The root node and any other non-BelgeNode count as no selection.
				if (treeNode instanceof BelgeNode) {
					selectedNode = (BelgeNode) treeNode;
					belgeSecildi();
				} else {
					selectedNode = null;
					belgeSecilmedi();
				}
			}
		});
	}

	protected void belgeSecildi() {
		imzaBilgisiGoster();
		signApplet.belgeButonlari(true);
	}

	protected void belgeSecilmedi() {
		signApplet.belgeButonlari(false);
	}

	/**
	 * Waits while the document's signature check is still running. An unsigned or unparseable
	 * document shows the unsigned message instead of signer details. Errors are swallowed.
	 */
	protected void imzaBilgisiGoster() {
		try {
			Belge belge = selectedNode.getBelge();
			// Bytes are read before the wait so the tree is drawn from the same document the
			// result belongs to.
			byte[] output = belge.getIcerik();
			SignedDataValidationResult sdvr = belge
					.getSdvr(signApplet.getjPanelImzaOzellikleri());
			// another document chosen during the wait has been shown by its own call
			if (selectedNode != null && selectedNode.getBelge() != belge)
				return;
			if (sdvr == null) {
				signApplet.getjPanelImzaOzellikleri().removeAll();
				signApplet
						.getjPanelImzaOzellikleri()
						.add(new JLabel(
								AppletBundle
										.getMsg(AppletBundle.E_KEYS.belge_imzasiz)));
				signApplet.getjPanelImzaOzellikleri().doLayout();
			} else {
				// Draws the signer details from the raw bytes and the finished validation result
				// into the applet's panel.
				SignersInJTree.showJTree(output, sdvr, null,
						signApplet.getjPanelImzaOzellikleri());
			}
		} catch (Exception ex) {
		}
	}

	public void imzaGoster() {
		if (selectedNode == null) {
			JOptionPane
					.showMessageDialog(
							signApplet,
							"Sağ ağaçtan belge seçiniz.",
							this.getClass().getSimpleName()
									+ AppletBundle.getMsg(AppletBundle.E_KEYS.hata_unlem),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		imzaBilgisiGoster();
	}

	public void icerikGoster() {
		if (selectedNode == null) {
			JOptionPane
					.showMessageDialog(
							signApplet,
							"Sağ ağaçtan belge seçiniz.",
							this.getClass().getSimpleName()
									+ AppletBundle.getMsg(AppletBundle.E_KEYS.hata_unlem),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		AppletUtil.icerikGoster(selectedNode.getBelge().getIcerik());
	}

	public void imzaliDosyaAl() {
		if (selectedNode == null) {
			JOptionPane
					.showMessageDialog(
							signApplet,
							"Sağ ağaçtan belge seçiniz.",
							this.getClass().getSimpleName()
									+ AppletBundle.getMsg(AppletBundle.E_KEYS.hata_unlem),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// May block until the background check ends; a document whose check recorded no signers is
		// reported unsigned.
		if (!selectedNode.getBelge().imzaVarMi()) {
			JOptionPane
					.showMessageDialog(
							signApplet,
							AppletBundle.getMsg(AppletBundle.E_KEYS.belge_imzasiz),
							this.getClass().getSimpleName()
									+ AppletBundle.getMsg(AppletBundle.E_KEYS.hata_unlem),
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		AppletUtil.imzaliDosyaAl(selectedNode.getBelge().getKlasor(),
				selectedNode.getBelge().getBelgeIsmi());
	}

	public void imzasizDosyaAl() {
		if (selectedNode == null) {
			JOptionPane
					.showMessageDialog(
							signApplet,
							"Sağ ağaçtan belge seçiniz.",
							this.getClass().getSimpleName()
									+ AppletBundle.getMsg(AppletBundle.E_KEYS.hata_unlem),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// For documents whose extension ends in "imz" ("imz", or "pdf.imz" for a signed child), the
		// last extension is cut off. If no dot is left after that, ".imz"
		// is appended back, so for example "a.imz" stays "a.imz" while "a.pdf.imz" becomes
		// "a.pdf".
		String isim = selectedNode.getBelge().getBelgeIsmi();
		if (selectedNode.getBelge().getUzanti() != null
				&& selectedNode.getBelge().getUzanti().endsWith("imz")) {
			isim = isim.substring(0, isim.lastIndexOf("."));
			if (!isim.contains("."))
				isim += ".imz";
		}
		AppletUtil.imzasizDosyaAl(selectedNode.getBelge().getIcerik(),
				selectedNode.getBelge().getKlasor(), isim);
	}

	/**
	 * Sets up the root and background only; no mouse listener is added and signApplet stays null.
	 */
	public DosyaTree(DefaultMutableTreeNode rootNode) {
		super(rootNode);
		this.rootNode = rootNode;
		setBackground(SystemColor.control);
	}

	/**
	 * The new Belge starts its signature check at once, and the reload shows the document with all
	 * rows expanded.
	 */
	public void addDosya(String klasor, String belgeIsmi, String uzanti,
			byte[] icerik) {
		Belge belge = new Belge(klasor, belgeIsmi, uzanti, icerik);
		BelgeNode belgeNode = new BelgeNode(belge, this);
		rootNode.add(belgeNode);
		reload();
	}

	public void reload() {
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		model.reload(rootNode);
		// getRowCount is read on every pass and grows as rows open, so rows revealed by earlier
		// expansions are expanded too.
		for (int i = 0; i < this.getRowCount(); i++) {
			this.expandRow(i);
		}
	}

	/**
	 * Returns on the first top-level document still signable for the id; each check may block
	 * until that document's check ends.
	 */
	public boolean imzalanacakBelgeVarMi(String tcKimlikNo) {

		for (int i = 0; i < rootNode.getChildCount(); i++) {
			BelgeNode belgeNode = (BelgeNode) rootNode.getChildAt(i);
			if (belgeNode.imzalanacakMi(tcKimlikNo))
				return true;
		}

		return false;
	}

	/**
	 * Signs each eligible top-level document. A failure on one is printed, its name is collected
	 * and the loop goes on. Returns the failed names joined by commas, such as "a.pdf,b.pdf", or
	 * null when all succeeded or none were eligible.
	 */
	public String imzala(String tcKimlikNo, ECertificate eCert,
			BaseSigner signer, TSSettings tsSettings) {

		String imzalanamayanlar = "";

		for (int i = 0; i < rootNode.getChildCount(); i++) {
			BelgeNode belgeNode = (BelgeNode) rootNode.getChildAt(i);

			if (belgeNode.imzalanacakMi(tcKimlikNo)) {

				try {
					belgeNode.imzala(tcKimlikNo, eCert, signer, tsSettings);
				} catch (Exception e) {
					e.printStackTrace();
					imzalanamayanlar += (imzalanamayanlar.equals("") ? "" : ",")
							+ belgeNode.getBelge();
				}

			}
		}

		if (!imzalanamayanlar.equals(""))
			return imzalanamayanlar;

		return null;
	}

	public void temizle() {
		// The selection and signature panel are cleared after the model reload, so no removed node
		// stays selected; repaint clears the old signature view.
		rootNode.removeAllChildren();
		reload();
		selectedNode = null;
		signApplet.belgeButonlari(false);
		signApplet.getjPanelImzaOzellikleri().removeAll();
		signApplet.getjPanelImzaOzellikleri().repaint();
	}
}
