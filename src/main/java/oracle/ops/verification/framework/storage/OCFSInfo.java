package oracle.ops.verification.framework.storage;

/**
 * An OCFS mount: named by its mount directory, signed by the guid of its device.
 */
public class OCFSInfo extends StorageInfo
{
    private String m_device;

    /**
     * Nodes are matched by guid, so the device name may differ from node to node; it is kept only
     * for getDevice.
     */
    public OCFSInfo(String node, String mntDir, String device, String guid)
    {
        super(mntDir, node, guid, TYPE_OCFS);
        m_device = device;
    }

    public String getDevice()
    {
        return m_device;
    }
}
