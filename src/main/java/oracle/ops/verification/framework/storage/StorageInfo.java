package oracle.ops.verification.framework.storage;

/**
 * A storage as one node sees it: its name there, and a signature that is the same on every node
 * that sees the same storage.
 */
public class StorageInfo implements StorageConstants
{
    private String m_name;
    private String m_node;
    private String m_signature;
    private int m_type;

    public StorageInfo(String name, String node, String signature)
    {
        // Type 0: not known yet.
        this(name, node, signature, 0);
    }

    public StorageInfo(String name, String node, String signature, int type)
    {
        m_name = name;
        m_node = node;
        m_signature = signature;
        m_type = type;
    }

    public String getName()
    {
        return m_name;
    }

    public String getNode()
    {
        return m_node;
    }

    /**
     * Equal signatures mean the same storage; the strategies compare them with equals.
     */
    public String getSignature()
    {
        return m_signature;
    }

    public int getType()
    {
        return m_type;
    }

    /**
     * Lets a subclass replace the type its superclass constructor set, as OCFS2Info does.
     */
    public void setType(int type)
    {
        m_type = type;
    }
}
