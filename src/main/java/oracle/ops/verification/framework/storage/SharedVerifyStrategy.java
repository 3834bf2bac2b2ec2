package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.Vector;

import oracle.ops.verification.util.MultiNodeException;

/**
 * Tells which nodes share one given storage: those whose StorageInfo for it has the signature
 * of the first one.
 */
public class SharedVerifyStrategy
{
    /**
     * Adds to sharedSet the infos of stList with the first one's signature.
     */
    public void verifyShared(Vector stList, SharedStorageSet sharedSet)
            throws StorageException, MultiNodeException
    {
        if (stList.isEmpty())
            return;
        // The first info must carry a signature. Infos whose signature differs are left out
        // silently, not reported.
        String signature = ((StorageInfo) stList.firstElement()).getSignature();
        for (Iterator it = stList.iterator(); it.hasNext();)
        {
            StorageInfo info = (StorageInfo) it.next();
            if (signature.equals(info.getSignature()))
                sharedSet.add(info);
        }
    }
}
