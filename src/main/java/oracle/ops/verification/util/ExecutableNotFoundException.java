package oracle.ops.verification.util;

/**
 * Raised when an executable needed on a node is not found.
 */
public class ExecutableNotFoundException extends Exception
{
    /**
     * Keeps only the message given; no cause is attached.
     */
    public ExecutableNotFoundException(String msg)
    {
        super(msg);
    }
}
