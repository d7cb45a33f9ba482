/*
 * Serves a list of ERevocationInfo to a JTable as three read-only columns: serial number,
 * revocation date and localized reason text. It overrides DefaultTableModel's row methods so that
 * rows come straight from the list, which loadRevocationList swaps in and announces with a
 * data-changed event.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ERevokedCertsModel extends DefaultTableModel {

    final static int MODEL_COLUMN_COUNT = 3;

    final static int MODEL_COLUMN_NUM_FIELD_SERIAL_NUMBER = 0;
    final static int MODEL_COLUMN_NUM_FIELD_REVOCATION_DATE = 1;
    final static int MODEL_COLUMN_NUM_FIELD_REASON_CODE = 2;

    List<ERevocationInfo> revocationInfoList = new ArrayList<ERevocationInfo>();

    public void loadRevocationList(List<ERevocationInfo> revocationInfoList) {
        // Keeps the caller's list itself, so later changes to that list show only after another
        // change event.
        this.revocationInfoList = revocationInfoList;
        fireTableDataChanged();
    }

    public ERevocationInfo getRevocationInfo(int row) {
        return revocationInfoList.get(row);
    }

    @Override
    public int getRowCount() {
        // A null list, for example after loadRevocationList(null), counts as zero rows.
        if (revocationInfoList == null) {
            return 0;
        }
        return revocationInfoList.size();
    }

    @Override
    public int getColumnCount() {
        return MODEL_COLUMN_COUNT;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case MODEL_COLUMN_NUM_FIELD_SERIAL_NUMBER:
                return Bundle.getString("ERevokedCertsModel.serialnumber");
            case MODEL_COLUMN_NUM_FIELD_REVOCATION_DATE:
                return Bundle.getString("ERevokedCertsModel.revocationdate");
            case MODEL_COLUMN_NUM_FIELD_REASON_CODE:
                return Bundle.getString("ERevokedCertsModel.reasoncode");
            default:
                return "";
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        
        // row is a model index; the sorter maps view rows to model rows before this is called.
        ERevocationInfo revocationInfo = revocationInfoList.get(row);
        
        switch (column) {
            case MODEL_COLUMN_NUM_FIELD_SERIAL_NUMBER:
                return revocationInfo.getSerialNumber();
            case MODEL_COLUMN_NUM_FIELD_REVOCATION_DATE:
                // A new EDate wraps the date so that the cell prints through EDateUtil and the
                // panel's comparator can cast it.
                return new EDate(revocationInfo.getRevocationDate());
            case MODEL_COLUMN_NUM_FIELD_REASON_CODE:
                return revocationInfo.getReasonCodeStr();
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
