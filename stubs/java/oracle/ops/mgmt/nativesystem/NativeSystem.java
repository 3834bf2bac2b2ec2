/*
 * Stand-in for the native system class of the outside library oracle.ops.mgmt (not available):
 * only the members this project calls, answered from this machine.
 */
package oracle.ops.mgmt.nativesystem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributes;

public class NativeSystem
{
    /**
     * The effective group of this process, as "id -gn" prints it.
     */
    public String getEffectiveGroup() throws NativeException
    {
        RuntimeExec exec = new RuntimeExec(new String[] { "id", "-gn" }, null, null);
        exec.runCommand();
        String[] out = exec.getOutput();
        if (exec.getExitValue() != 0 || out == null || out.length == 0)
            throw new NativeException("id -gn failed with status " + exec.getExitValue());
        return out[0].trim();
    }

    /**
     * The group that owns the given Oracle home directory.
     */
    public String getOracleGroup(String home) throws NativeException
    {
        try
        {
            return Files.readAttributes(Paths.get(home), PosixFileAttributes.class).group().getName();
        }
        catch (IOException | UnsupportedOperationException e)
        {
            throw new NativeException("Cannot read the group of " + home + ": " + e.getMessage());
        }
    }
}
