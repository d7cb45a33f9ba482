/*
 * A Swing tree node that wraps one Belge as its user object, so the tree shows the Belge's name,
 * and keeps the DosyaTree it belongs to. Eligibility and signing calls go to the Belge. This node
 * is passed along so the signed output becomes its child, and reload refreshes the owning tree.
 */
package applet.belgeler;

import javax.swing.tree.DefaultMutableTreeNode;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

public class BelgeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private Belge belge;
	private DosyaTree dosyaTree;

	/**
	 * Leaves belge and dosyaTree null, so the delegating methods need them set first.
	 */
	public BelgeNode() {
		super();
	}

	public BelgeNode(Belge belge, DosyaTree dosyaTree) {
		super(belge);
		this.belge = belge;
		this.dosyaTree = dosyaTree;
	}

	public Belge getBelge() {
		return belge;
	}

	public void setBelge(Belge belge) {
		this.belge = belge;
	}

	public DosyaTree getDosyaTree() {
		return dosyaTree;
	}

	public void setDosyaTree(DosyaTree dosyaTree) {
		this.dosyaTree = dosyaTree;
	}

	public boolean imzalanacakMi(String tcKimlikNo) {
		return belge.imzalanacakMi(tcKimlikNo);
	}

	public void imzala(String tcKimlikNo, ECertificate eCert, BaseSigner signer,
			TSSettings tsSettings) throws Exception {
		belge.imzala(tcKimlikNo, eCert, signer, tsSettings, this);
	}

	public void reload() {
		dosyaTree.reload();
	}
}
