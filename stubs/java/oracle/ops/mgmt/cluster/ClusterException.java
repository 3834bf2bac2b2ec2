/*
 * Stand-in for the cluster command exception of the outside library oracle.ops.mgmt (not available).
 */
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception
{
    public ClusterException(String msg)
    {
        super(msg);
    }
}
