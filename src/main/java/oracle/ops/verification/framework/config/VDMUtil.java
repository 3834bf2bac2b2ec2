package oracle.ops.verification.framework.config;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Names of daemons and the default locations of the secure shell and copy commands.
 */
public class VDMUtil
{
    /**
     * @return the process name of a daemon
     */
    public static String getDaemonInternalName(String daemon)
    {
        // Only ocssd is mapped; any other name passes through unchanged, and null throws
        // NullPointerException.
        return daemon.equals("ocssd") ? "ocssd.bin" : daemon;
    }

    /**
     * @return the name a daemon is shown under in reports
     */
    public static String getDaemonDisplayName(String daemon)
    {
        return daemon.equals("ocssd") ? "CSS daemon" : daemon;
    }

    public static String getDefaultSsh()
    {
        // Only an unset value falls back to the default; an empty one is returned as it is.
        String loc = VerificationUtil.getConfiguredValue("CV_DEFAULT_SSH_LOC", false);
        return (loc == null) ? "/usr/bin/ssh" : loc;
    }

    public static String getDefaultScp()
    {
        String loc = VerificationUtil.getConfiguredValue("CV_DEFAULT_SCP_LOC", false);
        return (loc == null) ? "/usr/bin/scp" : loc;
    }
}
