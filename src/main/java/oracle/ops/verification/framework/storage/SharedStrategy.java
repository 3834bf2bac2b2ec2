package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import oracle.ops.verification.util.MultiNodeException;

/**
 * Finds which storages the nodes share: the StorageInfos with one signature are one storage.
 */
public class SharedStrategy
{
    /**
     * Groups stList by signature into SharedStorageSets appended to superSet, one-node sets too.
     */
    public void findShared(Vector stList, Vector superSet) throws StorageException, MultiNodeException
    {
        // LinkedHashMap keeps the sets in the order their signatures first appear in stList.
        LinkedHashMap sets = new LinkedHashMap();
        for (Iterator it = stList.iterator(); it.hasNext();)
        {
            StorageInfo info = (StorageInfo) it.next();
            // A null signature is a key too, so all infos without a signature form one set.
            SharedStorageSet set = (SharedStorageSet) sets.get(info.getSignature());
            if (set == null)
            {
                set = new SharedStorageSet();
                sets.put(info.getSignature(), set);
            }
            set.add(info);
        }
        // Every set is appended, including those seen on only one node; the caller decides what
        // counts as shared.
        superSet.addAll(sets.values());
    }
}
