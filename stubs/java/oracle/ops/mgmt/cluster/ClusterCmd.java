/*
 * Stand-in for the cluster command class of the outside library oracle.ops.mgmt (not available):
 * only the member this project calls. The node it is asked about is this machine, so the
 * directory is checked here.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;

public class ClusterCmd
{
    public boolean dirExists(String node, String dir) throws ClusterException
    {
        if (dir == null)
            throw new ClusterException("No directory given for node " + node);
        return new File(dir).isDirectory();
    }
}
