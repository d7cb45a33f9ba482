/*
 * Summary tab for one certificate, showing subject, issuer, key usage and the validity period. The
 * constructor builds the layout, and initComponentsI18n sets the caption texts at its end.
 * loadCert then fills the value labels from a viewer wrapper around the certificate, overwriting
 * the key-usage placeholder text. The order matters because loadCert writes into labels that only
 * exist after initComponents.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.cert.X509Certificate;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertViewerCertificate;

/**
 * Genel bilgiler paneli
 * 
 */
public class ECertGeneralViewPanel extends JPanel {
	byte[] certData;
	/**
	 * Components must exist before loadCert writes into them.
	 */
	public ECertGeneralViewPanel(X509Certificate x509Certificate) throws Exception {
		initComponents();
		certData=certData;
		// ekranda certificate alanlarini gosterir
		loadCert(x509Certificate);
	}

	
	/**
	 * Tab caption; a missing key shows as "?ECertGeneralViewPanel.tabName?".
	 */
	static String getTitle() {
		return Bundle.getString("ECertGeneralViewPanel.tabName");
	}

	// sertifika alanlarini ekranda gosterir
	void loadCert(X509Certificate x509Certificate) {
		// Wraps the certificate anew on each call, and every displayed string comes from this
		// wrapper's title methods.
		ECertViewerCertificate eCertViewerCertificate = new ECertViewerCertificate(x509Certificate);

		lblSubjectValue.setText(eCertViewerCertificate.getSubject().toTitle());
		lblIssuerValue.setText(eCertViewerCertificate.getIssuer().toTitle());
		// Replaces the placeholder text that initComponentsI18n put in this label.
		lblKeyUsageValue.setText(eCertViewerCertificate.getKeyUsageListTitle());
		lblValidFromValue.setText(eCertViewerCertificate.getValidFromTitle());
		lblValidToValue.setText(eCertViewerCertificate.getValidToTitle());

	}

	/**
	 * Nests a padded wrapper around a bevelled vertical box. The box holds, in order: a header
	 * with icon and caption, a key-usage block, a separator, and a two-column grid of caption and
	 * value rows.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		panel5 = new JPanel();
		panelGeneral = new JPanel();
		panel2 = new JPanel();
		panel1 = new JPanel();
		lblCertInfoIcon = new JLabel();
		lblCertInfo = new JLabel();
		separator1 = new JSeparator();
		panel3 = new JPanel();
		lblKeyUsage = new JLabel();
		scrollPane1 = new JScrollPane();
		lblKeyUsageValue = new JLabel();
		separator2 = new JSeparator();
		panel4 = new JPanel();
		lblSubject = new JLabel();
		lblSubjectValue = new JLabel();
		lblIssuer = new JLabel();
		lblIssuerValue = new JLabel();
		lblValidFrom = new JLabel();
		lblValidFromValue = new JLabel();
		lblValidTo = new JLabel();
		lblValidToValue = new JLabel();

		//======== this ========
		setBorder(null);
		setLayout(new BorderLayout());

		//======== panel5 ========
		{
			panel5.setBorder(new EmptyBorder(10, 10, 10, 10));
			panel5.setLayout(new BoxLayout(panel5, BoxLayout.X_AXIS));

			//======== panelGeneral ========
			{
				panelGeneral.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
				panelGeneral.setLayout(new BoxLayout(panelGeneral, BoxLayout.Y_AXIS));

				//======== panel2 ========
				{
					panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));

					//======== panel1 ========
					{
						panel1.setLayout(new FlowLayout(FlowLayout.LEFT));

						//---- lblCertInfoIcon ----
						lblCertInfoIcon.setIcon(new ImageIcon(getClass().getResource("/tr/gov/norverix/bilgem/esya/certviewer/images/certificate_large.png")));
						panel1.add(lblCertInfoIcon);

						//---- lblCertInfo ----
						panel1.add(lblCertInfo);
					}
					panel2.add(panel1);

					//---- separator1 ----
					separator1.setBorder(null);
					panel2.add(separator1);
				}
				panelGeneral.add(panel2);

				//======== panel3 ========
				{
					panel3.setBorder(new EmptyBorder(3, 3, 3, 3));
					panel3.setLayout(new BorderLayout());

					//---- lblKeyUsage ----
					lblKeyUsage.setFont(lblKeyUsage.getFont().deriveFont(lblKeyUsage.getFont().getStyle() | Font.BOLD));
					panel3.add(lblKeyUsage, BorderLayout.PAGE_START);

					//======== scrollPane1 ========
					{
						scrollPane1.setBorder(null);

						//---- lblKeyUsageValue ----
						lblKeyUsageValue.setVerticalAlignment(SwingConstants.TOP);
						// Long key-usage text scrolls inside this pane instead of growing the
						// panel.
						scrollPane1.setViewportView(lblKeyUsageValue);
					}
					panel3.add(scrollPane1, BorderLayout.CENTER);
				}
				panelGeneral.add(panel3);

				//---- separator2 ----
				panelGeneral.add(separator2);

				//======== panel4 ========
				{
					panel4.setAutoscrolls(true);
					panel4.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
					panel4.setBorder(new EmptyBorder(5, 5, 5, 5));
					// Extra width is split by the column weights 0.4 : 1.0, so 140 spare pixels
					// give about 40 to the captions and 100 to the values. The third weight is
					// tiny and takes almost nothing. The four rows weigh 1.0 each and share spare
					// height equally.
					panel4.setLayout(new GridBagLayout());
					((GridBagLayout)panel4.getLayout()).columnWidths = new int[] {0, 0, 0};
					((GridBagLayout)panel4.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
					((GridBagLayout)panel4.getLayout()).columnWeights = new double[] {0.4, 1.0, 1.0E-4};
					((GridBagLayout)panel4.getLayout()).rowWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0E-4};

					//---- lblSubject ----
					lblSubject.setFont(lblSubject.getFont().deriveFont(lblSubject.getFont().getStyle() | Font.BOLD));
					// Column 0 holds the bold captions and column 1 the values, one row per field.
					// The component weights are 0, so the layout's weight arrays govern resizing.
					panel4.add(lblSubject, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//---- lblSubjectValue ----
					panel4.add(lblSubjectValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//---- lblIssuer ----
					lblIssuer.setFont(lblIssuer.getFont().deriveFont(lblIssuer.getFont().getStyle() | Font.BOLD));
					// Row 1: issuer.
					panel4.add(lblIssuer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//---- lblIssuerValue ----
					panel4.add(lblIssuerValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//---- lblValidFrom ----
					lblValidFrom.setFont(lblValidFrom.getFont().deriveFont(lblValidFrom.getFont().getStyle() | Font.BOLD));
					// Row 2: start of validity.
					panel4.add(lblValidFrom, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//---- lblValidFromValue ----
					panel4.add(lblValidFromValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//---- lblValidTo ----
					lblValidTo.setFont(lblValidTo.getFont().deriveFont(lblValidTo.getFont().getStyle() | Font.BOLD));
					// Row 3: end of validity.
					panel4.add(lblValidTo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//---- lblValidToValue ----
					panel4.add(lblValidToValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				panelGeneral.add(panel4);
			}
			panel5.add(panelGeneral);
		}
		add(panel5, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization //GEN-END:initComponents

		initComponentsI18n();
	}

	/**
	 * Runs at the end of initComponents, once every label exists. ResourceBundle.getString throws
	 * on a missing key, which would abort the constructor.
	 */
	private void initComponentsI18n() {
		final ResourceBundle bundle = Bundle.getBundle();
		lblCertInfo.setText(bundle.getString("ECertGeneralViewPanel.lblCertInfo.text"));
		lblKeyUsage.setText(bundle.getString("ECertGeneralViewPanel.lblKeyUsage.text"));
		// Placeholder shown only until loadCert sets the real key usages.
		lblKeyUsageValue.setText(bundle.getString("ECertGeneralViewPanel.lblKeyUsageValue.text"));
		lblSubject.setText(bundle.getString("ECertGeneralViewPanel.lblSubject.text"));
		lblIssuer.setText(bundle.getString("ECertGeneralViewPanel.lblIssuer.text"));
		lblValidFrom.setText(bundle.getString("ECertGeneralViewPanel.lblValidFrom.text"));
		lblValidTo.setText(bundle.getString("ECertGeneralViewPanel.lblValidTo.text"));
	}
	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JPanel panel5;
	private JPanel panelGeneral;
	private JPanel panel2;
	private JPanel panel1;
	private JLabel lblCertInfoIcon;
	private JLabel lblCertInfo;
	private JSeparator separator1;
	private JPanel panel3;
	private JLabel lblKeyUsage;
	private JScrollPane scrollPane1;
	private JLabel lblKeyUsageValue;
	private JSeparator separator2;
	private JPanel panel4;
	private JLabel lblSubject;
	private JLabel lblSubjectValue;
	private JLabel lblIssuer;
	private JLabel lblIssuerValue;
	private JLabel lblValidFrom;
	private JLabel lblValidFromValue;
	private JLabel lblValidTo;
	private JLabel lblValidToValue;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
