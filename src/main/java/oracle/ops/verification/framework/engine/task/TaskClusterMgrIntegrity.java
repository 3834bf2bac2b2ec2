package oracle.ops.verification.framework.engine.task;

/**
 * Checks that the cluster manager's CSS daemon runs on the nodes.
 */
public class TaskClusterMgrIntegrity extends Task
{
    public TaskClusterMgrIntegrity(String[] nodeList)
    {
        super(nodeList);
    }

    @Override
    public boolean performTask()
    {
        // Returns the delegated check's verdict; the check receives the task itself.
        return new sTaskClusterMgrIntegrity(this).performCheck();
    }
}
