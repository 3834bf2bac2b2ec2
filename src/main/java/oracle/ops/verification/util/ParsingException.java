package oracle.ops.verification.util;

/**
 * Raised when a tagged text cannot be parsed.
 */
public class ParsingException extends Exception
{
    public ParsingException(String msg)
    {
        super(msg);
    }
}
