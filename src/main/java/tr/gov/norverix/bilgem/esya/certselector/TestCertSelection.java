package tr.gov.norverix.bilgem.esya.certselector;

import java.awt.Dialog;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;

public class TestCertSelection
{

    /**
     * The default constructor of this class is made private so that this class
     * cannot be instantiated.
     */
    private TestCertSelection()
    {
    }

    /**
     * Shows the certificate selection dialog on the event dispatch thread.
     * @param args
     */
    public static void main(final String[] args)
    {
        // The dialog is built on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                TestCertSelection.createView();
            }
        });
    }

    /**
     * This method creates a modal dialog holding the certificate and PIN panel.
     */
    private static void createView()
    {
        // The default locale is changed to English for the whole JVM, which affects which bundle
        // texts are shown.
        Locale.setDefault(Locale.ENGLISH);

        final ECertTreePinPanel certTreePinPanel = new ECertTreePinPanel(true);

        JDialog dlg = new JDialog((Dialog)null);
        dlg.setContentPane(certTreePinPanel);
        dlg.setSize(400, 500);
        // Because the dialog is application modal, setVisible blocks until the dialog is closed,
        // so the calls below read the user's final choice.
        dlg.setModalityType(JDialog.ModalityType.APPLICATION_MODAL);
        dlg.setVisible(true);
        certTreePinPanel.getPin();
        final Pair<ReaderInfo, CertInfo> selectionInfo =
                certTreePinPanel.getSelectionInfo();
        // The selection can be null, for example when the dialog is closed without choosing a
        // certificate.
        if (selectionInfo != null)
        {
            final ReaderInfo first = selectionInfo.first();
            if (first != null)
            {
                final EBasicSmartCard basicSmartCard = first.getBasicSmartCard();
                basicSmartCard.getBaseSmartCard();
                first.getmSlotNo();
                first.getmCardType();
            }
        }
    }
}
