package oracle.ops.verification.framework.storage;

/**
 * The signature of a disk is not certain, so it cannot show that nodes see the same disk.
 */
public class UnreliableSignatureException extends StorageException
{
    public UnreliableSignatureException(String id, String node, String[] args, String diskName)
    {
        super(id, node, args);
    }
}
