package oracle.ops.verification.framework.engine;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ops.mgmt.trace.Trace;

/**
 * The results of a check on several nodes, one Result a node, and an overall status. A node
 * that failed stays failed: adding status 1 for it later does not change its Result.
 */
public class ResultSet
{
    private Hashtable m_results = new Hashtable();
    /**
     * Starts as passed; the first non-1 status added replaces it and then stays. For example,
     * adding 1, 3, 2 leaves 3.
     */
    private int m_status = 1;

    /**
     * Adds the node's Result, or changes its status; a failure is never turned back into 1.
     */
    public void addResult(String node, int status)
    {
        // Hashtable rejects a null node with NullPointerException.
        Result result = (Result) m_results.get(node);
        // Per node, the last non-1 status wins: adding 3, then 1, then 2 leaves 2.
        if (result == null)
        {
            result = new Result();
            result.setStatus(status);
            m_results.put(node, result);
        }
        else if (status != 1)
            result.setStatus(status);
        if (status != 1 && m_status == 1)
            m_status = status;
    }

    public void addResult(String[] nodes, int status)
    {
        for (int i = 0; i < nodes.length; i++)
            addResult(nodes[i], status);
    }

    public Result getResult(String node)
    {
        return (Result) m_results.get(node);
    }

    /**
     * @return node to Result (the Hashtable itself)
     */
    public Hashtable getResultTable()
    {
        return m_results;
    }

    /**
     * @return 1 while every status added is 1, else the first failure's status
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * Overrides the overall status regardless of the node results.
     */
    public void setStatus(int status)
    {
        m_status = status;
    }

    /**
     * Adds the status of each of other's nodes to this set.
     */
    public void uploadResultSet(ResultSet other)
    {
        // Copies statuses only, not result, trace or error info.
        for (Enumeration e = other.m_results.keys(); e.hasMoreElements();)
        {
            String node = (String) e.nextElement();
            addResult(node, other.getResult(node).getStatus());
        }
    }

    /**
     * @return true when there is at least one result and every result is 1
     */
    public boolean allSuccess()
    {
        // An empty set is not a success, so a task that recorded nothing fails.
        if (m_results.isEmpty())
            return false;
        for (Enumeration e = m_results.elements(); e.hasMoreElements();)
        {
            if (((Result) e.nextElement()).getStatus() != 1)
                return false;
        }
        return true;
    }

    /**
     * @return true when at least one result is 1
     */
    public boolean anySuccess()
    {
        for (Enumeration e = m_results.elements(); e.hasMoreElements();)
        {
            if (((Result) e.nextElement()).getStatus() == 1)
                return true;
        }
        return false;
    }

    public void traceResultSet(String title)
    {
        Trace.out(title);
        // Nodes come out in Hashtable order, not the order they were added.
        for (Enumeration e = m_results.keys(); e.hasMoreElements();)
        {
            String node = (String) e.nextElement();
            Trace.out(node + ": " + m_results.get(node));
        }
    }
}
