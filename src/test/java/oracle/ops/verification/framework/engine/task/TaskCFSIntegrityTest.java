/*
 * Checks the cluster file system task on the test OCFS2 mount under the temporary directory. setUp
 * adds that mount to the mount table and gives canned -chkfile answers on both nodes, so each test
 * only decides the -runexe answer.
 */
package oracle.ops.verification.framework.engine.task;

import static oracle.ops.verification.TestCluster.NODES;
import static oracle.ops.verification.TestCluster.msg;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.ops.verification.TestCluster;

/** The OCFS2 configuration file is present on both nodes (canned answers); the file system is the test OCFS2 mount. */
public class TaskCFSIntegrityTest
{
    private TestCluster c;
    private TaskCFSIntegrity task;

    @Before
    public void setUp() throws Exception
    {
        c = new TestCluster();
        c.storage();
        c.answerAll("-chkfile", "10", 0);
        task = new TaskCFSIntegrity(NODES, c.dir + "/ocfs2");
    }

    @After
    public void tearDown() throws Exception
    {
        c.close();
    }

    @Test
    public void configuredCfsOnAtRunLevels345Passes() throws Exception
    {
        // The answer shows ocfs2 on at levels 3, 4 and 5 and off elsewhere, which the test name
        // gives as the passing case.
        c.answerAll("-runexe", "ocfs2 0:off 1:off 2:off 3:on 4:on 5:on 6:off", 0);
        String out = c.run(task, "cfs", "-f", c.dir + "/ocfs2");
        assertTrue(out, c.passed);
        assertTrue(out, out.contains(msg("4517", "/etc/ocfs2/cluster.conf")) && out.contains(msg("9305")));
        assertTrue(out, out.contains(TestCluster.nodeList(msg("7033", c.dir + "/ocfs2"), "node1,node2")));
    }

    @Test
    public void unknownRunLevelsFail()
    {
        // Without a -runexe answer file, the test shell runs the request here, and the three
        // run-level columns come back unknown for node1, failing with 9306.
        String out = c.run(task, "cfs", "-f", c.dir + "/ocfs2");
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(msg("9306")) && out.matches("(?s).*node1 +unknown +unknown +unknown.*"));
        assertTrue(out, out.contains(msg("7035")));
    }
}
