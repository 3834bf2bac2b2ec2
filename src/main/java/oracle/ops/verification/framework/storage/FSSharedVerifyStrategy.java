package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.Vector;

/**
 * A plain file system has no signature: every node's info is taken as the same storage.
 */
public class FSSharedVerifyStrategy extends SharedVerifyStrategy
{
    /**
     * Adds every info whatever its signature, so every node that has the path counts as sharing
     * it.
     */
    @Override
    public void verifyShared(Vector stList, SharedStorageSet sharedSet)
    {
        for (Iterator it = stList.iterator(); it.hasNext();)
            sharedSet.add((StorageInfo) it.next());
    }
}
