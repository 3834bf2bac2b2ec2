package oracle.ops.verification.framework.storage;

/**
 * Storage type numbers. 3, the Vx disk group, is used as a plain number.
 */
public interface StorageConstants
{
    /**
     * 0 means no type. StorageInfo defaults to it, and verifyShared then asks each node.
     */
    int TYPE_DISK = 1;
    int TYPE_NFS = 2;
    int TYPE_VXVOLUME = 4;
    int TYPE_FILESYSTEM = 5;
    int TYPE_OCFS = 7;
    int TYPE_OCFS2 = 8;
}
