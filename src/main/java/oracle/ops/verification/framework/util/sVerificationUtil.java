package oracle.ops.verification.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.config.VDMUtil;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.param.UninitializedParamManagerException;

/**
 * The <code>sVerificationUtil</code> class provides utilities for obtaining
 * mainly 3 kinds of information. They are <br>
 * a. Distribution id <br>
 * b. Parse OUI Inventory <br>
 * c. Get the location of Remote Shell and copy binaries from configuration file. <br>
 */

class sVerificationUtil {
	// OUI Inventory File pointer..
	/**
	 * Inventory pointer String location to get the file location.
	 */
	final static String INVENTORY_LOC_PROPERTY = "inventory_loc";

	/**
	 * Path of inventory.xml relative to the inventory location.
	 */
	final static String INVENTORY_XML_PATH_EXTENSION = VerificationConstants.FILE_SEPARATOR
			+ "ContentsXML"
			+ VerificationConstants.FILE_SEPARATOR
			+ "inventory.xml";

	//
	// Key in cv cfg
	//
	/**
	 * Key for remote shell executable location.
	 */
	final static String ORACLE_SRVM_REMOTESHELL = "ORACLE_SRVM_REMOTESHELL";

	/**
	 * Key for copy command.
	 */
	final static String ORACLE_SRVM_REMOTECOPY = "ORACLE_SRVM_REMOTECOPY";

	// The SRVM property for REMOTESHELL
	/**
	 * The SRVM property for REMOTESHELL
	 */
	final static String SRVM_PROPERTY_REMOTESHELL = "oracle.srvm.remoteshell";

	// The SRVM property for COPY Command
	/**
	 * The SRVM property for COPY Command
	 */
	final static String SRVM_PROPERTY_REMOTECOPY = "oracle.srvm.remotecp";

	// Default location
	final static String DEFAULT_SSH_LOC = "CV_DEFAULT_SSH_LOC";

	final static String DEFAULT_SCP_LOC = "CV_DEFAULT_SCP_LOC";

	// The message bundle.
	private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
	
	protected sVerificationUtil() {

	}

	/**
	 * Returns the location of the inventory.xml file that we expect after OUI.
	 * This method looks at inventory.xml file location(which is stored in
	 * /etc/oraInst.loc) and gets the absolute file location relative to its
	 * parent.
	 * 
	 * @return String The Inventory File Location.
	 * @exception InvalidOUIInventoryDataException
	 */
	protected String getInventoryFileLocation()
			throws InvalidOUIInventoryDataException {
		// If the pointer file is missing or unreadable, the same message 4026 is raised, and a
		// missing key raises a separate plain message.
		String invCfgFilePtr = getInventoryConfigFilePointer();
		Trace.out("Inventory Config File's name is:'" + invCfgFilePtr + "'");

		File configFile = new File(invCfgFilePtr);
		if (!configFile.exists()) {
			Trace.out("Inventory Config File '" + invCfgFilePtr
					+ "' " + "  doesn't exist");
			// throw an exception and quit
			throw new InvalidOUIInventoryDataException(s_msgBundle
					.getMessage("4026", false,
							new String[] { invCfgFilePtr }));
		}
		
		FileInputStream fis = null;
		try {
			// The finally block closes this stream on every path, including the early return from
			// inside the loop.
			fis = new FileInputStream(configFile.getAbsolutePath());
			Properties props = new Properties();
			props.load(fis);

			String propName, propValue;
			Enumeration e = props.propertyNames();

			propName = null;
			propValue = null;
			while (e.hasMoreElements()) {
				propName = (String) e.nextElement();
				propValue = props.getProperty(propName);

				// Key names are trimmed and compared without case, but the value is appended as it
				// is, so a value with a trailing separator gives a doubled separator.
				if (propName.trim().equalsIgnoreCase(INVENTORY_LOC_PROPERTY)) {
					Trace.out(propName + "=" + propValue);

					String invFileLocation = propValue
							+ INVENTORY_XML_PATH_EXTENSION;

					Trace.out("Inventory File Location is-->"
							+ invFileLocation);
					return invFileLocation;
				}
			}
		} catch (IOException e) {
			// wrap the IO error as an InvalidOUIInventoryDataException
			Trace.out(e);
			throw new InvalidOUIInventoryDataException(s_msgBundle
					.getMessage("4026", false,
							new String[] { invCfgFilePtr }));
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Trace.out(e);
				}
			}
		}

		// indicate that we didn't find the key in the config file
		throw new InvalidOUIInventoryDataException(
				"Property '"
						+ INVENTORY_LOC_PROPERTY
						+ "' wasn't found in inventory config file '"
						+ invCfgFilePtr + "'");
	}

	/**
	 * Returns the name of the inventory config file name(where there should be
	 * a reference to OUI's inventory.xml file )
	 * 
	 * @return String Inventory pointer location.
	 */
	private String getInventoryConfigFilePointer() {
		// Linux specific..
		return "/etc/oraInst.loc";
	}

	/**
	 * Returns the algorithm to get the distribution level strings to be used to
	 * look for patches for installed RPMs.
	 * 
	 * @return String tag of the distribution OR null.
	 */
	public static String getUniqueDistributionID() {
		// Each rpm query is tried in turn, and the first one with exit status 0 wins. Afterwards,
		// i is the index of the query that succeeded.
		String[] output = null;

		String[] version_cmd_arr = { "/bin/rpm -q --qf  %{version} redhat-release",
				"/bin/rpm -q --qf  %{version} enterprise-release",
				"/bin/rpm -q --qf  %{version} sles-release",
				"/bin/rpm -q --qf  %{version} asianux-release" };

		String[] cmd = new String[3];
		cmd[0] = "/bin/sh";
		cmd[1] = "-c";

		boolean distributionFound = false;
		int i;

		for (i = 0; i < version_cmd_arr.length; i++) {
			// Each query runs through /bin/sh -c so the whole query string reaches rpm as one
			// command line.
			cmd[2] = version_cmd_arr[i];
			RuntimeExec runtimeExec = new RuntimeExec(cmd, null, null);
			runtimeExec.runCommand();
			String[] error = runtimeExec.getError();
			output = runtimeExec.getOutput();
			if (runtimeExec.getExitValue() == 0) {
				distributionFound = true;
				break;

			} else {
				// This traces only the shell path, cmd[0], and not the query that failed.
				Trace.out("Non-zero exit status for cmd: " + cmd[0]);
				int j;
				if ((output != null) && (output.length != 0)) {
					for (j = 0; j < output.length; j++)
						Trace.out(output[j]);
				}
				if ((error != null) && (error.length != 0)) {
					for (j = 0; j < error.length; j++)
						Trace.out(error[j]);
				}
			}
		}

		if (!distributionFound) {
			Trace.out("==== Could not retrieve unique distribution tag");
			return null;
		}

		Trace.out("Successfully executed " + "command: '"
				+ VerificationUtil.strArr2List(cmd, " ") + "'");

		if ((output == null) || (output.length == 0)
				|| (output[0] == null) || (output[0].length() == 0)) {
			Trace.out("Command output is empty");
			Trace.out("Could not retrieve unique distribution tag");
			return null;
		}

		Trace.out("The command output is: '" + output[0] + "'");

		// Indexes 0 and 1 are the redhat and enterprise release packages, which share one version
		// mapping.
		if ((i == 0) || (i == 1)) {
			if (output[0].startsWith("2")) {
				return "RH2.1AS";
			} else if (output[0].startsWith("3")) {
				return "RHEL3";
			} else if (output[0].startsWith("4")) {
				return "RHEL4";
			} else if (output[0].startsWith("5")) {
				return "RHEL5";
			}

		} else if (i == 2) {
			// Only the leading characters are matched, so version "1" returns null here, while any
			// version starting with 8, 9 or 10 maps as listed.
			if (output[0].startsWith("8")) {
				return "SUSE8";
			} else if (output[0].startsWith("9")) {
				return "SUSE9";
			} else if (output[0].startsWith("10")) {
				return "SUSE10";
			}
		} else if (i == 3) {
			// On the asianux release package, versions 2 and 3 map to the RHEL4 and RHEL5 tags,
			// not to their own tags.
			if (output[0].startsWith("1")) {
				return "ASIANUX1";
			} else if (output[0].startsWith("2")) {
				return "RHEL4";
			} else if (output[0].startsWith("3")) {
				return "RHEL5";
			}

		}
		// This is also reached when a package was found but its version matches none of the
		// prefixes.
		Trace.out("==== Could not retrieve unique distribution tag");
		return null;
	}

	/**
	 * Sets up a few settings that are used in the system such as
	 * <code>RemoteShell</code>, <code>RemoteCopy</code> and the current
	 * group.
	 * 
	 * @throws InvalidEnvironmentException
	 *             if the effective group cannot be determined or a configured
	 *             command path is invalid.
	 */
	public static void getExecutionEnvironment()
			throws InvalidEnvironmentException {
		// Get configuration for remote shell
		String remoteShellFileName = null;

		// Get configuration for remote copy
		String remoteCopyFileName = null;

		// Try to get current effective group name from native system
		NativeSystem nativeSys = (new SystemFactory()).CreateSystem();
		String curGrp;

		// The group must be known before anything else is set, and failing to get it stops the
		// whole setup.
		try {
			curGrp = nativeSys.getEffectiveGroup();
		} catch (NativeException ne) {
			Trace.out("getEffectiveGroup failed!");
			Trace.out(ne);
			throw new InvalidEnvironmentException(s_msgBundle
					.getMessage("9035", false));
		}
		
        VerificationUtil.setCurrentGroup(curGrp);

		Trace.out("CurrentGroup is -->" + curGrp);

		// Get user specified or cfg defined Remote shell command
		String val = VerificationUtil.getConfiguredValue(
				ORACLE_SRVM_REMOTESHELL, true);

		if (val != null && val.trim().length() != 0) {
			String[] fileArg = { val };

			File userFile = new File(val);
			String fileName = userFile.getName();

			Trace.out("User specified remote shell command=" + val);
			// check for name of command
			if (!fileName.equals("ssh") && !fileName.equals("rsh"))
			// Unacceptable command name that is specified
			{
				// wrong user specified input, reported from the PRKC
				// message bundle
				MessageBundle msgBundle  = MessageBundle.getMessageBundle("Prkc");
                throw new InvalidEnvironmentException(msgBundle.getMessage(
                        "1042", false, fileArg));
			}

			if (!userFile.exists())
				// file does not exist, so can't be valid remote shell
				throw new InvalidEnvironmentException(s_msgBundle
						.getMessage("0041", false, fileArg));

			if (!userFile.isFile()) // file is not a normal file, so can't be
			// valid remote shell
			{
				throw new InvalidEnvironmentException(s_msgBundle
						.getMessage("0041", false, fileArg));
			}

			// OK, user specified shell command is acceptable,
			// store it
			remoteShellFileName = fileName;
			// The system property is set only after the name and file checks pass, so a rejected
			// value leaves the earlier setting unchanged.
			System.setProperty(SRVM_PROPERTY_REMOTESHELL, val);
		}


		// user specified remote shell command is acceptable
		// get user specified or cfg defined Remote copy command
		val = VerificationUtil.getConfiguredValue(
				ORACLE_SRVM_REMOTECOPY, true);

		if (val != null && val.trim().length() != 0) {
			String[] fileArg = { val };

			File userFile = new File(val);
			String fileName = userFile.getName();

			Trace.out("User specified remote copy command=" + val);
			// check for name of command
			if (!fileName.equals("scp") && !fileName.equals("rcp"))
			// Unacceptable command name that is specified
			{
				MessageBundle msgBundle  = MessageBundle.getMessageBundle("Prkc");
				throw new InvalidEnvironmentException(msgBundle.getMessage(
						"1043", false, fileArg));
			}

			if (!userFile.exists())
				// file does not exist, so can't be valid remote copy
				throw new InvalidEnvironmentException(s_msgBundle
						.getMessage("0042", false, fileArg));

			if (!userFile.isFile()) // file is not a normal file, so can't be
			// valid remote copy
			{
				throw new InvalidEnvironmentException(s_msgBundle
						.getMessage("0042", false, fileArg));
			}

			// OK, user specified copy command is acceptable,
			// store it
			remoteCopyFileName = fileName;
			System.setProperty(SRVM_PROPERTY_REMOTECOPY, val);
		}

		// get sshonly flag from command line
		boolean bSshonly = false;
		// If the parameter manager is not ready, this counts as sshonly not being requested.
		try {
			ParamManager pm = ParamManager.getInstance();
			bSshonly = pm.checkArgSshonly();
		} catch (UninitializedParamManagerException e) {
			Trace.out(e);
		}

		// if sshonly specifed, check to make sure that remote
		// shell is SSH
		if (bSshonly) {
			// sshonly is ignored only when a remote shell was set explicitly and it is not ssh.
			if ((remoteShellFileName != null) && // remote shell was specified
					// to be something other than SSH
					(!remoteShellFileName.equalsIgnoreCase("ssh"))) {
				// Ignore sshonly flag if remote shell is something other than
				// SSH
				Trace
						.out("==== Ignored sshonly flag "
								+ "since the specified remote shell was not SSH");
			} else // remote shell was not specified or it is SSH
			{
				// If remote shell was not specified, alter remoteshell setting
				// to point to ssh
				if (remoteShellFileName == null) {
					// Look for SSH binary in default location
					String sshLoc = VDMUtil.getDefaultSsh();

					System.setProperty(SRVM_PROPERTY_REMOTESHELL, sshLoc);
					Trace.out("==== SSH Location set as :" + sshLoc);
				}

				// make the same changes to remote copy command
				if (remoteCopyFileName == null || !remoteCopyFileName.equalsIgnoreCase("scp")) {
					// Look for SCP binary in default location
					String scpLoc = VDMUtil.getDefaultScp();

					System.setProperty(SRVM_PROPERTY_REMOTECOPY, scpLoc);
					Trace.out("==== SCP Location set as :" + scpLoc);
				}
			}
		}
	}
	
	
	/**
     * Condition evaluation is not handled here; the condition is logged as
     * an error.
     * @param condition the conditional statement to evaluate
     * @return always false
     */
    public static boolean evaluateCondition( String condition )
    {
        Trace.out("ERROR with CONDITION handling: '" + condition +
        "' is NOT handled by evaluateCondition() SOSD.");
        // Every condition is treated as false, so callers take the unconditional path.
        return false;
    }

}
