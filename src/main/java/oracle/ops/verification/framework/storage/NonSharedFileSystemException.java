package oracle.ops.verification.framework.storage;

/**
 * The path lies on a file system that is not shared.
 */
public class NonSharedFileSystemException extends StorageException
{
    /**
     * Only a message id is kept; there is no node and there are no message arguments.
     */
    public NonSharedFileSystemException(String id)
    {
        super(id);
    }
}
