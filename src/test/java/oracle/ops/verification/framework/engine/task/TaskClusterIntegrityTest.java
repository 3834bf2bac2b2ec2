/*
 * Tests the cluster integrity task, which compares the member lists the nodes report. With no
 * canned -runexe answer, both nodes run the same command on this machine and report the same
 * members, including its host name, so they form one partition. Canned answers for node2 either
 * split the cluster or make its command fail. setUp writes an inventory with the current group.
 */
package oracle.ops.verification.framework.engine.task;

import static oracle.ops.verification.TestCluster.NODES;
import static oracle.ops.verification.TestCluster.msg;
import static oracle.ops.verification.TestCluster.status;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.ops.verification.TestCluster;

public class TaskClusterIntegrityTest
{
    private TestCluster c;
    /**
     * JUnit makes a new instance for each test, so every test gets its own task and results do not
     * carry over.
     */
    private TaskClusterIntegrity task = new TaskClusterIntegrity(NODES);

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

    @Test
    public void nodesListingTheSameMembersFormOnePartition() throws Exception
    {
        String out = c.run(task, "cluster");
        assertTrue(out, c.passed);
        assertTrue(out, out.contains(msg("4751")));
        assertTrue(out, out.contains(TestCluster.sh("hostname")));
    }

    @Test
    public void differentMemberListsAreTwoPartitions() throws Exception
    {
        // node2 reporting only othernode gives two different member lists, hence two partitions,
        // and both nodes end with status 2.
        c.answer("node2", "-runexe", "othernode", 0);
        String out = c.run(task, "cluster");
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(msg("4756", 2)) && out.contains(msg("4753", 2)));
        assertTrue(out, out.contains("othernode"));
        assertEquals(2, status(task, "node1"));
        assertEquals(2, status(task, "node2"));
    }

    @Test
    public void nodeWhoseOlsnodesFailedDidNotRun() throws Exception
    {
        // An exit status of 1 with empty output puts node2 under 8101 with status 2.
        c.answer("node2", "-runexe", "", 1);
        String out = c.run(task, "cluster");
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(TestCluster.nodeList(msg("8101"), "node2")));
        assertEquals(2, status(task, "node2"));
    }
}
