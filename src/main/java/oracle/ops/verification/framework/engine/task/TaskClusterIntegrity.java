package oracle.ops.verification.framework.engine.task;

/**
 * Checks that the nodes form one cluster: each node's cluster manager lists the same members.
 */
public class TaskClusterIntegrity extends Task
{
    public TaskClusterIntegrity(String[] nodeList)
    {
        super(nodeList);
    }

    @Override
    public boolean performTask()
    {
        // The verdict comes from a check given this whole task, not just its nodes.
        return new sTaskClusterIntegrity(this).performCheck();
    }
}
