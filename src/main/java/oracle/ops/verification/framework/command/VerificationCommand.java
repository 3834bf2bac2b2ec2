package oracle.ops.verification.framework.command;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * A request to the node agent, exectask, on one node. The agent lies in the directory that the
 * setting CV_DESTLOC names (/tmp when it is not set).
 */
public class VerificationCommand extends RemoteExecCommand
{
    public VerificationCommand(String node, String[] args, String[] env)
    {
        // The agent path is worked out again for every command built.
        super(getExectask(), args, env, node, null, null, null);
    }

    private static String getExectask()
    {
        String destLoc = VerificationUtil.getConfiguredValue("CV_DESTLOC", true);
        // A blank or all-space setting falls back to /tmp. Example: CV_DESTLOC=/opt/cv gives
        // /opt/cv/exectask with a / separator.
        if (destLoc == null || destLoc.trim().length() == 0)
            destLoc = "/tmp";
        return destLoc + VerificationConstants.FILE_SEPARATOR + "exectask";
    }

    /**
     * @return the agent's whole answer, its lines joined with the line separator; "" when none
     */
    private String getAnswer()
    {
        String[] lines = getCommandResult().getResultString();
        return (lines == null) ? "" : VerificationUtil.strArr2List(lines, VerificationConstants.LSEP);
    }

    /**
     * @return the request's result code (CV_VRES), or -1 when absent
     */
    public int getVfyCode()
    {
        try
        {
            // A missing or non-numeric CV_VRES makes parseInt throw, which gives -1.
            return Integer.parseInt(VerificationUtil.fetchVerificationResult(getAnswer()));
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /**
     * @return the request's value (CV_VAL)
     */
    public String getOutput()
    {
        return VerificationUtil.fetchVerificationValue(getAnswer());
    }
}
