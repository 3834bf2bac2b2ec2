package oracle.ops.verification.framework.storage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * The StorageInfos that are one storage seen from several nodes.
 */
public class SharedStorageSet
{
    /**
     * Members stay in the order added and may repeat a node, so size() can exceed getNumNodes().
     */
    private Vector m_set = new Vector();

    public void add(StorageInfo info)
    {
        m_set.add(info);
    }

    /**
     * Removes the first entry that is the same object, since StorageInfo does not override equals.
     */
    public void remove(StorageInfo info)
    {
        m_set.remove(info);
    }

    public int size()
    {
        return m_set.size();
    }

    /**
     * @return the number of distinct nodes that see the storage
     */
    public int getNumNodes()
    {
        HashSet nodes = new HashSet();
        for (Iterator it = m_set.iterator(); it.hasNext();)
            nodes.add(((StorageInfo) it.next()).getNode());
        return nodes.size();
    }

    /**
     * @return a copy of the members, so that the set may be changed while it is walked
     */
    public Vector getSharedSet()
    {
        return new Vector(m_set);
    }
}
