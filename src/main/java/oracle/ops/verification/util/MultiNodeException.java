/*
 * Collects one failure per node into two parallel vectors that addThrowable always fills together,
 * so index i in one pairs with index i in the other. getMessage joins every pair into one line,
 * such as "node1: msg; node2: msg".
 */
package oracle.ops.verification.util;

import java.util.Vector;

/**
 * Gathers the errors of several nodes, each with the node it happened on, in the order added.
 */
public class MultiNodeException extends Exception
{
    private Vector m_nodes = new Vector();
    private Vector m_throwables = new Vector();

    public void addThrowable(String node, Throwable t)
    {
        m_nodes.add(node);
        m_throwables.add(t);
    }

    public int size()
    {
        return m_nodes.size();
    }

    public String getNode(int index)
    {
        return (String) m_nodes.elementAt(index);
    }

    public Throwable getThrowable(int index)
    {
        return (Throwable) m_throwables.elementAt(index);
    }

    @Override
    public String getMessage()
    {
        StringBuffer buf = new StringBuffer();
        // The separator is skipped for the first entry, so an empty exception gives the empty
        // string rather than null.
        for (int i = 0; i < size(); i++)
            buf.append(i == 0 ? "" : "; ").append(getNode(i)).append(": ").append(getThrowable(i).getMessage());
        return buf.toString();
    }
}
