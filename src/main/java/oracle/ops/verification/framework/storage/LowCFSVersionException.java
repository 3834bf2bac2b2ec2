package oracle.ops.verification.framework.storage;

/**
 * The cluster file system on a node is of a version too low to be checked.
 */
public class LowCFSVersionException extends StorageException
{
    /**
     * id picks the message and args fill it; node is kept for getNode.
     */
    public LowCFSVersionException(String id, String node, String[] args)
    {
        super(id, node, args);
    }
}
