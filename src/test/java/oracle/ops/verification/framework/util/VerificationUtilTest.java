/*
 * Tests version ordering and the reading of tagged fields out of agent output.
 */
package oracle.ops.verification.framework.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VerificationUtilTest
{
    @Test
    public void compareVersions()
    {
        // A suffix after "-" ranks a version above the same version without it.
        assertTrue(VerificationUtil.compareVersions("2.6.9-42.ELsmp", "2.6.9", "-") > 0);
        // Parts are compared as numbers: 18 beats 9, although "1" sorts before "9" as text.
        assertTrue(VerificationUtil.compareVersions("2.6.18", "2.6.9", "-") > 0);
        assertEquals(0, VerificationUtil.compareVersions("2.6.9-42", "2.6.9-42", "-"));
        // A version that is a shorter prefix of another ranks lower.
        assertTrue(VerificationUtil.compareVersions("2.6", "2.6.9", "-") < 0);
        // Parts that are not numbers are compared as text.
        assertTrue(VerificationUtil.compareVersions("1.a", "1.b", "-") < 0);
        assertTrue(VerificationUtil.compareVersions("1.b", "1.a", "-") > 0);
    }

    @Test
    public void fetchAgentAnswer()
    {
        String out = "<CV_VAL>line1\nline2</CV_VAL><CV_VRES>0</CV_VRES><CV_ERES>0</CV_ERES>";
        // True only when the agent reported success; a CV_ERES of 1, empty output or untagged
        // output all give false.
        assertTrue(VerificationUtil.fetchExecResult(out));
        assertFalse(VerificationUtil.fetchExecResult("<CV_VAL>x</CV_VAL><CV_ERES>1</CV_ERES>"));
        assertFalse(VerificationUtil.fetchExecResult(""));
        assertFalse(VerificationUtil.fetchExecResult("garbage"));
        assertEquals("line1\nline2", VerificationUtil.fetchVerificationValue(out));
        assertEquals("0", VerificationUtil.fetchVerificationResult(out));
        // A missing CV_VRES tag gives an empty string, not null or an exception.
        assertEquals("", VerificationUtil.fetchVerificationResult("<CV_ERES>0</CV_ERES>"));
    }
}
