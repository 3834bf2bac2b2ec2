/*
 * Interprets the text output of an exectask run for each kind of system check and records the
 * verdict in the caller's Result. Every method first asks VerificationUtil.fetchExecResult whether
 * the run itself succeeded. It then reads the value text, and for some checks the result code, and
 * matches, parses or compares it against the requirement. Result info, trace and error messages
 * are filled in along the way. In most paths status 1 means pass, 3 means the value was read but
 * misses the requirement, and 2 means the output could not be used. The class keeps no state, so
 * the methods are independent and can be called in any order.
 */
package oracle.ops.verification.framework.nativesystem;

import java.util.Vector;
import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.config.PackageConstraint;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.util.VerificationUtil;

class sExecutionAnalyzer extends ExecutionAnalyzer
{

	public sExecutionAnalyzer()
	{
	}

	@Override
	public boolean verifyMemory(String etoutput, long memReqd, Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyMemory...");

		// A failed exectask run ends the check at once with status 2, before any value text is
		// read.
		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("CheckMemory failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// Pattern.matches must match the whole trimmed text, e.g. "MemTotal: 2048 kB"; anything
		// else goes to the unexpected-pattern branch.
		boolean bMatched = Pattern.matches("MemTotal: .* kB", txtVal);

		if (bMatched)
		{
			// For "MemTotal: 2048 kB", start is 8+2=10 (just after ": ") and end is 15-1=14 (the
			// space before "kB"), so the substring is "2048".
			int start = txtVal.indexOf(": ") + 2;
			int end = txtVal.indexOf("kB") - 1;
			String val = txtVal.substring(start, end);
			val = val.trim();

			long avlMem = 0;

			// If the number cannot be parsed, the stack trace is printed and avlMem stays 0, and
			// the comparison below still runs with that 0.
			try
			{
				avlMem = Long.parseLong(val);
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}

			// Converts kB to bytes (2048 becomes 2097152), so memReqd must be given in bytes for
			// the comparison to be meaningful.
			avlMem = avlMem * 1024;

			if (avlMem >= memReqd)
			{
				// The available amount in bytes is recorded as result info on both pass and fail.
				result.addResultInfo(Long.toString(avlMem));
				result.setStatus(1);
				return true;
			} else
			{
				result.addTraceInfo("*** Memory check failed. Reqd: "
						+ memReqd + ", avail: " + avlMem);
				result.addErrorInfo("CheckMemory failed");
				result.addResultInfo(Long.toString(avlMem));
				result.setStatus(3);
				return false;
			}
		} else
		{
			result.addTraceInfo("*** Memory check failed. Unexpected pattern");
			result.addErrorInfo("CheckMemory failed");
			result.setStatus(2);
			return false;
		}

	}


	@Override
	public boolean verifyArchitecture(String etoutput, String archVal,
			Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyArchitecture...");
		// Appending ".*" turns archVal into a prefix match. archVal is used as a regular
		// expression, so any regex metacharacters in it keep their meaning.
		String archEx = archVal + ".*";

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("CheckArchitecture failed");
			result.setStatus(2);
			return false;
		}

		// Besides the exectask status, the verification result code must be exactly "0"; any other
		// code is treated as a retrieval error (status 2), not a failed check.
		if (!VerificationUtil.fetchVerificationResult(etoutput).equals("0"))
		{
			result.addTraceInfo("Architecture retrieval failed");
			result.addErrorInfo("Check for Architecture failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		boolean bMatched = Pattern.matches(archEx, txtVal);

		if (bMatched)
		{
			result.addTraceInfo("Pattern matched with: " + txtVal);
			result.addTraceInfo("System architecture passed");
			// The actual architecture string is kept as result info so the report can show it.
			result.addResultInfo(txtVal);
			result.setStatus(1);
			return true;
		}

		// we had a successful exectask, but pattern did not match
		result.addTraceInfo("Pattern did not match: " + txtVal);
		result.addTraceInfo("*** Architecture check failed. Unexpected pattern");
		result.addErrorInfo("Architecture check failed");
		result.setStatus(3);
		return false;

	}


	@Override
	public boolean verifyPackage(String etoutput, String pkgname, Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyPackage...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("CheckPackage failed");
			result.setStatus(2);
			return false;
		}


		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// Any output that does not contain "package ... is not installed" counts as installed, so
		// the reported text itself becomes the result.
		boolean bMatched = Pattern.matches(".*package.*is not installed.*",
				txtVal);

		if (!bMatched)
		{
			// package is installed! track the installed version
			result.addResultInfo(txtVal);
			result.setStatus(1);
			return true;
		} else
		{
			// package was not installed
			result.addTraceInfo("*** Package check failed. Unexpected pattern");
			result.addErrorInfo("CheckPackage failed for " + pkgname);
			result.setStatus(3);
			return false;
		}
	}


	@Override
	public boolean verifyPackage(String etoutput, PackageConstraint pkgCon,
			Result result)
	{
		// The constraint's key data is the package name. Its length is used below to strip the
		// name off both the installed and the reference package strings.
		String pkgname = pkgCon.getKeyData();

		Trace.out("==== Inside verifyPackage with constraint...");
		result.addTraceInfo("*** Inside verifyPackage with constraint...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			Trace.out("==== verifyPackage: Exectask result failed");
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("CheckPackage failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// Same not-installed test as the plain verifyPackage; the qualifier checks below run only
		// for installed packages.
		boolean bMatched = Pattern.matches(".*package.*is not installed.*",
				txtVal);

		if (!bMatched)
		{ // package is installed! track the installed version

			// The qualifier picks the comparison: INRANGE applies every reference rule, GTE
			// compares against one reference, and anything else passes on installation alone.
			if (pkgCon.getQualifier().equals("INRANGE"))
			{

				Trace.out("==== checking qualifiers: INRANGE ");

				// the classical InRange, Limit and Exclude test
				// utilizes #CV_MAX, #CV_MIN, #CV_EX,
				// #CV_EXF(range-lowerbound),
				// #CV_EXT(range-upperbound)

				boolean failed = false;
				String cause = null;

				// version part of the installed package reported by exectask
				String avlVer = txtVal.substring(pkgname.length());

				Trace.out("==== Available package version: " + avlVer);

				Vector rdVec = pkgCon.getRefData();
				// Each reference entry is a tag such as "#CV_MIN)" followed by a full reference
				// package string.
				String[] drt = (String[]) rdVec.toArray(new String[rdVec
						.size()]);

				// Every entry is checked even after a failure. failed stays true once set, and
				// cause keeps the message of the last rule that failed.
				for (int i = 0; i < drt.length; i++)
				{
					if (drt[i].startsWith("#CV_MAX)"))
					{
						String refPkg = drt[i].substring("#CV_MAX)".length());
						String refVer = refPkg.substring(pkgname.length());
						Trace.out("==== MAX drt for: " + refVer);
						// compareVersions splits on "-"; a positive result means the installed
						// version is above the maximum.
						if (VerificationUtil.compareVersions(avlVer, refVer, "-") > 0)
						{
							cause = "Max limit " + refPkg;
							failed = true;
						}
					} else if (drt[i].startsWith("#CV_MIN)"))
					{
						String refPkg = drt[i].substring("#CV_MIN)".length());
						String refVer = refPkg.substring(pkgname.length());
						Trace.out("==== MIN drt for: " + refVer);
						// A negative result means the installed version is below the minimum.
						if (VerificationUtil.compareVersions(avlVer, refVer, "-") < 0)
						{
							cause = "Min limit " + refPkg;
							failed = true;
						}
					} else if (drt[i].startsWith("#CV_EX)"))
					{
						String refPkg = drt[i].substring("#CV_EX)".length());
						String refVer = refPkg.substring(pkgname.length());
						Trace.out("==== EX drt for: " + refVer);
						// Only an exactly equal version is excluded by a #CV_EX) entry.
						if (VerificationUtil.compareVersions(avlVer, refVer, "-") == 0)
						{
							cause = "Exclude " + refPkg;
							failed = true;
						}
					} else if (drt[i].startsWith("#CV_EXF)"))
					{
						// One entry carries both bounds, as "#CV_EXF)<lower package>#CV_EXT)<upper
						// package>". The lower bound lies between the two tags and the upper bound
						// is everything after "#CV_EXT)".
						String refPkgLB = drt[i].substring("#CV_EXF)".length(),
								drt[i].indexOf("#CV_EXT)"));
						String refVerLB = refPkgLB.substring(pkgname.length());
						Trace.out("==== EXF drt for: " + refVerLB);
						String refPkgUB = drt[i].substring(drt[i]
								.indexOf("#CV_EXT)")
								+ "#CV_EXT)".length());
						String refVerUB = refPkgUB.substring(pkgname.length());
						Trace.out("==== EXT drt for: " + refVerUB);

						// Both ends are inclusive: a version equal to either bound is excluded.
						if (VerificationUtil.compareVersions(avlVer, refVerLB,
								"-") >= 0
								&& VerificationUtil.compareVersions(avlVer,
										refVerUB, "-") <= 0)
						{
							cause = "Exclude range ["+refPkgLB+","+refPkgUB+"]" ;
							failed = true;
						}
					}
				}// for

				if (failed)
				{
					// The installed text is recorded as result info whether the range check passes
					// or fails.
					result.addResultInfo(txtVal);
					result.addTraceInfo("Package check failed due to " + cause);
					result
							.addErrorInfo("CheckPackage failed for " + pkgname);
					result.setStatus(3);
					return false;
				} else
				{
					result.addResultInfo(txtVal);
					result.setStatus(1);
					return true;
				}
			} else if (pkgCon.getQualifier().equals("GTE"))
			{

				Trace.out("==== checking qualifiers: GTE ");

				Vector rdVec = pkgCon.getRefData();
				String[] rdArr = (String[]) rdVec.toArray(new String[rdVec
						.size()]);
				// Only the first reference entry is used. Unlike INRANGE, the full installed text
				// is compared with the full reference string, package name included.
				String rfPkgNm = rdArr[0];
				if (VerificationUtil.compareVersions(txtVal, rfPkgNm, "-") >= 0)
				{
					result.addResultInfo(txtVal);
					result.setStatus(1);
					Trace.out("==== VerifyPackage:GTE comparision passed ");
					return true;
				} else
				{
					result.addResultInfo(txtVal);
					// A GTE failure sets status 3 but adds no error info, only the installed text.
					result.setStatus(3);
					Trace.out("==== VerifyPackage:GTE comparision failed ");
					return false;
				}
			} else
			{
				// either EXIST or COMPARE qualifiers: on success return
				// installed package version as result:
				Trace.out("==== checking qualifiers: EXIST, COMPARE ");

				// EXIST, COMPARE and any other qualifier pass as soon as the package is installed,
				// reporting the installed text.
				result.addResultInfo(txtVal);
				result.setStatus(1);
				return true;
			}

		} else
		{
			// package was not installed
			Trace.out("==== Pattern did not match ");

			result.addTraceInfo("*** Package check failed. Unexpected pattern");
			result.addErrorInfo("CheckPackage failed for " + pkgname);
			result.setStatus(3);
			return false;
		}
	}


	@Override
	public boolean verifyOSVersion(String etoutput, String osver, Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyOSVersion...");
		// The required OS version becomes a regex prefix, so "5.10" also matches a longer version
		// text that starts with it.
		String oslevel = osver + ".*";

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("CheckOSVersion failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		boolean bMatched = Pattern.matches(oslevel, txtVal);

		if (bMatched)
		{ // version OK:
			// save actual version for result title
			result.addResultInfo(txtVal);
			result.setStatus(1);
			return true;
		} else
		{
			// version Not OK:
			result.addResultInfo(txtVal);
			result.addTraceInfo("*** OS version check failed. Unexpected pattern");
			result.addErrorInfo("CheckOSVersion failed");
			result.setStatus(3);
			return false;
		}
	}


	@Override
	public boolean verifyUserExistence(String etoutput, String username,
			Result result)
	{

		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyUserExistence...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("Check for user existence failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// The text must look like id output with both "uid=" and "gid=" and must not be the
		// invalid-user message. Both tests use whole-text matching.
		boolean bMatched = Pattern.matches("uid=.* gid=.*", txtVal)
				&& !Pattern.matches("id: invalid user name.*", txtVal);

		if (bMatched)
		{
			// user exists
			result.addResultInfo(username);
			result.setStatus(1);
			return true;
		} else
		{
			// user Not OK:
			result.addResultInfo(username);
			result.addTraceInfo("*** check for user existence failed. Unexpected pattern");
			result.addErrorInfo("User existence failed for " + username);
			result.setStatus(3);
			return false;
		}
	}

	@Override
	public boolean verifyGroupExistence(String etoutput, String groupname,
			Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyGroupExistence...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("Error while checking group existence");
			result.setStatus(2);
			return false;
		}

		// Only result code "1" means the group is missing; every other code is treated as found.
		if (VerificationUtil.fetchVerificationResult(etoutput).equals("1"))
		{
			// group was not found
			result.addResultInfo(groupname);
			result.addTraceInfo("*** check for group existence failed.");
			result.addErrorInfo("Group '" + groupname + "' does not exist");
			result.setStatus(3);
			return false;
		} else
		{
			// group exists:
			result.addResultInfo(groupname);

			String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
			txtVal = txtVal.trim();

			// the gid is the text between the first pair of parentheses
			String gid = txtVal.substring(txtVal.indexOf("(") + 1, txtVal
					.indexOf(")"));

			// add the gid of group as result
			result.addResultInfo(gid);
			result.setStatus(1);

			return true;
		}

	}

	/**
	 * Verifies that a user (username) belongs to a given group.
	 * With chkprim 1 the group must be the user's primary group,
	 * with chkprim 2 it must be a secondary group.
	 */
	@Override
	public boolean verifyUsrInGroup(String etoutput, String username,
			String groupname, int chkprim, Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyUsrInGroup...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("Check for user in group failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

		// stip the output from id command
		int inxOfColon;
		// Everything up to and including the first colon is dropped, so only the group list
		// remains.
		if ((inxOfColon = txtVal.indexOf(":")) != -1)
			txtVal = txtVal.substring(inxOfColon+1);

		txtVal = txtVal.trim();

		boolean bMatched = Pattern.matches(".*No such user.*", txtVal); 
		

		if (bMatched)
		{
			// Three result slots are always filled in the order user, group, primary flag; on an
			// unknown user the user and flag slots are blank.
			result.addResultInfo("");
			result.addResultInfo(groupname);
			result.addResultInfo("");

			result
			.addTraceInfo("*** check for user in group failed. Invalid user");
			result.setStatus(3);
			return false;
		}

		result.addResultInfo(username);

		// The groups are split on single spaces. The position of each group matters, because index
		// 0 is taken as the primary group.
		String[] groups = VerificationUtil.getTokensAsArray(txtVal, " ");

		int index = -1;
		// add a length check-> id command may not be successful.
		if (groups != null && groups.length >= 1)
		{
			// The first exact, case-sensitive match wins; a missing or empty token list leaves
			// index at -1.
			for (int i = 0; i < groups.length; i++)
			{
				if (groups[i].equals(groupname))
				{
					index = i; // depending on the case, primary, secondary..
					break;
				}
			}
		}
		
		if(index!= -1)
		{
			// groupname was found!
			result.addResultInfo(groupname);

			// The third slot holds "true" only when the group is the first one listed, and an
			// empty string otherwise.
			result.addResultInfo((index==0)?"true":"");
			boolean retval = true;
			// For example, with groups "oinstall dba", groupname "dba" and chkprim 1, index is 1,
			// so retval is false and status is 3. A chkprim other than 1 or 2 passes on any
			// membership.
			if (chkprim == 1) // 1 means return true if prim group is groupname
								// 2 means it is sec group.
			{
				retval = (index==0);
			} else if (chkprim == 2) 
			{
				retval = (index!=0);
			} 
			result.setStatus(retval ? 1
					: 3);
			return retval;
		}
		else
		{
			// required groupname was not found
			result.addResultInfo("");
			result.addResultInfo("");
			result.addTraceInfo("Check for user in group failed. "
					+ " User does not belong to this group.");
			result.setStatus(3);
			return false;
		}
	}


	@Override
	public boolean verifySwapSpace(String etoutput, long swapReqd, Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifySwapSpace...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("CheckSwapSpace failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// Same parsing as verifyMemory, with "SwapTotal:" in place of "MemTotal:". A value that
		// cannot be parsed also leaves 0 here.
		boolean bMatched = Pattern.matches("SwapTotal: .* kB", txtVal);

		if (bMatched)
		{
			int start = txtVal.indexOf(": ") + 2;
			int end = txtVal.indexOf("kB") - 1;
			String val = txtVal.substring(start, end);
			val = val.trim();

			long avlSwap = 0;

			try
			{
				avlSwap = Long.parseLong(val);
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}

			// Converted from kB to bytes, so swapReqd must be in bytes.
			avlSwap = avlSwap * 1024;

			if (avlSwap >= swapReqd)
			{
				result.addResultInfo(Long.toString(avlSwap));
				result.setStatus(1);
				return true;
			} else
			{
				result.addTraceInfo("*** Swap Space check failed. Reqd: "
						+ swapReqd + ", avail: " + avlSwap);
				result.addErrorInfo("CheckSwapSpace failed");
				result.addResultInfo(Long.toString(avlSwap));
				result.setStatus(3);
				return false;
			}
		} else
		{
			result.addTraceInfo("*** Swap Space check failed. Unexpected pattern");
			result.addErrorInfo("CheckSwapSpace failed");
			result.setStatus(2);
			return false;
		}

	}


	@Override
	public boolean verifyKernelVersion(String etoutput, String krnver,
			Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyKernelVersion...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("CheckKernelVersion failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// check algorithm:
		// if current ver >= reqd version then pass
		if (VerificationUtil.compareVersions(txtVal, krnver, "-") >= 0)
		{
			result.addResultInfo(txtVal);
			result.setStatus(1);
			return true;
		} else
		{
			// version Not OK:
			result.addResultInfo(txtVal);
			result.addTraceInfo("*** Kernel version check failed.");
			result.addErrorInfo("CheckKernelVersion failed");
			result.setStatus(3);
			return false;
		}
	}

	@Override
	public boolean verifyKerParam(String etoutput, String param, long reqval,
			Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyKerParam...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("Check for kernel parameter failed");
			result.setStatus(2);
			return false;
		}

		// A non-zero result code means the parameter could not be read; this is status 2, not a
		// failed check.
		if (!VerificationUtil.fetchVerificationResult(etoutput).equals("0"))
		{
			result.addTraceInfo("Kernel Parameter retrieval failed for parameter:"
					+ param);
			result
					.addErrorInfo("Check for kernel parameter '" + param
							+ "' failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// Empty value text after trimming is treated as a retrieval error.
		if (txtVal.length() <= 0)
		{
			result.addTraceInfo("Exectask result failed");
			result.addTraceInfo("Could not retrieved value for " + param);
			result.addErrorInfo("Check for kernel parameter failed");
			result.setStatus(2);
			return false;
		}

		// The value must contain " = "; the text after "= " holds one or more whitespace-separated
		// numbers.
		boolean bMatched = Pattern.matches(".* = .*", txtVal);

		String tval = null;
		if (bMatched)
		{
			int start = txtVal.indexOf("= ") + 2;
			tval = txtVal.substring(start);
			tval = tval.trim();

			// position of the requested semaphore parameter in the value list
			int wordInx = 0;

			// The four semaphore names select a column of a multi-value setting. Every other
			// parameter uses column 0, the first number.
			if (param.equals("semmsl"))
				wordInx = 0;
			else if (param.equals("semmns"))
				wordInx = 1;
			else if (param.equals("semopm"))
				wordInx = 2;
			else if (param.equals("semmni"))
				wordInx = 3;

			// For example, a value of "250 32000 100 128" with param "semopm" picks column 2,
			// giving "100".
			String[] wordArr = tval.split("\\s");

			// If there are fewer words than the chosen column needs, this is reported as a
			// retrieval error.
			if (wordArr!= null && wordArr.length >= wordInx+1)
			{
				tval = wordArr[wordInx];

				// from the array get the particular word
				long lval = 0;
				try
				{
					lval = Long.parseLong(tval);
				} catch (NumberFormatException e)
				{
					// When the chosen word is not a number, reqval is reported in place of the
					// current value and the status is 2.
					result.addResultInfo(param);
					// use the reqval as current value
					result.addResultInfo(Long.toString(reqval));
					result
							.addTraceInfo("Invalid number format for kernel parameter "
									+ param);
					result.addErrorInfo("Kernel parameter check failed for "
							+ param);
					result.setStatus(2);
					return false;
				}

				// Passes when the parsed value is equal to or above the required value. Both
				// branches record param and then the value read, in that order.
				if (lval >= reqval)
				{
					result.addResultInfo(param);
					result.addResultInfo(tval);
					result.addTraceInfo("exectask val: " + txtVal);
					result.setStatus(1);
					return true;
				} else
				{
					// kernel param exists but a lower value was set
					result.addResultInfo(param);
					result.addResultInfo(tval);
					result.addTraceInfo("Insufficient value for kernel param "
							+ param);
					result.addErrorInfo("Kernel param verificaiton failed for "
							+ param);
					result.setStatus(3);
					return false;
				}
			} else
			{
				result.addTraceInfo("Exectask result failed");
				result.addTraceInfo("Could not retrieved value for " + param);
				result.addErrorInfo("Check for kernel parameter failed");
				result.setStatus(2);
				return false;
			}

		} else
		{
			result.addTraceInfo("*** Kernel Parameter check failed. Unexpected pattern");
			result.addErrorInfo("CheckKerenelParam failed");
			result.setStatus(2);
			return false;
		}
	}


	@Override
	public boolean verifySysParam(String etoutput, String param, Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifySysParam...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("Error while checking system parameter");
			result.setStatus(2);
			return false;
		}

		// Only result code "1" means the parameter is undefined; any other code counts as defined,
		// and its trimmed value is reported.
		if (VerificationUtil.fetchVerificationResult(etoutput).equals("1"))
		{
			// parameter is not defined
			result.addTraceInfo("*** param not defined.");
			result.addErrorInfo("Param '" + param + "' does not exist");
			result.setStatus(3);
			return false;
		} else
		{

			String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
			txtVal = txtVal.trim();

			result.addResultInfo(txtVal);
			result.setStatus(1);
			return true;
		}
	}


	@Override
	public boolean verifyOSPatch(String etoutput, String patch, Result result)
	{

		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyOSPatch...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("Error while checking OS patch");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// Uses the same not-installed message test as package checks, so any other text counts as
		// the patch being applied.
		boolean bMatched = Pattern.matches(".*package.*is not installed.*",
				txtVal);

		if (!bMatched)
		{ // OS patch exists:
			// save actual patch as result for output
			result.addResultInfo(txtVal);
			result.setStatus(1);
			return true;
		} else
		{
			// patch was not applied
			result.addTraceInfo("*** Patch has not been applied.");
			result.addErrorInfo("OS patch '" + patch
					+ "' has not been applied.");
			result.setStatus(3);
			return false;
		}
	}


	@Override
	public boolean verifyDaemonLiveliness(String etoutput, String dmnname,
			Result result)
	{

		result.addTraceInfo("*** Inside sExecutionAnalyzer.verifyDaemonLiveliness...");

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("CheckDaemonLiveliness failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);

		txtVal = txtVal.trim();

		// The output is split into lines using the platform line separator; each line is compared
		// whole, ignoring case, against the daemon name.
		String[] proclist = VerificationUtil.getTokensAsArray(txtVal, System
				.getProperty("line.separator"));

		boolean bMatched = false;
		// Stops at the first line that matches; no match sets status 3.
		for (int i = 0; i < proclist.length; i++)
		{
			if (proclist[i].equalsIgnoreCase(dmnname))
			{
				bMatched = true;
				break;
			}
		}
		if (bMatched)
		{
			Trace.out("Daemon liveliness check passed for " + dmnname);
			result.addResultInfo(dmnname);
			result.setStatus(1);
			return true;
		} else
		{
			// daemon was not running
			Trace.out("Daemon liveliness check failed for " + dmnname);
			result.addTraceInfo("*** Daemon liveliness check failed.");
			result.addErrorInfo("CheckDaemonLiveliness failed for " + dmnname);
			result.setStatus(3);
			return false;
		}
	}


	@Override
	public boolean verifyFileExists(String etoutput, String pathName,
			Result result)
	{
		result.addTraceInfo("==== Inside sExecutionAnalyzer.verifyFileExists...");

		// Test the Exectask return status:
		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("verifyFileExists failed");
			result.setStatus(2);
			return false;
		}

		// we have a successful exectask run.
		if (VerificationUtil.fetchVerificationResult(etoutput).equals("0"))
		{
			// pick up file size for return as result
			String fileSize = VerificationUtil.fetchVerificationValue(etoutput);
			result.addResultInfo(fileSize);
			result.addTraceInfo("==== File existence check was successful. ");
			result.setStatus(1);
			return true;	
		} else
		{
			// file was not found
			result.addTraceInfo("==== File existence check failed. ");
			result.addErrorInfo("verifyFileExists failed");
			result.setStatus(3);
			return false;
		}
	}


	@Override
	public boolean pickRunExeOutput(String etoutput, Result result)
	{
		result.addTraceInfo("*** Inside sExecutionAnalyzer.pickRunExeOutput...");
		Trace.out("==== Exectask output: " + etoutput);

		if (!VerificationUtil.fetchExecResult(etoutput))
		{
			result.addTraceInfo("Exectask result failed");
			result.addErrorInfo("RunExeCommand failed");
			result.setStatus(2);
			return false;
		}

		String txtVal = VerificationUtil.fetchVerificationValue(etoutput);
		txtVal = txtVal.trim();

		// Once the exectask run succeeded this always passes, storing the output split into an
		// array of lines as a single result info entry.
		String[] outlist = VerificationUtil.getTokensAsArray(txtVal, System
				.getProperty("line.separator"));
		
		result.addResultInfo(outlist);
		result.setStatus(1);
		return true;
	}

} // end of sExecutionAnalyzer
