/*
 * JTable subclass for revoked certificates; its initComponents hook sets nothing.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import javax.swing.JTable;

public class ERevokedCertsTable extends JTable {

    public ERevokedCertsTable() {
        initComponents();
    }

    private void initComponents() {
        //======== this ========
    }
}
