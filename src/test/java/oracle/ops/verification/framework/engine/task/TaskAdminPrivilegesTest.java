/*
 * Runs the admin-privileges task on the two-node test cluster and checks the pass flag and the
 * report's bundle messages. setUp clears the remote-shell System property, writes it to
 * cv.properties instead, and reads the execution environment so the property must come back from
 * there. It then writes an inventory whose inst_group is the user's primary group. Tests that need
 * a node to differ write canned answer files before calling run.
 */
package oracle.ops.verification.framework.engine.task;

import static oracle.ops.verification.TestCluster.NODES;
import static oracle.ops.verification.TestCluster.msg;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.ops.verification.TestCluster;
import oracle.ops.verification.framework.util.VerificationUtil;

/** The remote shell comes from ORACLE_SRVM_REMOTESHELL in cv.properties through getExecutionEnvironment(). */
public class TaskAdminPrivilegesTest
{
    private TestCluster c;
    private String user = System.getProperty("user.name");
    private String group;

    @Before
    public void setUp() throws Exception
    {
        c = new TestCluster();
        // Clearing the property first makes the assertion prove that getExecutionEnvironment set
        // it from cv.properties, not that the TestCluster constructor left it behind.
        System.clearProperty(TestCluster.SHELL_PROPERTY);
        c.setting("ORACLE_SRVM_REMOTESHELL", c.ssh);
        VerificationUtil.getExecutionEnvironment();
        assertEquals(c.ssh, System.getProperty(TestCluster.SHELL_PROPERTY));
        group = TestCluster.sh("id -gn");
        // inventory rewrites /etc/oraInst.loc; tearDown's close() restores the old file.
        c.inventory(group);
    }

    @After
    public void tearDown() throws Exception
    {
        c.close();
    }

    private String crsInst()
    {
        // Each call builds a new task and a matching command line, since run() passes the
        // arguments to ParamManager before performTask.
        return c.run(new TaskAdminPrivileges(NODES, "crs_inst", null, group, null), "adminpriv", "-o", "crs_inst");
    }

    @Test
    public void currentUserWithItsPrimaryGroupMayInstallCrs() throws Exception
    {
        String out = crsInst();
        assertTrue(out, c.passed);
        assertTrue(out, out.contains(msg("4015", user)) && out.contains(msg("4018", group))
                && out.contains(msg("4023", user, group, msg("8500"))) && out.contains(msg("4300")));
    }

    @Test
    public void userOutsideTheOsdbaGroupMayNotInstallTheDatabase() throws Exception
    {
        // daemon is given as the OSDBA group, and the current user is expected to be outside it,
        // so the run fails with 4304 naming both.
        String out = c.run(new TaskAdminPrivileges(NODES, "db_inst", "daemon", null, null), "adminpriv",
                "-o", "db_inst", "-osdba", "daemon");
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(msg("4023", user, group, msg("8500"))) && out.contains(msg("4018", "daemon")));
        assertTrue(out, out.contains(msg("4304", user, "daemon")) && out.contains(msg("4301")));
    }

    /** A task made from Java may give no Oracle home; its existence then can't be checked. */
    @Test
    public void oracleHomeThatCannotBeCheckedFails() throws Exception
    {
        // With no Oracle home given to the task and "-d none", the check can't be made and 4301 is
        // reported, although the user check still printed 4015.
        String out = c.run(new TaskAdminPrivileges(NODES, "db_config", null, null, null), "adminpriv",
                "-o", "db_config", "-d", "none");
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(msg("4015", user)) && out.contains(msg("4301")));
    }

    @Test
    public void groupWithDifferentIdsOnTheNodesFails() throws Exception
    {
        // node2's canned answer gives the group id 4242, while node1 runs the check here and
        // reports this machine's id -g. The mismatch yields 4020 and one 4021 line per node.
        c.answer("node2", "-chkgroup", group + "(4242)", 0);
        String out = crsInst();
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(msg("4020", group)) && out.contains(msg("4021", TestCluster.sh("id -g"), "node1"))
                && out.contains(msg("4021", "4242", "node2")));
    }

    @Test
    public void inventoryGroupMustBeThePrimaryGroup() throws Exception
    {
        // Both nodes list othergroup first, so the inventory group is only a secondary group and
        // the primary-group check fails with 4024.
        c.answerAll("-getusrgrps", user + " : othergroup " + group, 0);
        String out = crsInst();
        assertFalse(out, c.passed);
        assertTrue(out, out.contains(msg("4024", user, group, msg("8500"))));
        // "(?s)" lets .* cross line breaks, so node1's row can sit anywhere in the multi-line
        // report.
        assertTrue(out, out.matches("(?s).*node1 +yes +yes +yes +no +failed.*"));
    }
}
