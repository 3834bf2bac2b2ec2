package oracle.ops.verification.framework.storage;

/**
 * An NFS mount: named by its mount directory, signed by "server:pathOnServer".
 */
public class NFSInfo extends StorageInfo
{
    /**
     * mntOpts is not kept, so two mounts of one server path match whatever their options.
     */
    public NFSInfo(String node, String mntDir, String server, String pathOnServer, String mntOpts)
    {
        super(mntDir, node, server + ":" + pathOnServer, TYPE_NFS);
    }
}
