package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.util.MultiNodeException;

/**
 * Gathers storage facts on the nodes with the node agent and finds what they share. The errors
 * of the last call are kept per node for the caller to report.
 */
public class StorageManager
{
    private String[] m_nodes;
    private CommandHandler m_cmdHandler = new sCommandHandler();
    /**
     * Replaced at the start of each discover or verify call, so it only ever holds the last call's
     * errors.
     */
    private MultiNodeException m_errors = new MultiNodeException();

    public StorageManager(String[] nodes)
    {
        m_nodes = nodes;
    }

    /**
     * @return the SharedStorageSets of one storage type seen on the nodes, one-node sets too
     * @throws StorageException when the type cannot be searched
     */
    public Vector discoverShared(int type) throws StorageException
    {
        m_errors = new MultiNodeException();
        SharedStrategy strategy = sStrategyProvider.getSharedStrategy(type);
        Vector stList = new Vector();
        for (int i = 0; i < m_nodes.length; i++)
        {
            try
            {
                RemoteExecCommand cmd = m_cmdHandler.genInfoCmd(m_nodes[i], type);
                cmd.execute();
                Vector infos = m_cmdHandler.parseInfoResult(cmd, type);
                // A null answer counts as a failure on that node (message 7010, named by the
                // node), not as an empty list.
                if (infos == null)
                    throw new StorageException("7010", m_nodes[i], new String[] { m_nodes[i] });
                stList.addAll(infos);
            }
            catch (StorageException e)
            {
                // The node's failure is recorded and the loop goes on, so one bad node does not
                // stop the others.
                m_errors.addThrowable(m_nodes[i], e);
            }
        }

        Vector superSet = new Vector();
        try
        {
            strategy.findShared(stList, superSet);
        }
        catch (MultiNodeException mne)
        {
            // The strategy's per-node errors join those of the queries, and superSet is still
            // returned with whatever it holds.
            addErrors(mne);
        }
        return superSet;
    }

    /**
     * @param type the storage type of the path, or 0 to ask each node for it
     * @return the set of the nodes' infos for the path that are one storage; a node whose info
     *         is not in it does not share the path
     */
    public SharedStorageSet verifyShared(String path, int type) throws StorageException
    {
        m_errors = new MultiNodeException();
        Vector stList = new Vector();
        for (int i = 0; i < m_nodes.length; i++)
        {
            try
            {
                StorageInfo info = null;
                int nodeType = type;
                // 0 or less means unknown: each node is asked for the path's type, so nodes may
                // report different types.
                if (nodeType <= 0)
                {
                    VerificationCommand typeCmd = m_cmdHandler.genTypeCmd(m_nodes[i], path);
                    typeCmd.execute();
                    info = m_cmdHandler.parseTypeResult(typeCmd, path);
                    nodeType = info.getType();
                }
                RemoteExecCommand cmd = m_cmdHandler.genInfoCmd(m_nodes[i], nodeType, path);
                // With no info request for the type, the info from the type answer stands. If the
                // type was given, info stays null and the node counts as lacking the path.
                if (cmd != null)
                {
                    cmd.execute();
                    info = m_cmdHandler.parseInfoResult(cmd, nodeType, path);
                }
                if (info == null)
                    Trace.out("==== " + path + " was not found on " + m_nodes[i]);
                else
                    stList.add(info);
            }
            catch (StorageException e)
            {
                m_errors.addThrowable(m_nodes[i], e);
            }
        }

        SharedStorageSet sharedSet = new SharedStorageSet();
        // No node has the path: an empty set is returned and no strategy is chosen.
        if (stList.isEmpty())
            return sharedSet;
        try
        {
            // The first info's type picks one strategy for all nodes, even those that reported
            // another type.
            sStrategyProvider.getSharedVerifyStrategy(((StorageInfo) stList.firstElement()).getType())
                             .verifyShared(stList, sharedSet);
        }
        catch (MultiNodeException mne)
        {
            // For disks, the uncertain infos arrive here already removed from sharedSet.
            addErrors(mne);
        }
        return sharedSet;
    }

    /**
     * @return the errors of the last call, with their nodes
     */
    public MultiNodeException getErrors()
    {
        return m_errors;
    }

    private void addErrors(MultiNodeException mne)
    {
        for (int i = 0; i < mne.size(); i++)
            m_errors.addThrowable(mne.getNode(i), mne.getThrowable(i));
    }
}
