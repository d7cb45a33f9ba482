package tr.gov.norverix.bilgem.esya.certviewer;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertField;

/**
 * Sertifika alanlari tablosu; alan tipine gore suzulur.
 */
public class ECertFieldTable extends JTable {

	/**
	 * This is null until the first setModel, which the JTable constructor performs.
	 */
	TableRowSorter<TableModel> rowSorter;

	public ECertFieldTable() {
		// The model's first column class is ECertField, so this renderer survives setModel.
		setDefaultRenderer(ECertField.class, new ECertFieldTableRenderer());
	}

	/**
	 * A new sorter for every model; it only filters, the rows keep the certificate's order.
	 */
	@Override
	public void setModel(TableModel model) {
		super.setModel(model);
		// Sorting is turned off for every column, so a header click cannot reorder the fields.
		rowSorter = new TableRowSorter<TableModel>(model) {
			@Override
			public boolean isSortable(int column) {
				return false;
			}
		};
		setRowSorter(rowSorter);
	}

	/**
	 * Shows only the fields of the given type; ALL shows every field.
	 */
	public void setFilterFieldType(final ECertField.ECertFieldType fieldType) {
		if (fieldType == ECertField.ECertFieldType.ALL) {
			rowSorter.setRowFilter(null);
			return;
		}
		// Column 0 holds the ECertField itself; the model must keep that column, or this cast
		// fails.
		rowSorter.setRowFilter(new RowFilter<TableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				// fieldType is compared by identity, which is sufficient for enum constants.
				return ((ECertField) entry.getValue(0)).getFieldType() == fieldType;
			}
		});
	}
}
