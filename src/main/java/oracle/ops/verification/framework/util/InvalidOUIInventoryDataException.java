package oracle.ops.verification.framework.util;

/**
 * Raised when the Oracle inventory cannot be read or lacks what is needed.
 */
public class InvalidOUIInventoryDataException extends Exception
{
    /**
     * The message is the text getMessage returns; no cause is kept.
     */
    public InvalidOUIInventoryDataException(String msg)
    {
        super(msg);
    }
}
