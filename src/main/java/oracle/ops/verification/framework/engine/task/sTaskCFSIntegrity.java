package oracle.ops.verification.framework.engine.task;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.storage.sStorageUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/*
 * 
 * This class takes care of all the Cluster File System(CFS) integrity checks.
 * Executes on the entire list of validated cluster nodes list specified by the
 * user.
 * 
 */
public class sTaskCFSIntegrity {

    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    static final String LSEP = System.getProperty("line.separator");

    /*
     * Task instance for all cluster file system related checks - cross
     * referenced in case it is needed.
     */
    private TaskCFSIntegrity      m_genTask;

    /**
     * The file paths, chkconfig commands and the guid check below all follow from this flag, which
     * is read once when the object is created.
     */
    private boolean               m_OCFS2        = sStorageUtil.isOCFS2supported();

    private String                m_absOcfsConf  = m_OCFS2 ?
                                                     "/etc/ocfs2/cluster.conf"
                                                     : "/etc/ocfs.conf";

    private String                chkcfgcmd      = m_OCFS2 ?
                                                     "/sbin/chkconfig --list ocfs2"
                                                     : "/sbin/chkconfig --list ocfs";

    /**
     * This always reads the OCFS1 file, whatever m_absOcfsConf holds; it is only run when m_OCFS2
     * is false.
     */
    private String                guidcmd        = "grep guid /etc/ocfs.conf";

    // Generic task has to be passed while creating this object.
    public sTaskCFSIntegrity(TaskCFSIntegrity genTask) {
        m_genTask = genTask;
    }

    // Returns a boolean status for the entire task. I.e. true for pass and
    // false for fail.
    public boolean performCheck() {
        ReportUtil.sureprintln(LSEP
                + s_msgBundle.getMessage("4500",
                                         false));
        ReportUtil.sureblankln();

        // One executor is shared by every remote command in this check.
        GlobalExecution globalExec = new GlobalExecution();

        Hashtable ht = null;
        Enumeration e = null;
        // The not-run list is cleared before the guid and run-level tasks reuse it, so each report
        // lists only nodes missed by that task.
        Vector notRunVec = new Vector();

        /***********************************************************************
         * Task1 : check that the configuration file (/etc/ocfs.conf or
         * /etc/ocfs2/cluster.conf) exists on every node.
         **********************************************************************/

        ResultSet confRSet = new ResultSet();

        ReportUtil.sureprintln(LSEP
                + s_msgBundle.getMessage("4516",
                                         false,
                                         new String[] { m_absOcfsConf }));

        globalExec.checkFileExistence(m_genTask.m_nodeList,
                                      m_absOcfsConf,
                                      confRSet);

        ht = confRSet.getResultTable();
        e = ht.keys();

        Vector noConfVec = new Vector();

        while (e.hasMoreElements())
        {
            String curNode = (String) e.nextElement();
            Trace.out("==== Analyzing configuration file chk result for node "
                      + curNode);

            Result result = (Result) ht.get(curNode);

            // A node with no result is reported as not run rather than as missing the file, so a
            // lost reply is not mistaken for a missing configuration.
            if (result == null)
            {
                Trace.out("==== configuration file chk: result not available for "
                          + curNode);
                notRunVec.add(curNode);
            }
            else if (3 == result.getStatus())
            {
                Trace.out("==== configuration file is missing for " + curNode);
                noConfVec.add(curNode);
            }
            // Just to make sure an undiagnosed failure is not missed.
            else if (1 != result.getStatus())
            {
                Trace.out("==== configuration file chk did not run on "
                          + curNode);
                notRunVec.add(curNode);
            }
        }

        if (notRunVec.isEmpty() && noConfVec.isEmpty())
        {
            ReportUtil.sureprintln(s_msgBundle.getMessage("4517",
                                                          false,
                                                          new String[] { m_absOcfsConf }));
        }
        else
        {
            // Report about missing conf files next
            if (!noConfVec.isEmpty())
            {
                ReportUtil.sureprintln(s_msgBundle.getMessage("4518",
                                                              false,
                                                              new String[] { m_absOcfsConf }));
                ReportUtil.sureprintNodelist(noConfVec);
            }

            if (!notRunVec.isEmpty())
            {
                ReportUtil.reportNotRunList(notRunVec);
            }

            ReportUtil.sureprintln(s_msgBundle.getMessage("4519",
                                                          false,
                                                          new String[] { m_absOcfsConf }));
        }

        Trace.out("==== Uploading results from confRSet");
        // The file-existence results are merged into the task result set whatever the outcome
        // above, so a missing file is carried into the final allSuccess().
        m_genTask.m_resultSet.uploadResultSet(confRSet);

        // The guid uniqueness check applies only to OCFS1 configuration files.
        if (!m_OCFS2)
        {
            /*******************************************************************
             * Task2 : In case of OCFS the guid value in the conf file becomes an
             * integral part of its uniqueness property. If two nodes have the
             * same guid we flag the failure. If any node could not be
             * accessed(contacted) we fail it and report it under not run list.
             ******************************************************************/

            ResultSet guidRSet = new ResultSet();
            notRunVec.clear();

            ReportUtil.sureprintln(LSEP
                    + s_msgBundle.getMessage("4520",
                                             false));
            Trace.out("==== grepguid command: " + guidcmd);

            globalExec.runExeWithOutput(m_genTask.m_nodeList,
                                        guidcmd,
                                        guidRSet);

            Trace.out("==== Initial update from guidRSet");
            // The raw command status is uploaded first. Duplicate-guid failures are added
            // afterwards so that they override a successful run.
            m_genTask.m_resultSet.uploadResultSet(guidRSet);

            HashMap unqGuidHM = new HashMap(m_genTask.m_nodeList.length); // key
            // = guid,
            // value=node
            HashMap sameGuidHM = new HashMap(); // key = guid, value should be a
            // vector of nodes with same guid
            ht = guidRSet.getResultTable();
            e = ht.keys();

            while (e.hasMoreElements())
            {
                String curNode = (String) e.nextElement();
                Trace.out("==== Analyzing guid for node " + curNode);

                Result result = (Result) ht.get(curNode);
                // The Result for a node is assumed to be non-null here, unlike in Task1.
                if (result.getStatus() == 1)
                {
                    // Only the first output line of grep is used. With several guid lines the rest
                    // are ignored.
                    String[] outList = (String[]) result.getResultInfoSet().firstElement();
                    String hostGuid = null;

                    if (outList != null && outList.length != 0
                            && outList[0].trim().length() != 0)
                    {
                        hostGuid = getHostGuid(outList[0]);
                        Trace.out("==== Hostguid for node " + curNode
                                  + " is: " + hostGuid);
                    }
                    else
                    {
                        Trace.out("==== GUID retrieve for "
                                  + curNode
                                  + " is null or empty. Setting it to null.");
                        hostGuid = null;
                    }

                    // A null or blank guid never goes into unqGuidHM. Such nodes fall into the
                    // duplicate branch under a null key and are flagged as failures.
                    if (unqGuidHM.containsKey(hostGuid) == false
                            && hostGuid != null
                            && hostGuid.trim().length() != 0)
                    {
                        unqGuidHM.put(hostGuid,
                                      curNode);
                    }
                    else
                    {
                        // insert into vector and sameGuidHM, If vector, already
                        // exists just add the current curNode
                        Vector vNdWithSameGuid = (Vector) sameGuidHM.get(hostGuid);
                        if (vNdWithSameGuid == null)
                        {
                            vNdWithSameGuid = new Vector();
                            // The first node that held this guid is looked up so that it can be
                            // marked failed together with the current node. It is added only when
                            // the guid's vector is first created, so it is never counted twice.
                            String prevGuidEntry = (String) unqGuidHM.get(hostGuid);

                            Trace.out("==== Existing node with this guid is: "
                                    + prevGuidEntry);

                            if (prevGuidEntry != null
                                    && prevGuidEntry.trim().length() != 0)
                            {
                                // case when vector not exists, create one and
                                // add both
                                // prev & current
                                vNdWithSameGuid.add(prevGuidEntry);
                                m_genTask.getResultSet()
                                         .addResult(prevGuidEntry,
                                                    2);
                            }
                            vNdWithSameGuid.add(curNode);
                        }
                        else
                        {
                            // Vector exists, just need to add the current node
                            vNdWithSameGuid.add(curNode);
                        }
                        sameGuidHM.put(hostGuid,
                                       vNdWithSameGuid);
                        Trace.out("==== Duplicate hostguid for node " + curNode);
                        m_genTask.getResultSet()
                                 .addResult(curNode,
                                            2);

                    }
                }
                else
                {
                    Trace.out("==== GUID check failed for node " + curNode);
                    m_genTask.getResultSet()
                             .addResult(curNode,
                                        2);
                    notRunVec.add(curNode);
                }
            }

            // The task is reported as failed if any guid is shared or any node could not be
            // queried.
            if (sameGuidHM.isEmpty() == false || notRunVec.isEmpty() == false)
            {
                // write out the nodes with the same guid value
                if (sameGuidHM.isEmpty() == false)
                {
                    Iterator iterator = sameGuidHM.keySet().iterator();
                    while (iterator.hasNext())
                    {
                        String key = (String) iterator.next();
                        Vector vec = (Vector) sameGuidHM.get(key);
                        if (vec == null)
                        {
                            Trace.out("==== Member with same guid data missing for key "
                                      + key);
                            continue;
                        }
                        else
                        {
                            ReportUtil.blankln();
                            ReportUtil.println(s_msgBundle.getMessage("4522",
                                                                      false));
                            ReportUtil.printNodelist(vec);
                        }
                    }
                }

                if (!notRunVec.isEmpty())
                {
                    ReportUtil.reportNotRunList(notRunVec);
                }

                ReportUtil.sureprintln(s_msgBundle.getMessage("4523",
                                                              false));
            }
            else
            {
                ReportUtil.sureprintln(s_msgBundle.getMessage("4521",
                                                              false));
            }
        } // if (!m_OCFS2)

        /***********************************************************************
         * Task3 : Check the run level configuration of the CFS. In it's simplest
         * form we are validating the /sbin/chkconfig output message of the
         * form: "ocfs 0:off 1:off 2:off 3:on 4:on 5:on 6:off" - the CFS has to
         * be on at run levels 3, 4 and 5.
         **********************************************************************/

        notRunVec.clear();
        ReportUtil.sureblankln();
        if (m_OCFS2)
            ReportUtil.sureprintln(s_msgBundle.getMessage("9304",
                                                          false));
        else
            ReportUtil.sureprintln(s_msgBundle.getMessage("4524",
                                                          false));

        // This is set if any node reports run level 3, 4 or 5 as anything but on. Nodes where the
        // command failed are tracked separately in notRunVec.
        boolean rlvlChkFailed = false;
        ResultSet rlvlRSet = new ResultSet();

        Trace.out("==== chkconfig command: " + chkcfgcmd);
        globalExec.runExeWithOutput(m_genTask.m_nodeList,
                                    chkcfgcmd,
                                    rlvlRSet);

        Trace.out("==== Initial update from rlvlRSet");
        m_genTask.m_resultSet.uploadResultSet(rlvlRSet);

        HashMap indRunLvlHM = new HashMap();
        ht = rlvlRSet.getResultTable();
        e = ht.keys();

        while (e.hasMoreElements())
        {
            String curNode = (String) e.nextElement();
            Trace.out("==== Analyzing chkconfig output for node " + curNode);

            Result result = (Result) ht.get(curNode);

            if (result.getStatus() == 1)
            {
                String[] outList = (String[]) result.getResultInfoSet().firstElement();
                // If there is no output, an empty string is parsed instead, which marks all three
                // levels as unknown and fails the node.
                String rawData = (outList != null && outList.length != 0) ?
                                                                            outList[0]
                                                                            : "";
                String[] cfgRes = new String[3]; // cfgRes[0] == runlevel
                // 3, cfgRes[1]==runlevel 4,
                // cfgRes[2]==runlevel 5.
                if (!checkRunLevel(rawData,
                                   cfgRes))
                {
                    rlvlChkFailed = true;
                    m_genTask.getResultSet()
                             .addResult(curNode,
                                        2);
                }
                // Each result is stored even when it passes, so the failure table shows every node
                // that ran and not only the failing ones.
                indRunLvlHM.put(curNode,
                                cfgRes);

            }
            else
            {
                Trace.out("==== chkconfig check failed for node " + curNode);
                m_genTask.getResultSet()
                         .addResult(curNode,
                                    2);
                notRunVec.add(curNode);
            }
        } // while (e.hasMoreElements())

        if (rlvlChkFailed == true || notRunVec.isEmpty() == false)
        {
            if (rlvlChkFailed == true)
            {
                ReportUtil.blankln();

                // Write out the columns
                ReportUtil.writeColHeaders(ReportUtil.NODENAME,
                                           ReportUtil.RUNLEVEL + ":3",
                                           ReportUtil.RUNLEVEL + ":4",
                                           ReportUtil.RUNLEVEL + ":5");
                // loop here for systems check results.
                Iterator iterator = indRunLvlHM.keySet().iterator();
                while (iterator.hasNext())
                {
                    String key = (String) iterator.next();
                    String[] indRes = (String[]) indRunLvlHM.get(key);
                    if (indRes == null)
                    {
                        Trace.out("==== Run level data missing for key " + key);
                        continue;
                    }
                    else
                    {
                        ReportUtil.writeRecord(key,
                                               indRes[0],
                                               indRes[1],
                                               indRes[2]); // print all three
                    }
                }
            }

            if (!notRunVec.isEmpty())
            {
                ReportUtil.reportNotRunList(notRunVec);
            }

            if (m_OCFS2)
                ReportUtil.sureprintln(s_msgBundle.getMessage("9306",
                                                              false));
            else
                ReportUtil.sureprintln(s_msgBundle.getMessage("4526",
                                                              false));
        }
        else
        {
            if (m_OCFS2)
                ReportUtil.sureprintln(s_msgBundle.getMessage("9305",
                                                              false));
            else
                ReportUtil.sureprintln(s_msgBundle.getMessage("4525",
                                                              false));
        }
        /***********************************************************************
         * Task4 : Check shared storage access to the OCFS file system.
         **********************************************************************/

        TaskSharedStorageAccess taskSSAccess = new TaskSharedStorageAccess(m_genTask.m_nodeList);
        // Shared storage access is checked only for the single file system held by the generic
        // task.
        String[] fileSystemList = { m_genTask.m_fileSystem };
        taskSSAccess.setStorageIDlist(fileSystemList);
        taskSSAccess.setCheckOCFS(true);

        // perform the task and write report
        taskSSAccess.performTask();

        // update all the results
        ResultSet ssaRset = taskSSAccess.getResultSet();
        Trace.out("==== Uploading results from ssaRset");
        // The return value combines every result uploaded above, so a failure in any of the four
        // tasks fails the whole check.
        m_genTask.m_resultSet.uploadResultSet(ssaRset);

        // done - return the result.
        return m_genTask.m_resultSet.allSuccess();

    } // performCheck

    /*
     * Method : Reads a stripped version of output from grep guid
     * /etc/ocfs.conf(if any) - and extracts a unique id. Takes in the String
     * returned by the commend. Returns a String with the guid extracted. if not
     * found returns null.
     */
    private String getHostGuid(String guid) {
        String hostGuid = null;

        // Parse the guid value with a regex
        final String guidRE = ".*guid = .*";
        Trace.out("==== Trying to extract host-guid from: " + guid);
        boolean bMatched = Pattern.matches(guidRE,
                                           guid);
        if (bMatched)
        {
            hostGuid = guid.substring(guid.length() * 10 / 16); // get just
            // over half of
            // the string.
        }
        return hostGuid;
    } // getHostGuid

    /*
     * A string in field [0] - passed in the string will be of the form:
     * "ocfs 0:off 1:off 2:off 3:on 4:on 5:on 6:off"
     * Returns true if run levels 3, 4 and 5 are all on.
     */
    private boolean checkRunLevel(String chkCfgTxt, String[] cfgRes) {
        boolean chkFailed = false;

        Trace.out("==== Parsing run-level output '" + chkCfgTxt + "'");

        for (int i = 3; i < 6; i++)
        {
            if (-1 != chkCfgTxt.indexOf(i + ":on"))
            {
                // Report OK...
                cfgRes[i - 3] = ReportUtil.ON; // store array offset 0..2 for
                // runlevels 3,4,5
            }
            else if (-1 != chkCfgTxt.indexOf(i + ":off"))
            {
                // Report Failure
                cfgRes[i - 3] = ReportUtil.OFF; // store array offset 0..2 for
                // runlevels 3,4,5
                chkFailed = true;
            }
            else
            // this could be ":5". i.e. run level with no state is a problem!
            {
                cfgRes[i - 3] = ReportUtil.UNKNOWN; // store array offset 0..2
                // for runlevels 3,4,5
                chkFailed = true;
            }
        }

        // The result is true only if all three levels were found on.
        return !chkFailed;
    }

}
