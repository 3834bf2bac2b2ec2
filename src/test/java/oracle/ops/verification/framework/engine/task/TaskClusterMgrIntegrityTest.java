/*
 * Checks that the cluster manager task fails while no process named ocssd.bin runs and passes once
 * the ocssd.bin under stubs/crs/bin is started. Process names are read from /proc/<pid>/comm, so
 * the test needs a Linux proc file system.
 */
package oracle.ops.verification.framework.engine.task;

import static oracle.ops.verification.TestCluster.NODES;
import static oracle.ops.verification.TestCluster.msg;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import oracle.ops.verification.TestCluster;

public class TaskClusterMgrIntegrityTest
{
    private TestCluster c;

    @Before
    public void setUp() throws Exception
    {
        c = new TestCluster();
        c.inventory(null);
    }

    @After
    public void tearDown() throws Exception
    {
        c.close();
    }

    /** The name a process is shown under in the process list ("" once it is gone). */
    private static String comm(ProcessHandle p)
    {
        try
        {
            return Files.readString(Paths.get("/proc/" + p.pid() + "/comm")).trim();
        }
        catch (Exception e)
        {
            // Any read failure, such as a process that exits between listing and reading, counts
            // as a blank name, so the stream lookup never throws.
            return "";
        }
    }

    @Test
    public void cssDaemonMustRun() throws Exception
    {
        // The test is skipped if another ocssd.bin already runs, since the first run would see it
        // and not fail.
        Assume.assumeFalse("an ocssd.bin of someone else runs",
                ProcessHandle.allProcesses().anyMatch(p -> comm(p).equals("ocssd.bin")));
        String daemon = msg("1051");
        String out = c.run(new TaskClusterMgrIntegrity(NODES), "clustermgr");
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(msg("1004", daemon, "CSS daemon")) && out.contains(msg("4803")));

        Process css = new ProcessBuilder(TestCluster.PROJECT + "/stubs/crs/bin/ocssd.bin").start();
        try
        {
            // Waits up to 100 × 50 ms = 5 s for the new process to show its name, because exec may
            // not have happened yet when start returns. The second run goes ahead even if the wait
            // runs out.
            for (int i = 0; i < 100 && !comm(css.toHandle()).equals("ocssd.bin"); i++)
                Thread.sleep(50);
            out = c.run(new TaskClusterMgrIntegrity(NODES), "clustermgr");
            assertTrue(out, c.passed);
            assertTrue(out, out.contains(msg("1002", daemon, "CSS daemon")) && out.contains(msg("4802")));
        }
        finally
        {
            // Descendants are collected before destroy, since once the parent is gone they can no
            // longer be reached through it.
            List<ProcessHandle> children = css.descendants().collect(Collectors.toList());
            css.destroy();
            children.forEach(ProcessHandle::destroy);
            // Waiting ensures the process has exited before tearDown deletes the directory.
            css.waitFor();
        }
    }
}
