package oracle.ops.verification.framework.engine.task;

/**
 * Checks the cluster file system on the nodes: its configuration, its run levels and shared
 * access to the given file system.
 */
public class TaskCFSIntegrity extends Task
{
    /**
     * Package-private; from the command line it is always set, since parse requires -f for cfs.
     */
    String m_fileSystem;

    public TaskCFSIntegrity(String[] nodeList, String fileSystem)
    {
        super(nodeList);
        m_fileSystem = fileSystem;
    }

    @Override
    public boolean performTask()
    {
        return new sTaskCFSIntegrity(this).performCheck();
    }
}
