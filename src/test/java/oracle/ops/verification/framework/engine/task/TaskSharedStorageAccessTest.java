/*
 * Tests shared storage discovery and path checks against the mount table from storage(), which
 * adds an NFS mount on dir/nfs and an OCFS2 mount on dir/ocfs2 to this machine's mounts. Without
 * storage ids, the task lists both added mounts for both nodes. With a path, its file system
 * decides the result.
 */
package oracle.ops.verification.framework.engine.task;

import static oracle.ops.verification.TestCluster.NODES;
import static oracle.ops.verification.TestCluster.msg;
import static oracle.ops.verification.TestCluster.nodeList;
import static oracle.ops.verification.TestCluster.status;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.ops.verification.TestCluster;

/** Both nodes read the test mount table: an NFS mount and an OCFS2 mount besides this machine's. */
public class TaskSharedStorageAccessTest
{
    private TestCluster c;
    private TaskSharedStorageAccess task = new TaskSharedStorageAccess(NODES);

    @Before
    public void setUp() throws Exception
    {
        c = new TestCluster();
        c.storage();
    }

    @After
    public void tearDown() throws Exception
    {
        c.close();
    }

    @Test
    public void discoveryListsTheSharedMounts()
    {
        String out = c.run(task, "sharedstorage");
        assertTrue(out, c.passed);
        assertTrue(out, out.contains(nodeList(msg("7031", c.dir + "/nfs", "NFS"), "node1,node2")));
        assertTrue(out, out.contains(nodeList(msg("7031", c.dir + "/ocfs2", "ocfs2"), "node1,node2")));
        assertTrue(out, out.contains(msg("7035")));
    }

    @Test
    public void nfsPathIsShared()
    {
        String path = c.dir + "/nfs";
        // The same path is set on the task and passed as the parsed -s option.
        task.setStorageIDlist(new String[] { path });
        String out = c.run(task, "sharedstorage", "-s", path);
        assertTrue(out, c.passed);
        assertTrue(out, out.contains(nodeList(msg("7033", path), "node1,node2")));
    }

    @Test
    public void pathOnALocalFileSystemIsNotShared()
    {
        // The temporary directory is on one of this machine's own file systems, outside both added
        // mounts. Each node therefore reports 7037 with reason 7015 and ends with status 3.
        String path = c.dir.toString();
        task.setStorageIDlist(new String[] { path });
        String out = c.run(task, "sharedstorage", "-s", path);
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(msg("7037", "node1", msg("7015"))) && out.contains(msg("7037", "node2", msg("7015"))));
        assertTrue(out, out.contains(nodeList(msg("7034", path), "node1,node2")) && out.contains(msg("7036")));
        assertEquals(3, status(task, "node1"));
        assertEquals(3, status(task, "node2"));
    }
}
