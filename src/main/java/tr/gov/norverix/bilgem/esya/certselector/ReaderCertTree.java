/*
 * Shows readers and their certificates as a read-only tree drawn by ReaderCertListTreeRenderer.
 * Both constructors go through initComponents, which installs the renderer and a mouse listener. A
 * double click on a certificate node opens the certificate viewer dialog with that certificate's
 * encoded bytes.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import tr.gov.norverix.bilgem.esya.certviewer.ECertViewerDialog;

public class ReaderCertTree extends JTree
{

	public ReaderCertTree()
	{
		super();
		initComponents();
	}

	public ReaderCertTree(DefaultMutableTreeNode iRootNode)
	{
		super(iRootNode);
		initComponents();
	}

	private void thisMouseClicked(MouseEvent e)
	{
		// Every click count other than one goes on, so a triple click also opens the viewer.
		if (e.getClickCount() == 1) // we handle for double clicking
			return;

		if (!e.isConsumed())
		{
			// The closest path is used, so a click beside a row still resolves to that row. Reader
			// nodes hold ReaderInfo rather than CertInfo and are skipped below.
			TreePath path = this.getClosestPathForLocation(e.getX(), e.getY());
			if (path == null)
				return;
			Object treeNodeObject = path.getLastPathComponent();
			if (treeNodeObject instanceof DefaultMutableTreeNode)
			{
				DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) treeNodeObject;
				Object dmtnObj = dmtn.getUserObject();
				if (dmtnObj instanceof CertInfo)
				{
					CertInfo certInfo = (CertInfo) dmtnObj;
					this.showCertificate(certInfo.geteCertViewerCert().getX509Cert());
				}
			}
		}
	}

	private void showCertificate(X509Certificate cert)
	{
		// If encoding fails, the stack trace is printed and a message box shows the localized text
		// followed by the exception message.
		try
		{
			ECertViewerDialog.showCertificate(cert.getEncoded());
		}
		catch (CertificateEncodingException ex)
		{
			ex.printStackTrace();
            JOptionPane.showMessageDialog(null, CertSelectorBundle.getString("ReaderCertListTree.EncodingError") + ex.getMessage());
		} 
	}

	private void initComponents()
	{
		setCellRenderer(new ReaderCertListTreeRenderer());
		setEditable(false);
		this.addMouseListener(
				new MouseAdapter()
				{

					@Override
					public void mouseClicked(MouseEvent e)
					{
						ReaderCertTree.this.thisMouseClicked(e);
					}
				}
		);
	}
}
