/*
 * Unit tests of how ExecutionAnalyzer reads node output. et builds the CV_VAL/CV_VRES/CV_ERES text
 * a node returns, res makes a fresh Result kept in r, and info reads the result info at an index.
 * Status is 1 when the check holds and 3 when the value was read but fails it. Status is 2 when
 * the output can't be read, as with a missing label, an eres of 1 for memory or a vres of 1 for a
 * kernel parameter.
 */
package oracle.ops.verification.framework.nativesystem;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import oracle.ops.verification.framework.config.PackageConstraint;
import oracle.ops.verification.framework.engine.Result;

public class ExecutionAnalyzerTest
{
    private final ExecutionAnalyzer ea = ExecutionAnalyzer.create();
    private Result r;

    private static String et(String val, int vres, int eres)
    {
        return "<CV_VAL>" + val + "</CV_VAL><CV_VRES>" + vres + "</CV_VRES><CV_ERES>" + eres + "</CV_ERES>";
    }

    private Result res()
    {
        // Assigning r lets the following status and info asserts read the same Result just handed
        // to the analyzer.
        return r = new Result();
    }

    private Object info(int i)
    {
        return r.getResultInfoSet().get(i);
    }

    /**
     * Builds a package constraint from the hashtable keys PackageConstraint reads, with the
     * reference strings placed in RefData in the order given.
     */
    private static PackageConstraint pkg(String qual, String... ref) throws Exception
    {
        Hashtable h = new Hashtable();
        h.put("Type", "PACKAGE");
        h.put("Qualifier", qual);
        h.put("FallbackAction", "");
        h.put("KeyData", "binutils");
        Vector v = new Vector();
        for (String s : ref)
            v.add(s);
        h.put("RefData", v);
        return new PackageConstraint(h);
    }

    @Test
    public void memoryIsKbTimes1024()
    {
        String out = et("MemTotal: 16384 kB", 0, 0);
        // 16384 kB × 1024 = 16777216 bytes, so requiring exactly that passes and one byte more
        // fails with 3. Info 0 holds the byte count as text.
        assertTrue(ea.verifyMemory(out, 16777216L, res()));
        assertEquals(1, r.getStatus());
        assertEquals("16777216", info(0));
        assertFalse(ea.verifyMemory(out, 16777217L, res()));
        assertEquals(3, r.getStatus());
        // Without the "MemTotal:" label the value can't be read and status is 2, the same as with
        // an eres of 1.
        assertFalse(ea.verifyMemory(et("16384 kB", 0, 0), 1L, res()));
        assertEquals(2, r.getStatus());
        assertFalse(ea.verifyMemory(et("MemTotal: 16384 kB", 0, 1), 1L, res()));
        assertEquals(2, r.getStatus());
    }

    @Test
    public void swapIsKbTimes1024()
    {
        String out = et("SwapTotal: 2048 kB", 0, 0);
        // 2048 kB × 1024 = 2097152 bytes, so the same exact-limit rule as memory applies.
        assertTrue(ea.verifySwapSpace(out, 2097152L, res()));
        assertEquals(1, r.getStatus());
        assertFalse(ea.verifySwapSpace(out, 2097153L, res()));
        assertEquals(3, r.getStatus());
    }

    @Test
    public void packageInRange() throws Exception
    {
        // 2.17.50.0.6-2.el5 lies above the minimum, below the maximum and outside every exclusion,
        // so it passes. Each bad version breaks one rule: below the minimum, above the maximum,
        // the excluded 2.16.1, or either end of the excluded span, the lower one even with a -1
        // suffix.
        PackageConstraint pc = pkg("INRANGE", "#CV_MIN)binutils-2.15.92.0.2", "#CV_MAX)binutils-2.20",
                "#CV_EX)binutils-2.16.1", "#CV_EXF)binutils-2.17.50.0.8#CV_EXT)binutils-2.17.50.0.9");
        assertTrue(ea.verifyPackage(et("binutils-2.17.50.0.6-2.el5", 0, 0), pc, res()));
        assertEquals(1, r.getStatus());
        String[] bad = { "binutils-2.15.90", "binutils-2.21", "binutils-2.16.1",
                         "binutils-2.17.50.0.8-1", "binutils-2.17.50.0.9" };
        for (String b : bad)
        {
            assertFalse(b, ea.verifyPackage(et(b, 0, 0), pc, res()));
            assertEquals(b, 3, r.getStatus());
        }
    }

    @Test
    public void packageGte() throws Exception
    {
        PackageConstraint pc = pkg("GTE", "binutils-2.15.92.0.2");
        assertTrue(ea.verifyPackage(et("binutils-2.17.50.0.6-2.el5", 0, 0), pc, res()));
        assertEquals(1, r.getStatus());
        // 2.15.90 is below 2.15.92.0.2 because 90 < 92 in the third field, so GTE fails with 3.
        assertFalse(ea.verifyPackage(et("binutils-2.15.90", 0, 0), pc, res()));
        assertEquals(3, r.getStatus());
    }

    @Test
    public void packageExistOrNotInstalled() throws Exception
    {
        PackageConstraint pc = pkg("EXIST");
        // EXIST accepts any version, even 0.1; only the "is not installed" text fails.
        assertTrue(ea.verifyPackage(et("binutils-0.1", 0, 0), pc, res()));
        assertEquals(1, r.getStatus());
        assertFalse(ea.verifyPackage(et("package binutils is not installed", 0, 0), pc, res()));
        assertEquals(3, r.getStatus());
    }

    @Test
    public void plainPackage()
    {
        // This overload takes the package name as a plain string, and the "is not installed" text
        // again fails with 3.
        assertFalse(ea.verifyPackage(et("package gcc is not installed", 0, 0), "gcc", res()));
        assertEquals(3, r.getStatus());
        assertTrue(ea.verifyPackage(et("gcc-4.1.1", 0, 0), "gcc", res()));
        assertEquals(1, r.getStatus());
    }

    @Test
    public void kernelParamWords()
    {
        // kernel.sem holds four numbers: semmns is read from the second (32000) and semmni from
        // the fourth (128), and info 1 holds the value read.
        String out = et("kernel.sem = 250 32000 100 128", 0, 0);
        assertTrue(ea.verifyKerParam(out, "semmns", 32000, res()));
        assertEquals("32000", info(1));
        assertFalse(ea.verifyKerParam(out, "semmns", 32001, res()));
        assertEquals(3, r.getStatus());
        assertTrue(ea.verifyKerParam(out, "semmni", 128, res()));
        assertEquals(1, r.getStatus());
        assertFalse(ea.verifyKerParam(out, "semmni", 129, res()));
        assertEquals(3, r.getStatus());
        // Each case gives 2: no spaces around "=", a non-number field, or a vres of 1.
        String[] unreadable = { et("kernel.sem=250 32000 100 128", 0, 0), et("kernel.sem = 250 x 100 128", 0, 0),
                                et("kernel.sem = 250 32000 100 128", 1, 0) };
        for (String u : unreadable)
        {
            assertFalse(u, ea.verifyKerParam(u, "semmns", 1, res()));
            assertEquals(u, 2, r.getStatus());
        }
    }

    @Test
    public void userInGroup()
    {
        // Output has the form "user : groups". Under mode 1 oinstall, listed first, passes and dba
        // fails; under mode 2 dba passes and oinstall fails. asm, not listed, fails under 0. Info
        // 2 is "true" on a pass and empty on a failure.
        String out = et("oracle : oinstall dba", 0, 0);
        assertTrue(ea.verifyUsrInGroup(out, "oracle", "oinstall", 1, res()));
        assertEquals(1, r.getStatus());
        assertEquals("true", info(2));
        assertFalse(ea.verifyUsrInGroup(out, "oracle", "dba", 1, res()));
        assertEquals(3, r.getStatus());
        assertEquals("dba", info(1));
        assertEquals("", info(2));
        assertTrue(ea.verifyUsrInGroup(out, "oracle", "dba", 2, res()));
        assertEquals(1, r.getStatus());
        assertFalse(ea.verifyUsrInGroup(out, "oracle", "oinstall", 2, res()));
        assertEquals(3, r.getStatus());
        assertFalse(ea.verifyUsrInGroup(out, "oracle", "asm", 0, res()));
        assertEquals(3, r.getStatus());
        assertEquals("", info(1));
        // "No such user" after the colon lists no usable group, so the check fails with 3.
        assertFalse(ea.verifyUsrInGroup(et("oracle : No such user", 0, 0), "oracle", "dba", 0, res()));
        assertEquals(3, r.getStatus());
    }

    @Test
    public void groupExistence()
    {
        // For group existence a vres of 1 means the group is missing, which is status 3 rather
        // than 2. "dba(500)" puts the id 500 in info 1.
        assertFalse(ea.verifyGroupExistence(et("", 1, 0), "dba", res()));
        assertEquals(3, r.getStatus());
        assertTrue(ea.verifyGroupExistence(et("dba(500)", 0, 0), "dba", res()));
        assertEquals(1, r.getStatus());
        assertEquals("500", info(1));
    }

    @Test
    public void daemonNeedsWholeLine()
    {
        // The daemon name must match a whole output line, so ocssd.bin.old does not count.
        assertTrue(ea.verifyDaemonLiveliness(et("init\nocssd.bin\nsshd", 0, 0), "ocssd.bin", res()));
        assertEquals(1, r.getStatus());
        assertFalse(ea.verifyDaemonLiveliness(et("init\nocssd.bin.old\nsshd", 0, 0), "ocssd.bin", res()));
        assertEquals(3, r.getStatus());
    }

    @Test
    public void fileExists()
    {
        // A vres of 0 means the file exists, and its value is kept in info 0; a vres of 1 fails
        // with 3.
        assertTrue(ea.verifyFileExists(et("4096", 0, 0), "/tmp", res()));
        assertEquals(1, r.getStatus());
        assertEquals("4096", info(0));
        assertFalse(ea.verifyFileExists(et("", 1, 0), "/tmp", res()));
        assertEquals(3, r.getStatus());
    }

    @Test
    public void runExeOutputKeepsLines()
    {
        assertTrue(ea.pickRunExeOutput(et("a\nb", 0, 0), res()));
        assertEquals(1, r.getStatus());
        // The output is split at line breaks into a String array stored in info 0.
        assertArrayEquals(new String[] { "a", "b" }, (String[]) info(0));
    }

    @Test
    public void userExistence()
    {
        // Output of the id form passes for root, while the "no such user" text fails with 3.
        assertTrue(ea.verifyUserExistence(et("uid=0(root) gid=0(root) groups=0(root)", 0, 0), "root", res()));
        assertEquals(1, r.getStatus());
        assertFalse(ea.verifyUserExistence(et("id: nosuch: no such user", 0, 0), "nosuch", res()));
        assertEquals(3, r.getStatus());
    }

    @Test
    public void kernelVersionIsNumeric()
    {
        // Versions compare numerically field by field, so 2.6.18 is above 2.6.9 even though "18"
        // sorts before "9" as text. The -8.el5 suffix does not prevent the pass.
        assertTrue(ea.verifyKernelVersion(et("2.6.18-8.el5", 0, 0), "2.6.9", res()));
        assertEquals(1, r.getStatus());
        assertFalse(ea.verifyKernelVersion(et("2.6.9", 0, 0), "2.6.18", res()));
        assertEquals(3, r.getStatus());
    }
}
