package oracle.ops.verification.framework.nativesystem;

import oracle.ops.verification.framework.config.PackageConstraint;
import oracle.ops.verification.framework.engine.Result;

/**
 * Reads what the node agent, exectask, answered to a request and records in a Result whether the
 * requirement was met (status 1), could not be evaluated (2) or was not met (3). Each method
 * returns true when the requirement was met.
 */
public abstract class ExecutionAnalyzer
{
    /**
     * @return a new analyzer for this platform
     */
    public static ExecutionAnalyzer create()
    {
        // A new analyzer on every call; GlobalExecution creates one per instance.
        return new sExecutionAnalyzer();
    }

    /** memReqd in bytes; the agent reports "MemTotal: n kB". */
    public abstract boolean verifyMemory(String etoutput, long memReqd, Result result);

    /** archVal is a regular expression the architecture must start with. */
    public abstract boolean verifyArchitecture(String etoutput, String archVal, Result result);

    /**
     * Takes a bare package name; the overload below adds the qualifier and reference versions of a
     * PackageConstraint.
     */
    public abstract boolean verifyPackage(String etoutput, String pkgname, Result result);

    /** The package is checked against the constraint's qualifier (INRANGE, GTE, EXIST). */
    public abstract boolean verifyPackage(String etoutput, PackageConstraint pkgCon, Result result);

    /** osver is a regular expression the OS version must start with. */
    public abstract boolean verifyOSVersion(String etoutput, String osver, Result result);

    /**
     * GlobalExecution records the status set here and combines the returned booleans separately,
     * so the two must agree.
     */
    public abstract boolean verifyUserExistence(String etoutput, String username, Result result);

    public abstract boolean verifyGroupExistence(String etoutput, String groupname, Result result);

    /** chkprim 1: groupname must be the primary group; 2: a secondary group; else either. */
    public abstract boolean verifyUsrInGroup(String etoutput, String username, String groupname,
                                             int chkprim, Result result);

    /** swapReqd in bytes; the agent reports "SwapTotal: n kB". */
    public abstract boolean verifySwapSpace(String etoutput, long swapReqd, Result result);

    /** The kernel version must be krnver or higher. */
    public abstract boolean verifyKernelVersion(String etoutput, String krnver, Result result);

    /** The parameter (semmsl, semmns, semopm, semmni pick a word of kernel.sem) must be reqval or more. */
    public abstract boolean verifyKerParam(String etoutput, String param, long reqval, Result result);

    /**
     * param is the only input besides the answer; no required value is passed.
     */
    public abstract boolean verifySysParam(String etoutput, String param, Result result);

    public abstract boolean verifyOSPatch(String etoutput, String patch, Result result);

    /**
     * dmnname is the constraint's KeyData as given, through DaemonAliveConstraint.
     */
    public abstract boolean verifyDaemonLiveliness(String etoutput, String dmnname, Result result);

    /**
     * pathName is the same path that was sent to the agent with -chkfile.
     */
    public abstract boolean verifyFileExists(String etoutput, String pathName, Result result);

    /** Keeps the lines the command printed as one String[] result entry. */
    public abstract boolean pickRunExeOutput(String etoutput, Result result);
}
