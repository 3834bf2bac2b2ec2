package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.engine.ResultSet;

/**
 * A check run on a list of nodes; its results are kept per node.
 */
public abstract class Task
{
    /**
     * Package-private: classes of this package reach both fields directly. The node array is the
     * caller's, not a copy.
     */
    String[] m_nodeList;

    ResultSet m_resultSet = new ResultSet();

    protected Task(String[] nodeList)
    {
        m_nodeList = nodeList;
    }

    public ResultSet getResultSet()
    {
        return m_resultSet;
    }

    /**
     * Runs the check and reports it.
     * @return true when the check passed
     */
    public abstract boolean performTask();
}
