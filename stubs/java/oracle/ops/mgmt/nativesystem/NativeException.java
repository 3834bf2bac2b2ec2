/*
 * Stand-in for the native system exception of the outside library oracle.ops.mgmt (not available).
 */
package oracle.ops.mgmt.nativesystem;

public class NativeException extends Exception
{
    public NativeException(String msg)
    {
        super(msg);
    }
}
