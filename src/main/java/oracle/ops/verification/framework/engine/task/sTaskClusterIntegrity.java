package oracle.ops.verification.framework.engine.task;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/*
 * This class implements the requirements of the TaskClusterIntegrity class
 * using the underlying operating system commands. There are 2 possible results
 * from this check. The cluster is all connected up and forms one single
 * happily running entity. Or otherwise. Note that "otherwise" can be very
 * complicated! Best to try to keep the cluster pieced together and work our
 * way out into an operating cluster.
 *
 * The emphasis of this implementation is simplicity. The simplicity is derived
 * by using the olsnode functionality of OCSSD. The olsnodes output as returned by
 * each and every node is picked up and verified for being exactly the same.
 * Nodes that report different node sequences are grouped into separate
 * partitions.
 *
 */
public class sTaskClusterIntegrity {

    /*
     * One and only one instance of the message bundle for this object.
     */
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    static final String          LSEP        = System.getProperty("line.separator");

    static final String          FSEP        = System.getProperty("file.separator");

    /*
     * Task instance for this sub-class - cross referenced in case it is needed.
     */
    private TaskClusterIntegrity m_genTask;

    // Generic task has to be passed while creating this object.
    public sTaskClusterIntegrity(TaskClusterIntegrity genTask) {
        m_genTask = genTask;
    }

    // performCheck.
    /**
     * The meat of this class. Executes on the entire list of validated cluster
     * nodes list specified by the user.
     *
     * @return A boolean status for the entire task. i.e. true for pass and
     *         false for fail.
     */
    public boolean performCheck() {
        ReportUtil.sureprintln(LSEP
                + s_msgBundle.getMessage("4750",
                                         false));
        ReportUtil.sureblankln();

        // Local initialization
        ResultSet resultSet = new ResultSet();

        // Only nodes with a CRS install are queried. A null return fails the check before any
        // command runs.
        String[] validNodeArr = VerificationUtil.getNodesWithCRSInstall(m_genTask.m_nodeList,
                                                                        m_genTask.m_resultSet);

        if (validNodeArr == null) return false;

        GlobalExecution globalExec = new GlobalExecution();

        // value - this is the command to run - olsnodes.
        String cmd;
        String crsHome = VerificationUtil.getCRSHome();

        // The command path is built from the CRS home, so it is the same on every node.
        cmd = crsHome + FSEP + "bin" + FSEP + "olsnodes";

        Trace.out("==== Olsnodes command: " + cmd);

        Hashtable olsnodesOutputHT = globalExec.runExeWithOutput(validNodeArr,
                                                                 cmd,
                                                                 resultSet);

        Vector notRunVec = new Vector();
        Hashtable partHt = new Hashtable(); // Hashtable of vectors

        // loop thru the OLSNODE output. Nodes reporting the same node sequence
        // belong to the same partition.
        Hashtable ht = resultSet.getResultTable();
        Enumeration e = ht.keys();

        while (e.hasMoreElements())
        {
            String curNode = (String) e.nextElement();
            Trace.out("==== Analyzing olsnodes output for node " + curNode);

            Result result = (Result) ht.get(curNode);

            if (result == null)
            {
                // Error. We added the task to the executable hashmap - yet
                // there's no result present.
                Trace.out("==== OLSNODE output not found for node " + curNode);
                m_genTask.getResultSet()
                         .addResult(curNode,
                                    2);
                notRunVec.add(curNode);
            }
            else if (result.getStatus() == 1)
            {
                // good... now, at least the olsnode process ran;
                String exitStatus = VerificationUtil.fetchVerificationResult((String) olsnodesOutputHT.get(curNode));

                if (!(exitStatus.equals("0")))
                {
                    Trace.out("==== Non-zero exit stauts(" + exitStatus
                            + ") from Olsnodes for " + curNode);
                    notRunVec.add(curNode);
                    m_genTask.getResultSet()
                             .addResult(curNode,
                                        2);
                    continue;
                }

                String[] outList = (String[]) result.getResultInfoSet().firstElement();

                // The whole olsnodes output, joined into one string, is the grouping key. Nodes
                // agree only when they print the same names in the same order.
                String partKey = VerificationUtil.strArr2List(outList);

                Trace.out("==== Node sequence obtained for cluster integrity: "
                          + partKey);

                // Group nodes by the node sequence they report.
                Vector partMbrVec = (Vector) partHt.get(partKey);

                if (partMbrVec == null)
                {
                    Vector newPartVec = new Vector();
                    newPartVec.add(curNode);
                    partHt.put(partKey,
                               newPartVec);
                }
                else
                {
                    partMbrVec.add(curNode);
                }
            } // if
            else if (result.getStatus() == 2)
            {
                Trace.out("==== OLSNODE failed for node " + curNode);
                m_genTask.getResultSet()
                         .addResult(curNode,
                                    2);
                notRunVec.add(curNode);
            }
            else
            {
                Trace.out("==== OLSNODE was not successful for node " + curNode);
                m_genTask.getResultSet()
                         .addResult(curNode,
                                    2);
                notRunVec.add(curNode);
            }
        } // while (e.hasMoreElements())

        int numPart = partHt.size();

        // When no partitions are found, nothing is printed here, and the summary below reports
        // failure.
        if (numPart == 0)
        {
            // No node reported a node sequence.
            Trace.out("==== Number of partitions found " + numPart);
        }
        else if (numPart == 1)
        {
            // ideal state of the system - special case - all is well. We do
            // write
            // to the report file.
            String stmt1 = "";
            if (notRunVec.isEmpty())
            {
                Trace.out("==== Cluster integrity check: normal case");
                stmt1 = s_msgBundle.getMessage("4754",
                                               false);
            }
            else
            {
                // case of 1 partition only - but data of cluster integrity on
                // only
                // some nodes.
                Trace.out("==== Cluster integrity check: 1 partition, but did not run on "
                        + notRunVec.size() + " nodes.");
                stmt1 = s_msgBundle.getMessage("4755",
                                               false);
            }
            ReportUtil.println(stmt1);

            // Since there is only one node sequence that is same across ALL the
            // nodes..
            // We can list out all the nodes on which the check was successfully
            // run.
            ReportUtil.writeColHeaders(ReportUtil.NODENAME);

            Iterator iterator = partHt.keySet().iterator();

            // there can be only one key, the loop is for code elegance and reuse
            while (iterator.hasNext())
            {
                String ndSeq = (String) iterator.next();
                // The nodes listed are the ones named in the olsnodes output, which may differ
                // from the nodes that were queried.
                String[] mbrNds = VerificationUtil.getTokensAsArray(ndSeq,
                                                                    ",");

                for (int i = 0; i < mbrNds.length; i++)
                {
                    ReportUtil.writeRecord(mbrNds[i]);
                }
            }
        }
        else
        {
            // More than one partition goes to show that the functionality is
            // somehow broken. Each partition lists out its own membership. We
            // treat the partitioned node list as failures.

            ReportUtil.sureprintln(s_msgBundle.getMessage("4756",
                                                          false,
                                                          new Object[] { new Integer(numPart) }));

            Iterator iterator = partHt.keySet().iterator();

            // Partitions are numbered in hashtable iteration order, which is not stable from run
            // to run.
            int count = 0;

            while (iterator.hasNext())
            {
                count++;

                // Report the members of this partition.
                ReportUtil.sureprintln(s_msgBundle.getMessage("4757",
                                                              false,
                                                              new Object[] { new Integer(count) }));
                ReportUtil.surewriteColHeaders(ReportUtil.NODENAME);

                String ndSeq = (String) iterator.next();
                String[] mbrNds = VerificationUtil.getTokensAsArray(ndSeq,
                                                                    ",");

                for (int i = 0; i < mbrNds.length; i++)
                {
                    ReportUtil.writeRecord(mbrNds[i]);
                }

                ReportUtil.sureblankln();
            } // for each partition
        }

        /*
         * Bottom line
         */
        boolean chkRes = false;
        String summaryStmt = "";

        // The check passes only with exactly one partition and every node answering.
        if ((numPart == 1) && notRunVec.isEmpty())
        {
            chkRes = true;
            summaryStmt = s_msgBundle.getMessage("4751",
                                                 false);

            // cluster integrity check is used for the rest of the pre-checks.
            m_genTask.getResultSet()
                     .setStatus(1);
            ReportUtil.sureblankln();
            ReportUtil.sureprintln(summaryStmt);
        }
        else
        {
            if (numPart > 1)
                summaryStmt = s_msgBundle.getMessage("4753",
                                                     false,
                                                     new Object[] { new Integer(numPart) });
            else
                summaryStmt = s_msgBundle.getMessage("4752",
                                                     false) + " ";

            ReportUtil.sureblankln();
            ReportUtil.sureprint(summaryStmt);

            if (!notRunVec.isEmpty())
            {
                ReportUtil.sureprintln(s_msgBundle.getMessage("8101",
                                                              false));
                ReportUtil.sureprintNodelist(notRunVec);
            }
        }

        ReportUtil.sureblankln();

        // If the cluster is fragmented, mark the nodes that were checked as
        // failures.
        if (numPart > 1)
        {
            // When the cluster is split, every node that answered is marked failed, since no
            // single partition can be chosen as correct.
            String[] ndsChecked = VerificationUtil.diffStringArr(validNodeArr,
                                                                 (String[]) notRunVec.toArray(new String[notRunVec.size()]));
            m_genTask.m_resultSet.addResult(ndsChecked,
                                            2);
            Trace.out("==== Cluster is fragmented. The following nodes will be marked as failed: "
                    + VerificationUtil.strArr2List(ndsChecked));
        }

        return chkRes;
    } // performCheck

}
