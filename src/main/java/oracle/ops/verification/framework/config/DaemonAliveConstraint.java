package oracle.ops.verification.framework.config;

import java.util.Hashtable;

import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;

/**
 * Requires that the daemon named by KeyData runs on the nodes.
 */
public class DaemonAliveConstraint extends Constraint
{
    public DaemonAliveConstraint(Hashtable data) throws InvalidConstraintDataException
    {
        super(data);
    }

    /**
     * Checks the daemon on each node into rs.
     * @return true when it is alive on every node
     */
    public boolean applyConstraint(String[] nodes, ResultSet rs)
    {
        // Each call builds its own GlobalExecution; every node gets a Result in rs even when an
        // earlier node failed.
        return new GlobalExecution().checkDaemonLiveliness(nodes, getKeyData(), rs);
    }
}
