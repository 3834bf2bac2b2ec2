/*
 * Prints a heading, then runs through a StorageManager over the task's nodes: discovery when no
 * storage list was set, otherwise one verification per listed path. It ends with a pass or fail
 * line, passing only when every node's result in the shared result set is 1. Statuses follow
 * Result: 1 met, 2 could not be evaluated, 3 not met. ResultSet never turns a failure back into 1,
 * so a node marked 2 or 3 by any step stays failed even when a later step adds 1. setStorageIDlist
 * and setCheckOCFS only take effect when called before performTask.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.storage.NonSharedFileSystemException;
import oracle.ops.verification.framework.storage.SharedStorageSet;
import oracle.ops.verification.framework.storage.StorageConstants;
import oracle.ops.verification.framework.storage.StorageException;
import oracle.ops.verification.framework.storage.StorageInfo;
import oracle.ops.verification.framework.storage.StorageManager;
import oracle.ops.verification.framework.storage.sStorageUtil;
import oracle.ops.verification.framework.util.VerificationUtil;
import oracle.ops.verification.util.MultiNodeException;

/**
 * Checks which storage the nodes share. Without a storage list it finds the shared disks, NFS
 * and cluster file system mounts; with one, it checks that each path is shared by the nodes.
 */
public class TaskSharedStorageAccess extends Task implements StorageConstants
{
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    /**
     * Null selects discovery; otherwise each entry is a path to verify.
     */
    private String[] m_storageIDlist;
    /**
     * False by default, so verify passes type 0 unless this is set.
     */
    private boolean m_checkOCFS;

    public TaskSharedStorageAccess(String[] nodeList)
    {
        super(nodeList);
    }

    public void setStorageIDlist(String[] storageIDlist)
    {
        m_storageIDlist = storageIDlist;
    }

    /**
     * @param checkOCFS whether the paths are taken to be on the cluster file system
     */
    public void setCheckOCFS(boolean checkOCFS)
    {
        m_checkOCFS = checkOCFS;
    }

    @Override
    public boolean performTask()
    {
        ReportUtil.sureprintln(VerificationConstants.LSEP + s_msgBundle.getMessage("7030", false));
        StorageManager manager = new StorageManager(m_nodeList);

        if (m_storageIDlist == null)
            discover(manager);
        else
        {
            for (int i = 0; i < m_storageIDlist.length; i++)
                verify(manager, m_storageIDlist[i]);
        }

        ReportUtil.sureblankln();
        // allSuccess is false when no node got a result, so an empty storage list calls verify
        // zero times and the task fails.
        boolean passed = m_resultSet.allSuccess();
        ReportUtil.sureprintln(s_msgBundle.getMessage(passed ? "7035" : "7036", false));
        return passed;
    }

    private void discover(StorageManager manager)
    {
        boolean found = false;
        int[] types = sStorageUtil.getDiscoveryTypes();
        for (int t = 0; t < types.length; t++)
        {
            Vector sets;
            try
            {
                sets = manager.discoverShared(types[t]);
            }
            catch (StorageException e)
            {
                ReportUtil.printError(e.getMessage());
                // A failing discovery type marks every node 2, which keeps the task failing even
                // though the closing addResult adds 1.
                m_resultSet.addResult(m_nodeList, 2);
                continue;
            }
            for (Iterator it = sets.iterator(); it.hasNext();)
            {
                SharedStorageSet set = (SharedStorageSet) it.next();
                // A set seen on fewer than two nodes is not shared, so it is neither reported nor
                // counted as found.
                if (set.getNumNodes() < 2)
                    continue;
                found = true;
                StorageInfo first = (StorageInfo) set.getSharedSet().firstElement();
                ReportUtil.sureblankln();
                ReportUtil.sureprintln(s_msgBundle.getMessage("7031", false,
                        new String[] { first.getName(), sStorageUtil.getTypeStr(types[t]) }));
                ReportUtil.sureprintNodelist(getNodes(set));
            }
            // The manager's errors are reported after each type, and every kind, including a
            // non-shared file system, counts as 2 during discovery.
            reportErrors(manager.getErrors(), 2);
        }
        if (!found)
        {
            ReportUtil.sureblankln();
            ReportUtil.sureprintln(s_msgBundle.getMessage("7032", false));
        }
        // Adds 1 for every node; finding nothing still passes, and nodes that already failed keep
        // their failure.
        m_resultSet.addResult(m_nodeList, 1);
    }

    private void verify(StorageManager manager, String path)
    {
        int type = 0;
        if (m_checkOCFS)
            type = sStorageUtil.isOCFS2supported() ? TYPE_OCFS2 : TYPE_OCFS;

        SharedStorageSet set;
        try
        {
            set = manager.verifyShared(path, type);
        }
        catch (StorageException e)
        {
            ReportUtil.printError(e.getMessage());
            // A failure of the whole verification marks every node 2 and skips the report for this
            // path; the remaining paths still run.
            m_resultSet.addResult(m_nodeList, 2);
            return;
        }

        ReportUtil.sureblankln();
        // Nodes with a non-shared file system get 3 and, not being in errorNodes, are also listed
        // as not shared below.
        Vector errorNodes = reportErrors(manager.getErrors(), 3);
        Vector shared = getNodes(set);
        // One sharing node among several does not count as sharing: with nodes {a,b} and only a in
        // the set, shared is emptied and a also gets 3. With a single-node list, one node is
        // enough.
        if (shared.size() < 2 && m_nodeList.length > 1)
            shared.clear();
        Vector notShared = new Vector();
        // Each node ends with 1 if shared and 3 if not, and keeps its 2 when its own request
        // failed.
        for (int i = 0; i < m_nodeList.length; i++)
        {
            if (shared.contains(m_nodeList[i]))
                m_resultSet.addResult(m_nodeList[i], 1);
            else if (!errorNodes.contains(m_nodeList[i]))
            {
                m_resultSet.addResult(m_nodeList[i], 3);
                notShared.add(m_nodeList[i]);
            }
        }
        if (!shared.isEmpty())
        {
            ReportUtil.sureprintln(s_msgBundle.getMessage("7033", false, new String[] { path }));
            ReportUtil.sureprintNodelist(shared);
        }
        if (!notShared.isEmpty())
        {
            ReportUtil.sureprintln(s_msgBundle.getMessage("7034", false, new String[] { path }));
            ReportUtil.sureprintNodelist(notShared);
        }
    }

    /**
     * Reports each node's error; the node gets status 2, or nonSharedStatus when its path is on
     * a file system that is not shared.
     * @return the nodes that got status 2
     */
    private Vector reportErrors(MultiNodeException errors, int nonSharedStatus)
    {
        Vector errorNodes = new Vector();
        for (int i = 0; i < errors.size(); i++)
        {
            Throwable t = errors.getThrowable(i);
            ReportUtil.printError(s_msgBundle.getMessage("7037", false,
                    new String[] { errors.getNode(i), t.getMessage() }));
            // Only NonSharedFileSystemException takes the caller's status; any other error means
            // the node could not be evaluated.
            int status = (t instanceof NonSharedFileSystemException) ? nonSharedStatus : 2;
            m_resultSet.addResult(errors.getNode(i), status);
            if (status == 2)
                errorNodes.add(errors.getNode(i));
        }
        return errorNodes;
    }

    private static Vector getNodes(SharedStorageSet set)
    {
        // One node can appear in several StorageInfo entries; duplicates are dropped and
        // first-seen order is kept.
        Vector nodes = new Vector();
        for (Iterator it = set.getSharedSet().iterator(); it.hasNext();)
        {
            String node = ((StorageInfo) it.next()).getNode();
            if (!nodes.contains(node))
                nodes.add(node);
        }
        return nodes;
    }
}
