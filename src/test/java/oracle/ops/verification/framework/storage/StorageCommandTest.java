/*
 * Checks that storage requests built by sCommandHandler are turned into the right results once
 * TestCluster has canned an answer for them. Each test first registers an answer for a node and an
 * agent option: the printed text plus a status code. It then builds the command, runs it and
 * parses it, either directly or through a StorageManager that asks every node in NODES. Agent
 * status codes must become the right exception and message, and parsed mounts must carry the right
 * name and signature. Shared-storage discovery must leave out disks and OCFS2 volumes that do not
 * match on every node.
 */
package oracle.ops.verification.framework.storage;

import static oracle.ops.verification.TestCluster.NODES;
import static oracle.ops.verification.TestCluster.msg;
import static oracle.ops.verification.framework.storage.StorageConstants.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.TestCluster;
import oracle.ops.verification.util.AccessDeniedException;
import oracle.ops.verification.util.ExecutableNotFoundException;
import oracle.ops.verification.util.MultiNodeException;

/** The agent's answers are canned: each request is made for a node, run through the test shell, then parsed. */
public class StorageCommandTest
{
    /**
     * Options under which canned answers are registered; the tests only pass if genDiskInfoCmd and
     * genOCFS2InfoCmd send exactly these options.
     */
    private static final String DISK = "-getstinfo-getdiskinfo";
    private static final String OCFS2 = "-getstinfo-getocfs2info";
    private TestCluster c;
    private sCommandHandler h = new sCommandHandler();

    @Before
    public void setUp() throws Exception
    {
        // A fresh cluster per test, so answers registered by one test are never seen by the next.
        c = new TestCluster();
    }

    @After
    public void tearDown() throws Exception
    {
        // Runs after every test, failed ones too, because JUnit always calls @After methods.
        c.close();
    }

    /**
     * Returns the same command so it can be handed straight to a parse method; the boolean from
     * execute is dropped, and the outcome is read only through the parser.
     */
    private static <T extends RemoteExecCommand> T run(T cmd)
    {
        cmd.execute();
        return cmd;
    }

    private static String mount(String dev, String dir, String type)
    {
        // Mount options are always rw; for example, mount("srv:/export/a", "/mnt/a", "nfs") gives
        // one <mount> element with those three values.
        return "<mount><mnt_dev>" + dev + "</mnt_dev><mnt_dir>" + dir + "</mnt_dir><mnt_opts>rw</mnt_opts><mnt_fstype>"
                + type + "</mnt_fstype></mount>";
    }

    private static String ocfs(String guid)
    {
        // Always one volume, /dev/sdd1 mounted on /u02, so answers for different nodes built with
        // this differ only in their guid.
        return "<numocfs>1</numocfs><ocfsdata>" + mount("/dev/sdd1", "/u02", "ocfs2") + "<ocfs_guid>" + guid
                + "</ocfs_guid></ocfsdata>";
    }

    private static String disk(String name, String signature, int state)
    {
        // The partition count is fixed at 0, so a disk differs only by name, signature and state.
        return "<disk><disk_name>" + name + "</disk_name><disk_signature>" + signature
                + "</disk_signature><NUMPARTS>0</NUMPARTS><disk_state>" + state + "</disk_state></disk>";
    }

    private void assertDiskError(int code, String id, Class<?> cause) throws Exception
    {
        // Registers an empty answer with the given code for node1, so only the code can decide the
        // outcome.
        c.answer("node1", DISK, "", code);
        try
        {
            h.parseInfoResult(run(h.genDiskInfoCmd("node1")), TYPE_DISK);
            // fail throws AssertionError, which the StorageException catch below does not take, so
            // an accepted answer still fails the test.
            fail("no error for code " + code);
        }
        catch (StorageException e)
        {
            assertEquals(msg(id), e.getMessage());
            // The cause's text is the failure message, so a missing cause shows up as "null".
            assertTrue(String.valueOf(e.getCause()), cause.isInstance(e.getCause()));
        }
    }

    @Test
    public void diskAnswerCodes() throws Exception
    {
        assertDiskError(10010, "7017", ExecutableNotFoundException.class);
        assertDiskError(10013, "7021", AccessDeniedException.class);
        // Code 10011 is not an error: the list comes back empty and a lookup by name gives null.
        c.answer("node1", DISK, "", 10011);
        RemoteExecCommand cmd = run(h.genDiskInfoCmd("node1", "/dev/sdx"));
        assertTrue(h.parseInfoResult(cmd, TYPE_DISK).isEmpty());
        assertNull(h.parseDiskByName(cmd, "node1", "/dev/sdx"));
    }

    @Test
    public void oldOcfsAndNonSharedFileSystemAreErrors() throws Exception
    {
        c.answer("node1", "-getstinfo-getocfsinfo", "", 12);
        try
        {
            h.parseInfoResult(run(h.genOCFSInfoCmd("node1")), TYPE_OCFS);
            fail("code 12 accepted");
        }
        catch (LowCFSVersionException e)
        {
            // The old-OCFS message takes the node name as its argument.
            assertEquals(msg("7016", "node1"), e.getMessage());
        }
        c.answer("node1", "-getstinfo-gettype", "", 18);
        try
        {
            h.parseTypeResult(run(h.genTypeCmd("node1", "/home")), "/home");
            fail("code 18 accepted");
        }
        catch (NonSharedFileSystemException e)
        {
            assertEquals(msg("7015"), e.getMessage());
        }
    }

    @Test
    public void mountsAreSignedByTheirSource() throws Exception
    {
        c.answer("node1", "-getstinfo-getnfsinfo", mount("srv:/export/a", "/mnt/a", "nfs")
                + mount("srv2:/b", "/mnt/b", "nfs4"), 0);
        // nfs4 mounts are accepted next to nfs ones, and both come back in the order they were
        // printed.
        Vector nfs = h.parseInfoResult(run(h.genNFSInfoCmd("node1")), TYPE_NFS);
        assertEquals(2, nfs.size());
        NFSInfo a = (NFSInfo) nfs.get(0), b = (NFSInfo) nfs.get(1);
        // An NFS entry is named by its mount directory and signed by its source, for example
        // /mnt/a and srv:/export/a.
        assertEquals("/mnt/a srv:/export/a /mnt/b srv2:/b", a.getName() + " " + a.getSignature() + " "
                + b.getName() + " " + b.getSignature());

        c.answer("node1", OCFS2, ocfs("guid-1"), 0);
        Vector cfs = h.parseInfoResult(run(h.genOCFS2InfoCmd("node1")), TYPE_OCFS2);
        OCFS2Info info = (OCFS2Info) cfs.get(0);
        assertEquals(1, cfs.size());
        // An OCFS2 entry is named by its mount directory, signed by its guid, and keeps the device
        // and the node that the command ran on.
        assertEquals("/u02 guid-1 /dev/sdd1 node1", info.getName() + " " + info.getSignature() + " "
                + info.getDevice() + " " + info.getNode());
        assertEquals(TYPE_OCFS2, info.getType());
    }

    @Test
    public void uncertainDiskIsNotShared() throws Exception
    {
        // Every node gets the same two disks; only /dev/sdc comes back as shared, while /dev/sdb
        // is left out.
        c.answerAll(DISK, disk("/dev/sdb", "16777216", 1) + disk("/dev/sdc", "uuid-c", 0), 0);
        StorageManager manager = new StorageManager(NODES);
        Vector sets = manager.discoverShared(TYPE_DISK);
        assertEquals(1, sets.size());
        SharedStorageSet set = (SharedStorageSet) sets.get(0);
        assertEquals(2, set.getNumNodes());
        assertEquals("/dev/sdc", ((StorageInfo) set.getSharedSet().get(0)).getName());
        // Problems are collected by the manager instead of thrown, one entry per node in NODES
        // order, each naming /dev/sdb.
        MultiNodeException errors = manager.getErrors();
        assertEquals(2, errors.size());
        for (int i = 0; i < 2; i++)
        {
            assertEquals(NODES[i], errors.getNode(i));
            assertTrue(errors.getThrowable(i) instanceof UnreliableSignatureException);
            assertEquals(msg("7020", "/dev/sdb"), errors.getThrowable(i).getMessage());
        }
    }

    @Test
    public void ocfs2WithAnotherGuidIsNotShared() throws Exception
    {
        c.answer("node1", OCFS2, ocfs("guid-1"), 0);
        c.answer("node2", OCFS2, ocfs("guid-2"), 0);
        // Both nodes report /dev/sdd1 on /u02 but with different guids, so the set holds only
        // node1's entry; its name is the path asked for, not the mount directory.
        SharedStorageSet set = new StorageManager(NODES).verifyShared("/u02/data", TYPE_OCFS2);
        assertEquals(1, set.size());
        StorageInfo info = (StorageInfo) set.getSharedSet().get(0);
        assertEquals("node1 /u02/data guid-1", info.getNode() + " " + info.getName() + " " + info.getSignature());
    }
}
