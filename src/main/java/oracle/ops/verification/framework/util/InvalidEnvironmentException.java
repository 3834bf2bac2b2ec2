package oracle.ops.verification.framework.util;

/**
 * Raised when the environment the checks run in is not usable.
 */
public class InvalidEnvironmentException extends Exception
{
    /**
     * The message is the text getMessage returns; no cause is kept.
     */
    public InvalidEnvironmentException(String msg)
    {
        super(msg);
    }
}
