/*
 * Fills an already built reader tree with certificate nodes in the background. For each reader in
 * list order, doInBackground opens a session on its card, reads the signature certificates, can
 * keep only qualified ones, stores them as CertInfo on the ReaderInfo and publishes the reader
 * with its tree node. process then runs on the event dispatch thread and hangs the stored
 * certificates under that node. The reader list and the node list are matched by index, so the
 * node at position k must belong to the reader at position k.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertViewerCertificate;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;

/**
 * Takilmis okuyucular ile takili sertifikalari almaktadir.
 *
 *
 */
public class ReaderCertListWorker extends SwingWorker<List<List<byte[]>>, Pair<ReaderInfo, DefaultMutableTreeNode>>
{
    private static Logger logger = LoggerFactory.getLogger(ReaderCertListWorker.class);
    DefaultMutableTreeNode mCurrrentReaderNode;
    List<DefaultMutableTreeNode> mReaderNodeList;
    List<ReaderInfo> mReaderInfoList;
    /**
     * Gathers every certificate node added over all process calls, so the single-selection check
     * at the end counts the certificates of all readers together.
     */
    List<DefaultMutableTreeNode> certNodeList = new ArrayList();
    JTree mTree;
    /**
     * Read in doInBackground, so it has to be set before execute is called.
     */
    boolean mShowOnlyQualified;

    /**
     * Both lists are used by index, so they must have the same order and length.
     */
    ReaderCertListWorker(JTree iTree, List<ReaderInfo> iReaderInfoList, List<DefaultMutableTreeNode> iReaderNodeList)
    {
        mReaderNodeList = iReaderNodeList;
        mReaderInfoList = iReaderInfoList;
        mTree = iTree;

    }

    public boolean ismShowOnlyQualified()
    {
        return mShowOnlyQualified;
    }

    public void setmShowOnlyQualified(boolean iShowOnlyQualified)
    {
        mShowOnlyQualified = iShowOnlyQualified;
    }


    @Override
    protected List<List<byte[]>> doInBackground() throws Exception
    {
        List<List<byte[]>> retList = new ArrayList<List<byte[]>>();
        try
        {
            // A failure on one reader is caught inside the loop, so later readers are still read.
            // The failed reader is never published, gets no certificate nodes and is not marked
            // loaded.
            for (int k = 0; k < mReaderInfoList.size(); k++)
            {
                // kart okuyucu icin session ac.
                try
                {
                    ReaderInfo readerInfo = mReaderInfoList.get(k);
                    EBasicSmartCard basicSmartCard = readerInfo.getBasicSmartCard();
                    logger.debug(readerInfo.getmReaderName() + " icin session acilacak");
                    // A session is opened before the certificates are read. If this or the read
                    // throws, the exception is logged and the loop goes on with the next reader.
                    basicSmartCard.openSession();
                    logger.debug(readerInfo.getmReaderName() + " icin session acildi");
                    logger.debug(readerInfo.getmReaderName() + " sertifikalar okunacak");

                    ArrayList<ECertViewerCertificate> certs = basicSmartCard.getSignatureCerts();
                    logger.debug(readerInfo.getmReaderName() + " sertifikalar okundu.");
                    for (ECertViewerCertificate cert : certs)
                    {
                        if (mShowOnlyQualified)// eger sadece nitelikli sertifikalar gosterilecekse sertifikaya nitelikli sertifika kontrolu yap.
                        {
                            if (!cert.isQualifiedCertficate())
                            {
                                continue;
                            }
                        }

                        logger.debug("sertifika bilgileri eklenecek");
                        CertInfo certInfo = new CertInfo(cert);
                        readerInfo.addCertInfo(certInfo);
                        logger.debug(cert.getSubject().toTitle() + "sertifika bilgileri eklendi");
                    }

                    // Published even when no certificate passed the filter, so the reader is still
                    // marked loaded in process, just with no children.
                    publish(new Pair<ReaderInfo, DefaultMutableTreeNode>(readerInfo, mReaderNodeList.get(k)));
                }

                catch (Exception e)
                {
                    logger.error(mReaderInfoList.get(k).getmReaderName() + " okuyucusu yuklenemedi", e);
                }
            }

        }
        catch (Exception e)
        {
            throw e;
        }

        return retList;
    }

    @Override
    protected void process(List<Pair<ReaderInfo, DefaultMutableTreeNode>> iReaderInfoList)
    {
         
        // Several publish calls can be merged into one process call, so one call can bring several
        // readers.
        for (int k = 0; k < iReaderInfoList.size(); k++)
        {
            ReaderInfo readerInfo = iReaderInfoList.get(k).getObject1();
            DefaultMutableTreeNode node = iReaderInfoList.get(k).getObject2();
            List<CertInfo> certInfoList = readerInfo.getmCertInfoList();
            for (int m = 0; m < certInfoList.size(); m++)
            {
            logger.debug("Sertifika bilgisi agaca eklenecek");
                CertInfo certInfo = certInfoList.get(m);
                DefaultMutableTreeNode certNode = new DefaultMutableTreeNode(certInfo);
                certNodeList.add(certNode);
                node.add(certNode);
                logger.debug("Sertifika bilgisi agaca eklendi");
            }
            readerInfo.setLoaded(true);
            // The tree is expanded after each reader so that its new certificate nodes become
            // visible.
            TreeUtil.expandTree(mTree, true);
        }
       
    /*
     * emin olmak icin bu metod
     * da bir daha mTree uzerinde secim yapiyoruz.
     */
    if (isDone())
        {
            if (certNodeList.size() == 1)
            {
                mTree.setSelectionPath(new TreePath(certNodeList.get(0).getPath()));
            }
        }
    }
}
