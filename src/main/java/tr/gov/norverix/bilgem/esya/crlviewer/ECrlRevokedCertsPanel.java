/*
 * Shows a CRL's revoked certificates in a sortable, filterable table, with a text box and a button
 * above it. The constructor builds the widgets, loads the given EViewerCRL's entries into an
 * ERevokedCertsModel, and then attaches a TableRowSorter that orders rows by revocation date,
 * newest first. Pressing the filter button installs a row filter that keeps each row where the
 * text of any column starts with the typed text. The model, the sorter and the filter are fields
 * shared by these steps.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableRowSorter;

public class ECrlRevokedCertsPanel extends JPanel {

    /**
     * Main CRL Object
     */
    private EViewerCRL viewerCRL;

    /**
     * Revoked Certificates Table Model
     */
    ERevokedCertsModel revokedCertsModel;

    /**
     * Serial Number Filter for Table
     */
    RowFilter<Object, Object> serialNumberFilter;

    /**
     * Table Row Sorter
     */
    TableRowSorter<ERevokedCertsModel> rowSorter;

    /**
     * Creates new form ECrlRevokedCertsPanel
     *
     * @param viewerCRL
     */
    public ECrlRevokedCertsPanel(EViewerCRL viewerCRL) {
        // The order matters: initComponents must create the table before loadCRL sets its model,
        // and loadCRL must create the model before initGUI wraps it in a sorter; viewerCRL must be
        // non-null for loadCRL to work.
        initComponents();
        this.viewerCRL = viewerCRL;
        loadCRL();
        initGUI();
    }

    private void initGUI() {
        rowSorter = new TableRowSorter<ERevokedCertsModel>(revokedCertsModel);
        // Column 1 values are the EDate objects built by ERevokedCertsModel.getValueAt, so the
        // cast holds, and comparing them as dates orders rows by time rather than by their
        // formatted text.
        rowSorter.setComparator(
                ERevokedCertsModel.MODEL_COLUMN_NUM_FIELD_REVOCATION_DATE,
                new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        EDate dt1 = (EDate) o1;
                        EDate dt2 = (EDate) o2;
                        return dt1.compareTo(dt2);
                    }
                });
        // serialNumberFilter is still null here, which a TableRowSorter treats as no filter, so
        // every row shows at first.
        rowSorter.setRowFilter(serialNumberFilter);
        eRevokedCertsTable1.setRowSorter(rowSorter);
        List<RowSorter.SortKey> sortKeys
                = new ArrayList<RowSorter.SortKey>();
        // A single sort key on the revocation date, descending, puts the latest revocations at the
        // top when the panel opens.
        sortKeys.add(new RowSorter.SortKey(
                ERevokedCertsModel.MODEL_COLUMN_NUM_FIELD_REVOCATION_DATE,
                SortOrder.DESCENDING));
        rowSorter.setSortKeys(sortKeys);
    }

    /**
     * Creates a fresh model and sets it on the table before the data is loaded, so the change
     * event fired by loadRevocationList reaches the table.
     */
    void loadCRL() {
        revokedCertsModel = new ERevokedCertsModel();
        eRevokedCertsTable1.setModel(revokedCertsModel);
        revokedCertsModel.loadRevocationList(viewerCRL.getRevokedCerts());
    }

    /**
     * Builds a new filter on each click and hands it to the sorter.
     */
    private void btnFilterActionPerformed(ActionEvent e) {
        serialNumberFilter = new RowFilter<Object, Object>() {
            @Override
            public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
                // Columns are checked from last to first, and the first match ends the loop. Each
                // value is trimmed before a prefix test, so typing 1a keeps rows whose serial,
                // date or reason text begins with 1a, and empty text keeps every row.
                for (int i = entry.getValueCount() - 1; i >= 0; i--) {
                    String stringValue = entry.getStringValue(i);
                    stringValue = stringValue.trim();
                    // The text field is read on each call, not when the button is pressed, so
                    // later edits take effect whenever the sorter filters again.
                    if (stringValue.startsWith(
                            txtSerialNumberFilter.getText())) {
                        return true;
                    }
                }
                return false;
            }
        };
        rowSorter.setRowFilter(serialNumberFilter);
        // Firing a data change makes the sorter run the filter and the sort again over all rows.
        revokedCertsModel.fireTableDataChanged();
    }
    

    private void initComponents() {
        // Titles and labels come from the lang resource bundle; a missing key makes getString
        // throw MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("tr.gov.norverix.bilgem.esya.crlviewer.lang");
        panel1 = new JPanel();
        txtSerialNumberFilter = new JTextField();
        btnFilter = new JButton();
        lblRevokedCerts = new JLabel();
        scrollPane1 = new JScrollPane();
        eRevokedCertsTable1 = new ERevokedCertsTable();

        //======== this ========
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{10, 0, 10, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{10, 0, 0, 0, 10, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4};

        //======== panel1 ========
        panel1.setBorder(new TitledBorder(bundle.getString("ECrlRevokedCertsPanel.panel1.border")));
        // In the filter row, the text field in column 0 takes all extra width (weight 1.0), while
        // the button in column 1 keeps its preferred size.
        panel1.setLayout(new GridBagLayout());
        ((GridBagLayout) panel1.getLayout()).columnWidths = new int[]{289, 20, 0};
        ((GridBagLayout) panel1.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) panel1.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) panel1.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        //---- txtSerialNumberFilter ----
        txtSerialNumberFilter.setToolTipText("A\u015fa\u011f\u0131daki tablo alanlar\u0131 i\u00e7erisinde filtreleme yapmak i\u00e7in. Seri numaras\u0131 i\u00e7in 00 0f \u015feklinde giriniz.");
        panel1.add(txtSerialNumberFilter, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        //---- btnFilter ----
        btnFilter.setText(bundle.getString("ECrlRevokedCertsPanel.btnFilter.text"));
        btnFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnFilterActionPerformed(e);
            }
        });
        panel1.add(btnFilter, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The outer grid uses 10-pixel empty columns and rows as margins, so content sits in
        // column 1: the filter panel in row 1, the label in row 2 and the table in row 3, which
        // alone has row weight 1.0 and takes the extra height.
        add(panel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        //---- lblRevokedCerts ----
        lblRevokedCerts.setText(bundle.getString("ECrlRevokedCertsPanel.lblRevokedCerts.text"));
        // Keeps the current style, adds bold and enlarges the font by one point.
        lblRevokedCerts.setFont(lblRevokedCerts.getFont().deriveFont(lblRevokedCerts.getFont().getStyle() | Font.BOLD, lblRevokedCerts.getFont().getSize() + 1f));
        add(lblRevokedCerts, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        //======== scrollPane1 ========
        scrollPane1.setViewportView(eRevokedCertsTable1);
        add(scrollPane1, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel panel1;
    private JTextField txtSerialNumberFilter;
    private JButton btnFilter;
    private JLabel lblRevokedCerts;
    private JScrollPane scrollPane1;
    /**
     * Table that receives the model from loadCRL and the row sorter from initGUI.
     */
    private ERevokedCertsTable eRevokedCertsTable1;
    // End of variables declaration//GEN-END:variables
}
