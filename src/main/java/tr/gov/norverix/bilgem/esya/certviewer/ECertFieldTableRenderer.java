/*
 * Draws the field table's cells. In column 0 the cell value is an ECertField, shown by its title
 * with an icon chosen by field type from EImageManager. Cells in other columns keep the default
 * text rendering.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertField;

public class ECertFieldTableRenderer extends DefaultTableCellRenderer {

	public ECertFieldTableRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
	                                               int row, int column) {

		Object newValue = value;
		Component comp = super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row,
				column);

		// Column 0 values must be ECertField, or the cast throws ClassCastException.
		if (column == 0) {
			ECertField rowElement = (ECertField) value;
			setText(((ECertField) value).getTitle());
			switch (rowElement.getFieldType()) {
				case BASIC_V1:
					setIcon(EImageManager.getInstance().getImageIcon("v1Field.png", "V1Field_Icon"));
					break;
				case EXTENSION:
					setIcon(EImageManager.getInstance().getImageIcon("extensionField.png", "V1Field_Icon"));
					break;
				case CRITICAL_EXTENSION:
					setIcon(EImageManager.getInstance().getImageIcon("criticalExtensionField.png", "V1Field_Icon"));
					break;
				default:
					// The renderer component is reused for every cell, so other types get an empty
					// icon rather than keeping the previous row's icon.
					setIcon(new ImageIcon());
					break;
			}

		}

		return comp;
	}
}
