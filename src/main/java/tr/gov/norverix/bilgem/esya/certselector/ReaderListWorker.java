/*
 * Finds the connected card readers in the background and then starts loading their certificates.
 * doInBackground marks the root node busy, asks ESmartCardManager for its cards, looks up each
 * terminal's slot and card type and wraps them in ReaderInfo objects. done then runs on the event
 * dispatch thread: it adds one child node per reader under the root, expands the tree and passes
 * both lists, in the same order, to a ReaderCertListWorker with the same qualified-only setting.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * Takilmis okuyucular ile takili sertifikalari almaktadir.
 *
 *
 */
public class ReaderListWorker extends SwingWorker<List<ReaderInfo>, Object>
{
    private static Logger logger = LoggerFactory.getLogger(ReaderListWorker.class);
    JTree mTree;
    DefaultMutableTreeNode mRootNode;
    /**
     * Read in done, so it has to be set before execute for the certificate worker to receive it.
     */
    boolean mShowOnlyQualified;

    ReaderListWorker(JTree iTree, DefaultMutableTreeNode iRootNode)
    {
        mTree = iTree;
        mRootNode = iRootNode;

    }

    @Override
    protected List<ReaderInfo> doInBackground() throws Exception
    {
        List<ReaderInfo> retReaderList = new ArrayList<ReaderInfo>();
        // The root must be an EReaderListNode. Any other node type makes this cast fail, and done
        // then logs the failure.
        EReaderListNode eReaderListNode = (EReaderListNode) mRootNode;
        eReaderListNode.setBusy(true);
        try
        {

            ESmartCardManager smartCardManager = ESmartCardManager.getInstance();
            ESmartCardManager.clear();
            logger.debug("ESmartCardManager'dan kart okuyucu listesi alınacak");
            ArrayList<EBasicSmartCard> basicSmartCards = smartCardManager.getBasicSmartCards();
            logger.debug("ESmartCardManager'dan kart okuyucu listesi alındı.");
            for (EBasicSmartCard basicSmartCard : basicSmartCards)
            {
                String terminal = basicSmartCard.getTerminal();
                logger.debug(terminal + " card okuyucunun bilgileri ekleniyor.");
                Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminal);
                // The slot number is stored on the card object as well as on the ReaderInfo. This
                // is the same card object the certificate worker later opens a session on.
                basicSmartCard.setSlotNo(slotAndCardType.getObject1());
                ReaderInfo readerInfo = new ReaderInfo(terminal, slotAndCardType.getObject1(), slotAndCardType.getObject2());
                readerInfo.setBasicSmartCard(basicSmartCard);
                retReaderList.add(readerInfo);
                logger.debug(terminal + " card okuyucunun bilgileri eklendi.");
            }

            return retReaderList;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // Cleared in finally so that the busy mark is removed even when reading fails.
            eReaderListNode.setBusy(false);
        }
    }

    @Override
    public void done()
    {
        List<ReaderInfo> readers;
        try
        {
            // get rethrows a failure of doInBackground as an ExecutionException, which reaches the
            // catch below and is only logged.
            readers = get();
            List<DefaultMutableTreeNode> readerNodeList = new ArrayList<DefaultMutableTreeNode>();
            // With no readers, nothing is added to the tree and no certificate worker is started.
            if (readers.isEmpty()) 
            {
                return;
            }

            List<ReaderInfo> readerList = new ArrayList<ReaderInfo>();
            for (ReaderInfo reader : readers)
            {
                readerList.add(reader);
                DefaultMutableTreeNode readerNode = new DefaultMutableTreeNode(reader);
                readerNodeList.add(readerNode);
                mRootNode.add(readerNode);
            }

            TreeUtil.expandTree(mTree, true);

            ReaderCertListWorker readerCertListWorker = new ReaderCertListWorker(mTree, readerList, readerNodeList);
            readerCertListWorker.setmShowOnlyQualified(ismShowOnlyQualified());
            readerCertListWorker.execute();
        }
        catch (InterruptedException | ExecutionException e)
        {
            logger.error("Kart okuyucu listesi alınamadı.", e);
        }
    }

    public boolean ismShowOnlyQualified()
    {
        return mShowOnlyQualified;
    }

    public void setmShowOnlyQualified(boolean iShowOnlyQualified)
    {
        mShowOnlyQualified = iShowOnlyQualified;
    }
}
