/*
 * Checks that startup refuses bad input: ParamManager.parse rejects faulty command lines with
 * IllegalArgumentException, and VerificationUtil.getExecutionEnvironment rejects a remote shell
 * setting that is neither ssh nor rsh.
 */
package oracle.ops.verification.framework.util;

import static oracle.ops.verification.TestCluster.msg;
import static org.junit.Assert.*;

import org.junit.Test;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.TestCluster;
import oracle.ops.verification.framework.param.ParamManager;

public class StartupEnvironmentTest
{
    /**
     * The message must match the catalog text exactly, arguments included.
     */
    private static void assertRefused(String message, String... args)
    {
        try
        {
            ParamManager.parse(args);
            fail("accepted " + String.join(" ", args));
        }
        catch (IllegalArgumentException e)
        {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void wrongCommandLinesAreRefused()
    {
        // The message arguments point at what is wrong: 0104 names -n and the stage, 0103 the
        // unknown word, 0107 the value given to -o.
        assertRefused(msg("0104", "-n", "cluster"), "cluster", "-verbose");
        assertRefused(msg("0103", "clusterx"), "clusterx", "-n", "node1");
        assertRefused(msg("0107", "db_ins"), "adminpriv", "-n", "node1", "-o", "db_ins");
    }

    @Test
    public void remoteShellNotNamedSshOrRshIsRefused() throws Exception
    {
        try (TestCluster c = new TestCluster())
        {
            String shell = c.dir.resolve("config/cv.properties").toString();
            // The setting points at a file whose name is neither ssh nor rsh.
            c.setting("ORACLE_SRVM_REMOTESHELL", shell);
            try
            {
                VerificationUtil.getExecutionEnvironment();
                fail("accepted the remote shell " + shell);
            }
            catch (InvalidEnvironmentException e)
            {
                // The expected text is Prkc message 1042 without its id prefix, with the shell
                // path as its only argument.
                assertEquals(MessageBundle.getMessageBundle("Prkc").getMessage("1042", false, new String[] { shell }),
                        e.getMessage());
                assertTrue(e.getMessage(), e.getMessage().contains(shell));
            }
            // The refused setting must not replace the shell property, which still holds the
            // cluster's ssh.
            assertEquals(c.ssh, System.getProperty(TestCluster.SHELL_PROPERTY));
        }
    }
}
