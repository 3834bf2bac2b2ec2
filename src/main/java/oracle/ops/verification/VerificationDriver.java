/*
 * Entry point that parses the command line, checks the execution environment, builds the one Task
 * that the command names over the -n nodes, runs it, and prints a pass or fail line naming the
 * check. A bad command line or environment also ends with exit code 1. ParamManager.parse has
 * already enforced which options each command needs, so the branches below rely on those options
 * being present.
 */
package oracle.ops.verification;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.task.Task;
import oracle.ops.verification.framework.engine.task.TaskAdminPrivileges;
import oracle.ops.verification.framework.engine.task.TaskCFSIntegrity;
import oracle.ops.verification.framework.engine.task.TaskClusterIntegrity;
import oracle.ops.verification.framework.engine.task.TaskClusterMgrIntegrity;
import oracle.ops.verification.framework.engine.task.TaskSharedStorageAccess;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.util.InvalidEnvironmentException;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * The start of the program: runs the check the command line names on its nodes and exits 0
 * when it passed, 1 otherwise.
 */
public class VerificationDriver
{
    public static void main(String[] args)
    {
        MessageBundle msgBundle = VerificationUtil.getMessageBundle("Prvf");
        ParamManager pm;
        try
        {
            pm = ParamManager.parse(args);
        }
        catch (IllegalArgumentException e)
        {
            System.err.println(e.getMessage());
            System.err.println(msgBundle.getMessage("0102", false));
            System.exit(1);
            // The return never runs, but the compiler cannot know that System.exit never returns,
            // and without it pm would not count as definitely assigned below.
            return;
        }

        try
        {
            // Called only for its exception; the environment it returns is not used here.
            VerificationUtil.getExecutionEnvironment();
        }
        catch (InvalidEnvironmentException e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }

        // Never null, because parse requires -n for every command.
        String[] nodes = pm.getValueList("-n");
        Task task;
        String checkName;
        String command = pm.getCommand();
        // The final else handles adminpriv, the only other command that parse accepts.
        if (command.equals("cluster"))
        {
            task = new TaskClusterIntegrity(nodes);
            checkName = "0110";
        }
        else if (command.equals("clustermgr"))
        {
            task = new TaskClusterMgrIntegrity(nodes);
            checkName = "0111";
        }
        else if (command.equals("cfs"))
        {
            // -f is present here because parse requires it for cfs.
            task = new TaskCFSIntegrity(nodes, pm.getValue("-f"));
            checkName = "0112";
        }
        else if (command.equals("sharedstorage"))
        {
            TaskSharedStorageAccess ssTask = new TaskSharedStorageAccess(nodes);
            // -s is optional; a null list makes the task discover shared storage instead of
            // verifying given paths.
            ssTask.setStorageIDlist(pm.getValueList("-s"));
            task = ssTask;
            checkName = "0113";
        }
        else
        {
            // -o is one of crs_inst, db_inst and db_config, and -d is set for db_config; -osdba
            // and -orainv may be null, which selects the defaults.
            task = new TaskAdminPrivileges(nodes, pm.getValue("-o"), pm.getValue("-osdba"),
                                           pm.getValue("-orainv"), pm.getValue("-d"));
            checkName = "0114";
        }

        boolean passed = task.performTask();
        // checkName is itself a message key, resolved first to the check's name and then filled
        // into the pass or fail message.
        System.out.println(VerificationConstants.LSEP + msgBundle.getMessage(passed ? "0100" : "0101", false,
                new String[] { msgBundle.getMessage(checkName, false) }));
        System.exit(passed ? 0 : 1);
    }
}
