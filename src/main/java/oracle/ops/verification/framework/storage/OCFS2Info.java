package oracle.ops.verification.framework.storage;

/**
 * An OCFS2 mount: as an OCFS mount, of type OCFS2.
 */
public class OCFS2Info extends OCFSInfo
{
    public OCFS2Info(String node, String mntDir, String device, String guid)
    {
        super(node, mntDir, device, guid);
        // Set after super, because the OCFSInfo constructor always sets TYPE_OCFS.
        setType(TYPE_OCFS2);
    }
}
