package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.Vector;

import oracle.ops.verification.util.MultiNodeException;

/**
 * As the base strategy, but a disk whose signature is not certain is left out of the set and
 * reported for its node.
 */
class sDiskSharedVerifyStrategy extends SharedVerifyStrategy
{
    @Override
    public void verifyShared(Vector stList, SharedStorageSet sharedSet)
            throws StorageException, MultiNodeException
    {
        MultiNodeException mne = null;
        // Signatures are matched first; only the matching disks are then checked for certainty.
        super.verifyShared(stList, sharedSet);
        for (Iterator it = sharedSet.getSharedSet().iterator(); it.hasNext();)
        {
            // Every info handed to this strategy must be an sDisk.
            sDisk disk = (sDisk) it.next();
            if (!disk.isSignatureCertain())
            {
                sharedSet.remove(disk);
                if (mne == null)
                    mne = new MultiNodeException();
                mne.addThrowable(disk.getNode(), new UnreliableSignatureException("7020", disk.getNode(),
                        new String[] { disk.getName() }, disk.getName()));
            }
        }
        // Thrown only after every member is checked, so sharedSet keeps the certain disks and
        // every uncertain one is reported.
        if (mne != null)
            throw mne;
    }
}
