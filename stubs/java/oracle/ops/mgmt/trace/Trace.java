/*
 * Stand-in for the tracing class of the outside library oracle.ops.mgmt (not available):
 * only the members this project calls. Tracing is on when the environment variable
 * SRVM_TRACE is "true"; trace lines go to standard error.
 */
package oracle.ops.mgmt.trace;

public class Trace
{
    private static final boolean s_enabled = "true".equalsIgnoreCase(System.getenv("SRVM_TRACE"));

    public static boolean isTraceEnabled()
    {
        return s_enabled;
    }

    public static void out(String msg)
    {
        if (s_enabled)
            System.err.println("[TRACE] " + msg);
    }

    public static void out(Throwable t)
    {
        if (s_enabled)
            t.printStackTrace(System.err);
    }
}
