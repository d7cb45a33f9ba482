/*
 * Swing panel with a labelled password field placed at its top edge. getPin returns the typed
 * characters as a String, and clearFields empties the field.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * PIN girisi.
 */
public class EPinPad extends JPanel {

	private final JPasswordField mPinField = new JPasswordField();

	public EPinPad() {
		super(new BorderLayout());
		JPanel row = new JPanel(new BorderLayout(5, 0));
		row.add(new JLabel(CertSelectorBundle.getString("EPinPad.Pin")), BorderLayout.LINE_START);
		row.add(mPinField, BorderLayout.CENTER);
		add(row, BorderLayout.PAGE_START);
	}

	public String getPin() {
		// getPassword returns a fresh char array on each call, and the String built from it is a
		// separate copy.
		return new String(mPinField.getPassword());
	}

	public void clearFields() {
		mPinField.setText("");
	}
}
