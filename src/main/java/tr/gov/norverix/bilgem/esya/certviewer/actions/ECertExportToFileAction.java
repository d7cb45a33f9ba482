/*
 * Swing action that asks for a target file and writes the certificate bytes it was built with
 * there, unchanged.
 */
package tr.gov.norverix.bilgem.esya.certviewer.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;

/**
 * Sertifikayi DER olarak secilen dosyaya yazar.
 */
public class ECertExportToFileAction extends AbstractAction {

	byte[] certData;

	/**
	 * The button takes its text from this action; without certificate data it is disabled.
	 */
	public ECertExportToFileAction(byte[] certData) {
		super(Bundle.getString("ECertDetailViewPanel.btnExportToFile.text"));
		this.certData = certData;
		// With null data the action stays disabled, so the button bound to it can't start a write
		// with nothing to write.
		setEnabled(certData != null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When the event source is a component, it parents the dialogs so they open over it.
		Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
		JFileChooser fileChooser = new JFileChooser();
		// The filter only narrows the listed files. The chosen name is used as it is, with no
		// extension added.
		fileChooser.setFileFilter(new FileNameExtensionFilter(Bundle.getString("ECertExportToFileAction.fileType"), "cer", "crt"));
		if (fileChooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			writeToFile(fileChooser.getSelectedFile());
		} catch (IOException exc) {
			exc.printStackTrace();
			JOptionPane.showMessageDialog(parent, Bundle.getString("ECertExportToFileAction.error") + exc.getMessage());
		}
	}

	void writeToFile(File file) throws IOException {
		// Creates the file or truncates an existing one, then writes all the bytes.
		Files.write(file.toPath(), certData);
	}
}
