/*
 * Stand-in for the native system factory of the outside library oracle.ops.mgmt (not available):
 * hands out the one NativeSystem of this machine.
 */
package oracle.ops.mgmt.nativesystem;

public class SystemFactory
{
    public NativeSystem CreateSystem()
    {
        return new NativeSystem();
    }
}
