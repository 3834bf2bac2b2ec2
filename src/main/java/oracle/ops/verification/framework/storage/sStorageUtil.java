/*
 * Maps storage type codes to and from display names and keywords, and decides which types
 * discovery scans. The static block runs once per class load and picks the OCFS flavour from the
 * distribution ID. Only "RHEL3" or "RH2.1AS" selects OCFS; any other ID, including null, selects
 * OCFS2. That choice feeds both discovery arrays and the handling of the keyword "OCFS" in
 * getTypeByStr.
 */
package oracle.ops.verification.framework.storage;

import java.net.UnknownHostException;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

public class sStorageUtil implements StorageConstants {
	private static String s_localHost = null;
	private static int[] s_ValidDiscoveryTypes;
	private static int[] s_nonRawDiscoveryTypes;	
	private static boolean s_isOCFSsupported;
	static {
		String distID = VerificationUtil.getUniqueDistributionID();
		s_isOCFSsupported = "RHEL3".equalsIgnoreCase(distID) || "RH2.1AS"
				.equalsIgnoreCase(distID);
		if (s_isOCFSsupported)
		{
			s_ValidDiscoveryTypes = new int[] { TYPE_NFS, TYPE_OCFS, TYPE_DISK };
			s_nonRawDiscoveryTypes = new int[] { TYPE_NFS, TYPE_OCFS };		
		}
		else
		{
			s_ValidDiscoveryTypes = new int[] { TYPE_NFS, TYPE_OCFS2, TYPE_DISK };
			s_nonRawDiscoveryTypes = new int[] { TYPE_NFS, TYPE_OCFS2 };
		}		
	}
	
	public static boolean isOCFS2supported() {
		return !s_isOCFSsupported;
	}

    public boolean isTypeValid( int type )
    {
        return ( type > 0 );
    }
    
    //If CV_RAW_CHECK_ENABLED was set to FALSE, we need to not get disk types
	private static boolean isRawDiscoveryEnabled()
	{
		boolean enabled = true;
		String configVal = VerificationUtil.getConfiguredValue("CV_RAW_CHECK_ENABLED", false);
		// Only a case-insensitive FALSE turns raw discovery off; an unset key or any other value
		// leaves it on.
		if(null != configVal && configVal.equalsIgnoreCase("FALSE"))
		{
			enabled = false;
		}	
		if(Trace.isTraceEnabled())Trace.out("RawDiscovery enabled? " + enabled);
		return enabled;
	}
    
    /**
     * Returns one of the two static arrays itself, not a copy, so a caller that writes into it
     * changes later results. With raw checks off, the list has no TYPE_DISK.
     */
    public static int[] getDiscoveryTypes() {
    	int[] discoveryTypes = null;
    	
    	if(isRawDiscoveryEnabled())
    	{
    		discoveryTypes = s_ValidDiscoveryTypes;
    	}
    	else 
    	{
    		discoveryTypes = s_nonRawDiscoveryTypes;
    	}
		return discoveryTypes;
	}

	public static String getTypeStr(int type) {
		switch (type) {
		case TYPE_FILESYSTEM:
			return "File System";
		case TYPE_DISK:
			return "Disk";
		case 3:
			return "Vx Disk Group";
		case TYPE_VXVOLUME:
			return "Vx Volume";
		case TYPE_NFS:
			return "NFS";
		case TYPE_OCFS:			
			return "ocfs";
		case TYPE_OCFS2:
			return "ocfs2";			
		default:
			return "Unknown";
		}
	}

	/**
	 * Keywords match case-sensitively, so "fs" is rejected. An unrecognized keyword throws a
	 * StorageException with no message id, and a null argument fails at str.equals.
	 */
	public static int getTypeByStr(String str) throws StorageException {
		int type = -1;
		if (str.equals("FS"))
			type = TYPE_FILESYSTEM;
		else if (str.equals("DISK"))
			type = TYPE_DISK;
		else if (str.equals("VXVOLUME"))
			type = TYPE_VXVOLUME;
		else if (str.equals("NFS"))
			type = TYPE_NFS;		
		else if (str.equals("OCFS")) {
			if (s_isOCFSsupported) {
				type = TYPE_OCFS;
			} else {
				type = TYPE_OCFS2;
			}
		} else if (str.equals("OCFS2"))
			type = TYPE_OCFS2;
		else {
			Trace.out("_st_:" + "String " + str
					+ " is not a recognized type.");
			throw new StorageException();
		}

		return type;
	}

	protected static String getLocalHost() throws StorageException {
		// The host name is looked up once and cached. A failed lookup leaves the cache null, so
		// the next call tries again.
		if (null == s_localHost) {
			try {
				s_localHost = VerificationUtil.getLocalHost();
			} catch (UnknownHostException e) {
				throw new StorageException("7007", e);
			}
		}

		return s_localHost;
	}

}
