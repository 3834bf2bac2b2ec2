package oracle.ops.verification.framework.engine.task;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.config.DaemonAliveConstraint;
import oracle.ops.verification.framework.config.InvalidConstraintDataException;
import oracle.ops.verification.framework.config.VDMUtil;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * This is the supporting class for TaskClusterMgrIntegrity class.
 * 
 * This class implements the requirements of the TaskClusterMgrIntegrity class
 * using the underlying operating system commands. We have to ensure that an
 * operating cluster is up and running beneath us for Oracle Clusterware or
 * otherwise this check is rendered meaningless.
 * 
 * The emphasis of this implementation is simplicity. The simplicity is derived
 * by testing for the presence of the ocssd daemon and failing out if it is not
 * found.
 * 
 */
public class sTaskClusterMgrIntegrity {
    /*
     * One and only one instance of the message bundle for this object.
     */
    private static MessageBundle s_msgBundle   = VerificationUtil.getMessageBundle("Prvf");
    /**
     * This label is resolved once at class load and is used in both the pass and fail messages.
     */
    private static String        DAEMON_CHECK  = s_msgBundle.getMessage("1051",
                                                                        false);

    static final String          LSEP          = System.getProperty("line.separator");

    /*
     * Task instance for this sub-class - cross referenced in case it is needed.
     */
    private TaskClusterMgrIntegrity m_genTask;

    // Generic task has to be passed while creating this object.
    public sTaskClusterMgrIntegrity(TaskClusterMgrIntegrity genTask) {
        m_genTask = genTask;
    }

    // performCheck.
    /**
     * The meat of this class. Checks that the ocssd daemon is alive on the
     * entire list of validated cluster nodes list specified by the user.
     * 
     * @return A boolean status for the entire task. i.e. true for PASSED and
     *         false for FAILED.
     */
    public boolean performCheck() {
        ReportUtil.sureprintln(LSEP
                + s_msgBundle.getMessage("4800",
                                         false));
        ReportUtil.sureblankln();

        // Local initialization
        ResultSet resultSet = new ResultSet();

        String[] validNodeArr = VerificationUtil.getNodesWithCRSInstall(m_genTask.m_nodeList,
                                                                        m_genTask.m_resultSet);

        if (validNodeArr == null) return false;

        ReportUtil.sureblankln();

        boolean cssStatus = false;
        Hashtable ht = new Hashtable();
        
        /**
         * Daemon check is specific to Oracle Clusterware's OCSSD. So it is not a
         * generic plugin for all "type" of Cluster Managers possible
         */
        ht.put("Type","ALIVE");
        ht.put("Qualifier","ALIVE");
        ht.put("FallbackAction","SKIP");
        ht.put("KeyData",VDMUtil.getDaemonInternalName("ocssd"));
        
        String css_disp_name = VDMUtil.getDaemonDisplayName("ocssd");
        
        ReportUtil.sureprintln(s_msgBundle.getMessage("4801",
                                                      false));
        try
        {
            DaemonAliveConstraint daCon = new DaemonAliveConstraint(ht);
            // The returned flag alone decides the final verdict, while the per-node statuses are
            // used only for the report.
            cssStatus = daCon.applyConstraint(validNodeArr, resultSet);

            // get the result table
            Hashtable rsltHt = resultSet.getResultTable();
                
            Enumeration e = rsltHt.keys();

            // define columns for reporting
            ReportUtil.writeColHeaders(ReportUtil.NODENAME,
                                       ReportUtil.STATUS);

            // loop over resultset for each node
            while (e.hasMoreElements()){
                
                // node name
                String curNode = (String)e.nextElement();
                    
                // result
                Result result = (Result)rsltHt.get(curNode);

                // status
                String dmnStatus = ReportUtil.ALIVE;
                // Any status other than 1 is shown as not alive, including a check that did not
                // run.
                if(result.getStatus() != 1) 
                    dmnStatus = ReportUtil.NOTALIVE; 
   
                // write individual record for each node
                ReportUtil.writeRecord(curNode,dmnStatus);
            }

            if (resultSet.getStatus() == 1)
            {
                ReportUtil.printResult(s_msgBundle.getMessage("1002",
                                                                  false,
                                                                  new String[] { DAEMON_CHECK, css_disp_name }));
            } else {
                ReportUtil.printResult(s_msgBundle.getMessage("1004",
                                                                  false,
                                                                  new String[] { DAEMON_CHECK, css_disp_name }));
                // display the nodes in error
                ReportUtil.printErrorNodes(resultSet);
            }
            // update resultset in parent task
            m_genTask.getResultSet().uploadResultSet(resultSet);
        }
        catch (InvalidConstraintDataException e)
        {
            ReportUtil.sureprintln("ERROR: " + e.getMessage());
            Trace.out("==== InvalidConstraintDataException while checking cluster manager integrity");
        }
       
        ReportUtil.sureblankln();
        
        if (cssStatus) ReportUtil.sureprintln(s_msgBundle.getMessage("4802",
                                                                       false));
        else ReportUtil.sureprintln(s_msgBundle.getMessage("4803",
                                                           false));
        
        return cssStatus;
    }

}
