/*
 * Offers the four field types, ALL first, as a combo box whose items are drawn with localized
 * labels instead of enum names.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertField.ECertFieldType;

/**
 * Gosterilecek alan tipinin secimi; etiketler Bundle'dan okunur.
 */
public class ECertFieldTypeCombo extends JComboBox<ECertFieldType> {

	public ECertFieldTypeCombo() {
		super(new ECertFieldType[] { ECertFieldType.ALL, ECertFieldType.BASIC_V1, ECertFieldType.EXTENSION,
				ECertFieldType.CRITICAL_EXTENSION });
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			                                              boolean cellHasFocus) {
				// The key is the prefix plus the constant's name, for example
				// ECertFieldTypeCombo.BASIC_V1. A null value, as with no selection, draws an empty
				// label.
				String label = value == null ? "" : Bundle.getString("ECertFieldTypeCombo." + ((ECertFieldType) value).name());
				return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
			}
		});
	}
}
