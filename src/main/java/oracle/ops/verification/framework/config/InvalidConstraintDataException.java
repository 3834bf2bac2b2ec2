package oracle.ops.verification.framework.config;

/**
 * Raised when the data a constraint is built from lacks what it needs.
 */
public class InvalidConstraintDataException extends Exception
{
    /**
     * Checked, so every caller that builds a constraint must handle it.
     */
    public InvalidConstraintDataException(String msg)
    {
        super(msg);
    }
}
