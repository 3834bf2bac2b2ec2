package oracle.ops.verification.framework.param;

/**
 * Raised when the command line is asked for before it was parsed.
 */
public class UninitializedParamManagerException extends Exception
{
    /**
     * The message is the text getMessage returns; no cause is kept.
     */
    public UninitializedParamManagerException(String msg)
    {
        super(msg);
    }
}
