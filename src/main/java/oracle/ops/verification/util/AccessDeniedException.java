package oracle.ops.verification.util;

/**
 * Raised when access to a resource on a node is denied.
 */
public class AccessDeniedException extends Exception
{
    /**
     * Keeps only the message given; no cause is attached.
     */
    public AccessDeniedException(String msg)
    {
        super(msg);
    }
}
