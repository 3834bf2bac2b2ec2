/*
 * Checks how ResultSet keeps per-node and overall statuses, with 1 as success and 3 as failure as
 * the test names show. Each test builds its own sets, so no state is shared between tests.
 */
package oracle.ops.verification.framework.engine;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResultSetTest
{
    @Test
    public void failedNodeStaysFailedAndFirstFailureSetsStatus()
    {
        ResultSet rs = new ResultSet();
        rs.addResult("n1", 1);
        rs.addResult("n2", 1);
        assertEquals(1, rs.getStatus());
        // A 3 on n1 after its 1 marks it failed; the later 1 for n1 must not undo it.
        rs.addResult("n1", 3);
        assertEquals(3, rs.getResult("n1").getStatus());
        rs.addResult("n1", 1);
        assertEquals(3, rs.getResult("n1").getStatus());
        rs.addResult("n2", 2);
        assertEquals(2, rs.getResult("n2").getStatus());
        // The overall status became 3 with n1's failure and stays 3, although n2's 2 is the latest
        // result added.
        assertEquals(3, rs.getStatus());
        rs.setStatus(1);
        assertEquals(1, rs.getStatus());
    }

    @Test
    public void allAndAnySuccess()
    {
        ResultSet rs = new ResultSet();
        // An empty set counts as neither all nor any success.
        assertFalse(rs.allSuccess());
        assertFalse(rs.anySuccess());
        rs.addResult(new String[] { "n1", "n2" }, 1);
        assertTrue(rs.allSuccess());
        rs.addResult("n3", 2);
        assertFalse(rs.allSuccess());
        assertTrue(rs.anySuccess());
        ResultSet bad = new ResultSet();
        bad.addResult("n1", 3);
        assertFalse(bad.anySuccess());
    }

    @Test
    public void uploadKeepsFailures()
    {
        ResultSet target = new ResultSet();
        target.addResult("n1", 3);
        target.addResult("n2", 1);
        ResultSet src = new ResultSet();
        src.addResult("n1", 1);
        src.addResult("n2", 2);
        src.addResult("n3", 3);
        // The merge keeps n1's failure over the incoming 1, takes n2's incoming 2 over its 1, and
        // adds n3, which target lacked.
        target.uploadResultSet(src);
        assertEquals(3, target.getResult("n1").getStatus());
        assertEquals(2, target.getResult("n2").getStatus());
        assertEquals(3, target.getResult("n3").getStatus());
    }
}
