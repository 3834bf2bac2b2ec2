package oracle.ops.verification.framework.storage;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * A storage operation failed; the message is the one of its message id (7008 when none is
 * given), and the node is the one it failed on, when known.
 */
public class StorageException extends Exception
{
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    private String m_id;
    private String m_node;
    private String[] m_args;

    public StorageException()
    {
        this(null, null, null, null);
    }

    public StorageException(String id)
    {
        this(id, null, null, null);
    }

    public StorageException(String id, String[] args)
    {
        this(id, null, args, null);
    }

    public StorageException(String id, Throwable cause)
    {
        this(id, null, null, cause);
    }

    public StorageException(Throwable cause)
    {
        this(null, null, null, cause);
    }

    public StorageException(String id, String node, String[] args)
    {
        this(id, node, args, null);
    }

    public StorageException(String id, String node, String[] args, Throwable cause)
    {
        // The cause is kept for the stack trace only; getMessage below always uses the message id.
        super(cause);
        m_id = id;
        m_node = node;
        m_args = args;
    }

    @Override
    public String getMessage()
    {
        // With no id, the message is that of 7008. Null args leave the message unfilled.
        return s_msgBundle.getMessage(m_id == null ? "7008" : m_id, false, m_args);
    }

    public String getNode()
    {
        return m_node;
    }
}
