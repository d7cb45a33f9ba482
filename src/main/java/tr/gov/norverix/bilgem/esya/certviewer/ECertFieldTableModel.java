/*
 * Presents a list of certificate fields as a two-column table. Column 0 holds the field object
 * itself and column 1 its short value string.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertField;

/**
 * Sertifika alanlari tablosu modeli: ilk sutun alanin kendisi (ECertFieldTableRenderer cizer),
 * ikinci sutun kisa degeri.
 */
public class ECertFieldTableModel extends AbstractTableModel {

	List<ECertField> fieldList;

	public ECertFieldTableModel(List<ECertField> fieldList) {
		this.fieldList = fieldList;
	}

	/**
	 * Takes a model index. When the table filters rows, a view index must first be converted with
	 * convertRowIndexToModel.
	 */
	public ECertField getRowElement(int modelRow) {
		return fieldList.get(modelRow);
	}

	@Override
	public int getRowCount() {
		return fieldList.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? Bundle.getString("ECertFieldTableModel.Field") : Bundle.getString("ECertFieldTableModel.Value");
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Reporting ECertField for column 0 lets ECertFieldTable use the renderer it registered
		// for that class. It also lets its row filter read the field from column 0.
		return column == 0 ? ECertField.class : String.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		ECertField field = fieldList.get(row);
		return column == 0 ? field : field.getValue();
	}
}
