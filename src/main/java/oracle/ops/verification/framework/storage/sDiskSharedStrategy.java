/*
 * Finds disks shared across nodes. The parent strategy first fills superSet from stList. Every set
 * seen on two or more nodes then loses the disks whose signature is not certain. Each removed disk
 * adds an UnreliableSignatureException, keyed by its node, to one MultiNodeException that is
 * thrown only after all sets are scanned, so superSet is already pruned when the caller catches
 * it.
 */
package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.MultiNodeException;

public class sDiskSharedStrategy extends SharedStrategy {
	@Override
	public void findShared(Vector stList, Vector superSet)
			throws StorageException, MultiNodeException {
		MultiNodeException mne = null;

		super.findShared(stList, superSet);

		Iterator setIter = superSet.iterator();
		while (setIter.hasNext()) {
			SharedStorageSet shSet = (SharedStorageSet) setIter.next();
			// Sets seen on fewer than two nodes are left untouched, even if their signatures are
			// uncertain.
			if (shSet.getNumNodes() >= 2) {
				Vector diskList = shSet.getSharedSet();
				Iterator diskIter = diskList.iterator();
				while (diskIter.hasNext()) {
					sDisk disk = (sDisk) diskIter.next();

					Trace.out("sh set.size = " + shSet.size());
					Trace.out("disk " + disk + " node " + disk.getNode()
							+ " sig status " + disk.isSignatureCertain());

					if (!disk.isSignatureCertain()) {
						// the disk signature validates that the disks found
						// on this node are the same disk as the disk found
						// on the other node.
						shSet.remove(disk);
						StorageException st = new UnreliableSignatureException(
								"7020", disk.getNode(),
								new String[] { disk.getName() }, disk.getName());
						if (null == mne)
							mne = new MultiNodeException();
						mne.addThrowable(disk.getNode(), st);
					}
					Trace.out("sh set.size = " + shSet.size());
				}
				// A set emptied by the removals is dropped through the iterator, so the outer loop
				// stays valid.
				if (shSet.size() == 0)
					setIter.remove();
			}
		}
		
		if (null != mne) throw mne;
	}
}
