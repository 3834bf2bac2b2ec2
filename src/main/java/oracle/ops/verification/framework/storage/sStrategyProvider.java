/*
 * Two factories turn a storage type code into a new strategy object on each call:
 * getSharedStrategy finds shared storage and getSharedVerifyStrategy verifies it. Disks get
 * disk-specific classes in both. NFS, OCFS and OCFS2 all share the plain SharedVerifyStrategy when
 * verifying.
 */
package oracle.ops.verification.framework.storage;

import oracle.ops.mgmt.trace.Trace;

/**
 * Provides <code>Strategy</code> objects for common shared storage types.
 */
class sStrategyProvider implements StorageConstants {
	/**
	 * TYPE_FILESYSTEM has no case here, so it falls to the default and throws message 7014, even
	 * though a verify strategy exists for it.
	 */
	static SharedStrategy getSharedStrategy(int type) throws StorageException {
		switch (type) {
		case TYPE_DISK:
			return new sDiskSharedStrategy();
		case TYPE_NFS:
			return new NFSSharedStrategy();
		case TYPE_OCFS:
			return new OCFSSharedStrategy();
		case TYPE_OCFS2:
			return new OCFS2SharedStrategy();
		default:
			if (Trace.isTraceEnabled())
				Trace.out("Can't handle "
						+ sStorageUtil.getTypeStr(type));
			// The type name in the message comes from getTypeStr, which returns "Unknown" for any
			// code it does not map.
			throw new StorageException("7014", new String[] { sStorageUtil
					.getTypeStr(type) });
		}
	}

	static SharedVerifyStrategy getSharedVerifyStrategy(int type)
			throws StorageException {
		switch (type) {
		case TYPE_DISK:
			if (Trace.isTraceEnabled())
				Trace.out("sDiskSharedVerifyStrategy chosen.");
			return new sDiskSharedVerifyStrategy();
		case TYPE_FILESYSTEM:
			if (Trace.isTraceEnabled())
				Trace.out("FSSharedVerifyStrategy chosen for "
						+ "TYPE_FILESYSTEM.");
			return new FSSharedVerifyStrategy();
		case TYPE_NFS:
			if (Trace.isTraceEnabled())
				Trace.out("SharedVerifyStrategy chosen for " + "TYPE_NFS.");
			return new SharedVerifyStrategy();
		case TYPE_OCFS:
			if (Trace.isTraceEnabled())
				Trace.out("SharedVerifyStrategy chosen for " + "TYPE_OCFS.");
			return new SharedVerifyStrategy();
		case TYPE_OCFS2:
			if (Trace.isTraceEnabled())
				Trace.out("SharedVerifyStrategy chosen for " + "TYPE_OCFS2.");
			return new SharedVerifyStrategy();
		default:
			if (Trace.isTraceEnabled())
				Trace.out("Can't handle "
						+ sStorageUtil.getTypeStr(type));
			throw new StorageException("7014", new String[] { sStorageUtil
					.getTypeStr(type) });
		}
	}
}
