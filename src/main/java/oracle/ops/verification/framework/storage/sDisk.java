package oracle.ops.verification.framework.storage;

/**
 * A StorageInfo of TYPE_DISK that carries an optional vendor, a CD flag and a flag saying whether the
 * signature is certain.
 */
class sDisk extends StorageInfo implements StorageConstants
{
    /**
     *  Is this a CD drive
     **/
    private boolean m_isCD = false;

    /**
     * Vendor name of the disk
     */
    private String m_vendor = null;

    /**
     * Whether the signature is certain.
     * we assume at the moment that if we can
     * correctly obtain the signature it is certain
     * this can be manually changed, but, the default is true
     */
    private boolean m_isCertain = true;

    /**
     * Construct a disk object. Vendor info is optional.
     * @param devName Name of the disk device.
     * @param node Node name that the disk is on.
     * @param serial Serial number of the disk
     * @param vendor Vendor name of the disk
     */
    sDisk(String devName, String node, String serial, String vendor)
    {
        // The serial number is passed to the superclass in the position that StorageInfo uses for
        // the signature.
        super(devName, node, serial);

        setType(TYPE_DISK);
        m_vendor = vendor;
    }

    /**
     * Construct a disk object.
     * @param devName Name of the disk device (path).
     * @param serial Serial number of the disk
     * @param node Node name that the disk is on
     */
    sDisk(String devName, String node, String serial)
    {
        // No vendor given: it stays null.
        this(devName, node, serial, null);
    }

    protected void setCD(boolean isCD)
    {
        m_isCD = isCD;
    }

    protected void setSignatureStatus(boolean isCertain)
    {
        m_isCertain = isCertain;
    }

    protected boolean isSignatureCertain()
    {
        return m_isCertain;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
