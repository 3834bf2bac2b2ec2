package oracle.ops.verification.framework.engine.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
* This class is used to check Admin Privileges of the user, performing on the cluster.
*/
// Package Protected Class
class sAdminPriv implements VerificationConstants
{
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");


    private static final String USER_EXISTS =  "Yes";
    private static final String USER_MISSING = "No";

    private static final String GROUP_EXISTS  = "Yes";
    private static final String GROUP_MISSING = "No";

    private static final String IN_GROUP_PRIMARY    = "Yes-Yes";
    private static final String IN_GROUP_SECONDARY  = "Yes-No";
    private static final String NOT_IN_GROUP        = "No";


	private static final String YES 		    = ReportUtil.YES;
	private static final String NO 			= ReportUtil.NO;
	private static final String UNKNOWN 			= ReportUtil.UNKNOWN;
    private static final String NOT_APPLICABLE      = ReportUtil.NOT_APPLICABLE;
	private static final String FAILED 			= ReportUtil.FAILED;
	private static final String PASSED 			= ReportUtil.PASSED;
	private static final String EXIST 			= ReportUtil.EXIST;
	private static final String NOTEXIST 			= ReportUtil.NOTEXIST;


    private static final String INVENTORY_GROUP_PROPERTY = "inst_group";

    private String[]  m_nodeList;
    private String m_operation;
    private String m_osdba;
    private String m_oraInv;
    private String m_oracleHome;

    private TaskAdminPrivileges m_taskAdminPriv;

    private ResultSet m_admPrvResultSet;

    protected sAdminPriv(String[] nodeList, String operation, ResultSet admPrvResultSet, TaskAdminPrivileges taskAdminPriv)
    {
        m_nodeList        = nodeList;
        m_operation       = operation;
        m_taskAdminPriv   = taskAdminPriv;
        m_admPrvResultSet = admPrvResultSet;
    }

    protected boolean checkAdminPriv()
    {
        ReportUtil.sureprintln(LSEP + s_msgBundle.getMessage("4012",false));
		
        performAdminPrivChecks();        

        // The verdict covers every result uploaded or added during performAdminPrivChecks(), so a
        // failure in any sub-check, including a status 2 added on an early return, makes this
        // return false.
        if (m_admPrvResultSet.allSuccess())
        { 
            ReportUtil.sureprintln(LSEP+ s_msgBundle.getMessage("4300",false));
            return true; 
        }
        else
        { 
            ReportUtil.sureprintln(LSEP+ s_msgBundle.getMessage("4301",false));
            return false; 
        }

    }// checkAdminPriv ENDs ...



    /**
    * checkAdminPriv() calls this method to perform checks on all nodes in the cluster
    */
    void performAdminPrivChecks()
    {
            //* Steps for checking are as follows *//
                            //* Initializations *//

            //----------------------------------------------------
                //* (A) Get the current user *//    
                        String userName = System.getProperty("user.name");  

             //----------------------------------------------------
                //* (B) Initialise all the ResultSets 

                        ResultSet userResultSet       = new ResultSet(); 
                        // The inventory group results are kept here until the OSDBA check replaces
                        // this set, because checkUserGroupRelation needs the per-node group
                        // results next to the per-node user results.
                        ResultSet groupResultSet      = new ResultSet(); 

             //----------------------------------------------------

                        //** CASE (1) : if the operation is 'DB_INST' **//         
            if (m_operation.equalsIgnoreCase("db_inst"))
            {
                // Get the OSDBA group name. 
                // If osdba groupname not provided, its implied that the default group name is used for it.
                if ((m_osdba=m_taskAdminPriv.getOSDBA())==null)
                {m_osdba = VerificationUtil.getDefaultDbaGroup();}


                //------------------------------------------
                //* (2) Check the existence of user on all nodes
                //------------------------------------------
                checkUserExistence(m_nodeList, userName, userResultSet);

                // Uploading before the branch below means user failures are reported even when the
                // later group checks are skipped.
                m_admPrvResultSet.uploadResultSet(userResultSet);

                // If the user is missing or unknown on every node, no group or membership check
                // runs, and only the user results reach m_admPrvResultSet.
                if (userResultSet.anySuccess())
                //* If Success on at least one node (may be all) *//    
                {
    
                    //------------------------------------------
                    //* (3) Get OracInventory group name 
                    //------------------------------------------
                    if ((m_oraInv=getOracleInventoryGroup())!=null)
                    {Trace.out("m_oraInv = " + m_oraInv);}
                    else
                    {
                        // Without an inventory group name nothing further can be checked, so every
                        // node is marked with status 2 and the checks stop.
                        m_admPrvResultSet.addResult(m_nodeList, 2);
                        return;
                    }
    
                    //------------------------------------------
                    //* (4) Check the existence of OracleInventory group on all nodes
                    //------------------------------------------
                    checkGroupExistence(m_nodeList, m_oraInv, groupResultSet);

					// If the group is missing on all nodes, skip User-Group relationship checking
					boolean totalFailOrainstGrp;
					// This must be evaluated on the inventory group results before groupResultSet
					// is replaced for the OSDBA check.
					if(!groupResultSet.anySuccess())
					{
						totalFailOrainstGrp = true;
					}
					else
					{
						totalFailOrainstGrp = false;		
					}

                    m_admPrvResultSet.uploadResultSet(groupResultSet);

                    //------------------------------------------
                    //* (5) Check the user belongs to group=<OracleInvGroup> on all nodes *//
                    //------------------------------------------
					if(!totalFailOrainstGrp)
					{
                    // groupType 1 only passes when the user's primary group is the inventory
                    // group, as enforced in checkUserGroupRelation.
                    checkUserGroupRelation(m_nodeList, userName, m_oraInv, 1, userResultSet, groupResultSet);
					}
   
                    //------------------------------------------
                    //* (6) Check existence of OSDBA group on all nodes
                    //------------------------------------------
                    // If OSDBA group name is same as that of OracInventory, 
                    // it would have already been checked above

                    if (m_osdba.equalsIgnoreCase(m_oraInv)) return;
    
                    // A fresh set keeps OSDBA results apart from the inventory results, since
                    // checkUserGroupRelation reads the group set node by node. userResultSet is
                    // reused unchanged.
                    groupResultSet = new ResultSet();            
                    checkGroupExistence(m_nodeList, m_osdba, groupResultSet);
                    m_admPrvResultSet.uploadResultSet(groupResultSet);

                    if (groupResultSet.anySuccess())
                    //------------------------------------------
                    //* (7) Check the user belongs to group=<OSDBA> on all nodes *//
                    //------------------------------------------
                    {
                        // groupType 3 passes on primary or secondary membership.
                        checkUserGroupRelation(m_nodeList, userName, m_osdba, 3, userResultSet, groupResultSet);
                    }
                }// if Success on at least one node (may be all)        
               
            }// inst check ENDs here ...
    
    
                    //** CASE (2) : if the operation is 'CRS_INST' **//
            else if (m_operation.equalsIgnoreCase("crs_inst"))
            {
                // Get the OSDBA group name.
                // If osdba groupname not provided, its implied that the default group name is used for it.
                if ((m_osdba=m_taskAdminPriv.getOSDBA())==null)
                {m_osdba = VerificationUtil.getDefaultDbaGroup();}
    
                // Get the ORAINVENTORY group name.
                // If oraInvgroupname not provided, its implied that the default group name is used for it.
                if ((m_oraInv=m_taskAdminPriv.getOraInv())==null)
                {m_oraInv = VerificationUtil.getDefaultOraInvGroup();}
    
                //------------------------------------------
                //* (2) Check the existence of User on all nodes
                //------------------------------------------
                checkUserExistence(m_nodeList, userName, userResultSet);

                // For crs_inst the inventory group comes from the task or its default, not from
                // the inventory config file. No OSDBA group existence or membership check runs in
                // this case even though m_osdba is set.
                m_admPrvResultSet.uploadResultSet(userResultSet);

                if (userResultSet.anySuccess())
                //* If Success on at least one node (may be all) *//
                {
                    //------------------------------------------
                    //* (4) Check the existence of OracInventory group on all nodes
                    //------------------------------------------
                    checkGroupExistence(m_nodeList, m_oraInv, groupResultSet);    
                    m_admPrvResultSet.uploadResultSet(groupResultSet);
                    // The membership check is skipped when the group exists on no node, as in the
                    // db_inst case.
                    if (groupResultSet.anySuccess())
                    {
                        //------------------------------------------
                        //* (5) Check the user belongs to group=<OracleInvGrp> on all nodes *//
                        //------------------------------------------
                        checkUserGroupRelation(m_nodeList, userName, m_oraInv, 1, userResultSet, groupResultSet);
                    }
    
                }// if Success on at least one node (may be all)        
    
            }// CRS_INST check ENDs here ...
    
					
		            //** CASE (3) : if the operation is DB/ASM configuration **//
            else if (m_operation.equalsIgnoreCase("db_config"))
            {
    
                //------------------------------------------
                //* (2) Check the existence of User on all nodes
                //------------------------------------------
                checkUserExistence(m_nodeList, userName, userResultSet);

                m_admPrvResultSet.uploadResultSet(userResultSet);

                if (userResultSet.anySuccess())
                //* If Success on at least one node (may be all) *//
                {

					// For db_config the OSDBA group is not taken from the task; it is read from
					// the Oracle home's group below.
					boolean ohomeExists = false;

					// Get the Oracle Home from the Task Context ...
                    m_oracleHome=m_taskAdminPriv.getOracleHome();
                                            
                    // (1) First check for the passed oracle home's existence on the current node

					String localHost;

                    // The local host name is needed because the Oracle home is only checked on the
                    // node running this check, not on every node in m_nodeList.
                    try
                    {   
                        localHost = VerificationUtil.getLocalHost();
                    }
                    catch (UnknownHostException e)
                    {
                        ReportUtil.printError(s_msgBundle.getMessage("0002",false));   
                        m_admPrvResultSet.addResult(m_nodeList, 2);
                        return;
                    }


                    try 
					{
						ClusterCmd clCmd = new ClusterCmd();
						ohomeExists = clCmd.dirExists(localHost, m_oracleHome); 

					} catch (ClusterException e) {

 	                   Trace.out("Could not check existence of  oracle home " + e.getMessage());

    	               ReportUtil.printError(s_msgBundle.getMessage("0006",false, new String[] {m_oracleHome}));

        	           m_admPrvResultSet.addResult(m_nodeList, 2);
        	           return ;
					}    

                    // A missing Oracle home marks every node with status 2, since no OSDBA group
                    // can be derived from it.
                    if (!ohomeExists)
                    {
                        ReportUtil.printError(s_msgBundle.getMessage("4900",false, new String[] {m_oracleHome}));
                        m_admPrvResultSet.addResult(m_nodeList, 2);
                        return;
                    }


                    // Get the OSDBA group from the Oracle Home. 

                    NativeSystem ns = new SystemFactory().CreateSystem();
                    try
					{
						// The OSDBA group is derived from the group of the given Oracle home. Both
						// an exception and a null result below are treated as an error on all
						// nodes.
						m_osdba = ns.getOracleGroup(m_oracleHome);
					}
					catch (Exception e) 
					{
                        Trace.out("ERROR: Problem in getting OSDBA group from Oracle Home: '"+ m_oracleHome +"'");
						Trace.out(e);

						ReportUtil.printError(s_msgBundle.getMessage("4013",false, new String[] {m_oracleHome}));
						m_admPrvResultSet.addResult(m_nodeList, 2);
                        return;
                    }
                    

                    if (m_osdba == null)
                    {
                        ReportUtil.printError(s_msgBundle.getMessage("4013",false, new String[] {m_oracleHome}));
                        m_admPrvResultSet.addResult(m_nodeList, 2);
                        return;
                    }

                    Trace.out("m_osdba = " + m_osdba);

					// From here on the steps match the db_inst case, with m_osdba taken from the
					// Oracle home.
					if ((m_oraInv=getOracleInventoryGroup())!=null)
					{Trace.out("m_oraInv = " + m_oraInv);}
					else
					{
						m_admPrvResultSet.addResult(m_nodeList, 2);
						return;
					}

				    //------------------------------------------
					//* (4) Check the existence of OracleInventory group on all nodes
					//------------------------------------------
					checkGroupExistence(m_nodeList, m_oraInv, groupResultSet);

					// If the group is missing on all nodes, skip User-Group relationship checking
					boolean totalFailOrainstGrp;
					if(!groupResultSet.anySuccess())
					{
						totalFailOrainstGrp = true;
					}    
					else
					{
						totalFailOrainstGrp = false;
					}

					m_admPrvResultSet.uploadResultSet(groupResultSet);

					//------------------------------------------
					//* (5) Check the user belongs to group=<OracleInvGroup> on all nodes *//
					//------------------------------------------
					if(!totalFailOrainstGrp)
					{
						checkUserGroupRelation(m_nodeList, userName, m_oraInv, 1, userResultSet, groupResultSet);
					}

					//------------------------------------------
					//* (6) Check existence of OSDBA group on all nodes
					//------------------------------------------
					// If OSDBA group name is same as that of OracInventory,
					// it would have already been checked above

					if (m_osdba.equalsIgnoreCase(m_oraInv)) return;

					groupResultSet = new ResultSet();
					checkGroupExistence(m_nodeList, m_osdba, groupResultSet);
					m_admPrvResultSet.uploadResultSet(groupResultSet);

					if (groupResultSet.anySuccess())
					//------------------------------------------
					//* (7) Check the user belongs to group=<OSDBA> on all nodes *//
					//------------------------------------------
					{
						checkUserGroupRelation(m_nodeList, userName, m_osdba, 3, userResultSet, groupResultSet);
					}
                }// User Exists    
            }// DB/ASM CONFIG check ENDs here ...
            
    }// performAdminPrivChecks ENDs ...


    /**
     * Fills userResultSet with one entry per node reported by GlobalExecution. Status 1 with info
     * "Yes", status 3 with info "No", and any other status becomes 2 with info UNKNOWN.
     * checkUserGroupRelation relies on that first info element.
     */
    private void checkUserExistence(String[] nodeList, String userName, ResultSet userResultSet)
    {
        ResultSet resultSet = new ResultSet();

        ReportUtil.println(LSEP+ s_msgBundle.getMessage("4014",false, new String[] {userName}));


		new GlobalExecution().checkUser(nodeList, userName, resultSet);


        Trace.out("checkUserExistence: AFTER User Check verification ... ");
    
        ReportUtil.writeColHeaders(s_msgBundle.getMessage("8000",false) , s_msgBundle.getMessage("8013",false) , s_msgBundle.getMessage("8001",false));

        Hashtable t = resultSet.getResultTable();
    
        // Hashtable enumeration order is unspecified, so report rows come out in no fixed node
        // order.
        for (Enumeration e = t.keys(); e.hasMoreElements();)
        {
            String node = (String) e.nextElement();
            Result result = (Result)t.get(node);
    
            if (result.getStatus() == 1) 
            {
                ReportUtil.writeRecord(node, YES, PASSED);
    
                userResultSet.addResult(node, 1);
                userResultSet.getResult(node).addResultInfo(USER_EXISTS);
            }
            else if (result.getStatus() == 3)
            {
                ReportUtil.writeRecord(node, NO, FAILED);

                userResultSet.addResult(node, 3);
                userResultSet.getResult(node).addResultInfo(USER_MISSING);
            }
            else
            { 
                ReportUtil.writeRecord(node, UNKNOWN, FAILED);  
                userResultSet.addResult(node, 2);
				userResultSet.getResult(node).addResultInfo(UNKNOWN);
				Trace.out("User check couldn't be performed on node: "+ node);  
            }
                
        }// for each node
    
        // The summary line uses the combined status of the whole set, so one missing or unknown
        // node prints the failure message and the error nodes.
        if (userResultSet.getStatus()==1)
        {
            ReportUtil.printResult(s_msgBundle.getMessage("4015",false, new String[] {userName}));
        }
        else
        {
            ReportUtil.printResult(s_msgBundle.getMessage("4016",false, new String[] {userName}));
            ReportUtil.printErrorNodes(userResultSet);
        }
    
    }// checkUserExistence ENDs ...


    /**
     * Fills groupResultSet the same way as checkUserExistence, with info "Yes", "No" or UNKNOWN.
     * It also fails every node when the group's ID differs between nodes.
     */
    private void checkGroupExistence(String[] nodeList, String groupName, ResultSet groupResultSet)
    {
        ResultSet resultSet = new ResultSet();

        ReportUtil.println(LSEP + s_msgBundle.getMessage("4017",false, new String[] {groupName}));

        // execute in every node
		new GlobalExecution().checkGroup(nodeList, groupName,resultSet);

        Trace.out("checkUserExistence: AFTER User Check verification ... ");
            
        ReportUtil.writeColHeaders(s_msgBundle.getMessage("8000",false) , s_msgBundle.getMessage("8018",false) , s_msgBundle.getMessage("8017",false));
    
        // groupID - Vector of nodes that have the group with groupID as its ID
        Hashtable groupIdTable = new Hashtable();

        Hashtable t = resultSet.getResultTable();
        for (Enumeration e = t.keys(); e.hasMoreElements();)
        {
            String node = (String) e.nextElement();
            Result result = (Result)t.get(node);
    
            if (result.getStatus() == 1) 
            {
                // For a found group, the second info element holds the group ID. Nodes are
                // collected per ID so that differing IDs can be detected below.
                String grpID = (String) result.getResultInfoSet().elementAt(1);
                VerificationUtil.updateResultMap(groupIdTable, grpID, node);
    
                ReportUtil.writeRecord(node, EXIST, grpID);
    
                groupResultSet.addResult(node, 1);
				groupResultSet.getResult(node).addResultInfo(GROUP_EXISTS);
            }
            else if (result.getStatus() == 3)
            {
                ReportUtil.writeRecord(node, NOTEXIST, NOT_APPLICABLE);

                groupResultSet.addResult(node, 3);
				groupResultSet.getResult(node).addResultInfo(GROUP_MISSING);

            }
            else
            {
                ReportUtil.writeRecord(node, UNKNOWN, NOT_APPLICABLE, UNKNOWN);  
                groupResultSet.addResult(node, 2);
				groupResultSet.getResult(node).addResultInfo(UNKNOWN);
				Trace.out("User check couldn't be performed on node: "+ node);  
            }
                
        }// for each node
    
        // More than one key means the same group name has at least two different IDs across the
        // nodes. For example, ID 500 on node1 and 501 on node2 gives two keys.
        if (groupIdTable.size() > 1)
        {   // group has different GIDs on at least two nodes
            ReportUtil.printError(s_msgBundle.getMessage("4020",false, new String[] {groupName}));
                
            for (Enumeration e = groupIdTable.keys(); e.hasMoreElements();)
            {
                String key = (String) e.nextElement();
                // This is the ID of group used by the nodes in "nodes"
                String nodes = VerificationUtil.strVect2List((Vector)groupIdTable.get(key));
        
                ReportUtil.sureprintln(s_msgBundle.getMessage("4021",false, new String[] {key,nodes}));
            }
                
            // Differing IDs mark every node in nodeList with status 2, so the set no longer
            // reports success even where the group exists.
            groupResultSet.addResult(nodeList, 2);
        }
    
        if (groupResultSet.getStatus()==1)
        {
            ReportUtil.printResult(s_msgBundle.getMessage("4018",false, new String[] {groupName}));
        }
        else
        {
            ReportUtil.printResult(s_msgBundle.getMessage("4019",false, new String[] {groupName}));
            ReportUtil.printErrorNodes(groupResultSet);
        }
    
    }// checkGroupExistence ENDs ...


   // groupType 1 is the inventory group, 3 the OSDBA group
   private void checkUserInGroupExistence(String[] nodeList, String userName, String groupName, 
                                        int groupType, ResultSet usrInGrpResultSet)
   {
        ResultSet resultSet = new ResultSet();

        if (groupType == 3)
        {
			ReportUtil.println(LSEP+ s_msgBundle.getMessage("4302",false, new String[] {userName, groupName}));
        }
        else 
        {
                 ReportUtil.println(LSEP + s_msgBundle.getMessage("4022",false, new String []{  userName, groupName, (groupType==1?s_msgBundle.getMessage("8500",false) : s_msgBundle.getMessage("8501",false)) }));
        }    


		// Executes in each node
        
		new GlobalExecution().checkUsrInGrp(nodeList, userName, groupName, 1, resultSet);

        Trace.out("checkUserInGroupExistence: AFTER User/Group Check verification ... ");
        
        Hashtable t = resultSet.getResultTable();
        for (Enumeration e = t.keys(); e.hasMoreElements();)
        {
            String node = (String) e.nextElement();
            Result result = (Result)t.get(node);
    
            if (result.getStatus() == 1) 
            {
                usrInGrpResultSet.addResult(node, 1);
		usrInGrpResultSet.getResult(node).addResultInfo(IN_GROUP_PRIMARY);
            }
            else if (result.getStatus() == 3)
            {
                // result.getResultInfoSet().elementAt(1) is empty if the user is not in the group
                String uInG = (String)result.getResultInfoSet().get(1);
    
                // An empty second info element means the user is not in the group. Any other value
                // is treated as secondary membership, because primary membership already returned
                // status 1.
                if(uInG.length() == 0)
                {
	                usrInGrpResultSet.addResult(node, 3);
    		        usrInGrpResultSet.getResult(node).addResultInfo(NOT_IN_GROUP);
                }
                else
                {
	                usrInGrpResultSet.addResult(node, 3);
    		        usrInGrpResultSet.getResult(node).addResultInfo(IN_GROUP_SECONDARY);
                }    
            }
            else
            { 
                usrInGrpResultSet.addResult(node, 2);
    			usrInGrpResultSet.getResult(node).addResultInfo(UNKNOWN);
				Trace.out("User check couldn't be performed on node: "+ node);  
            }
    
        }// for each node                

        usrInGrpResultSet.traceResultSet(">>>>>>> usrInGrpResultSet >>>>>");

        
    }// checkUserInGroupExistence ENDs ...


    // groupType 1 is the inventory group, 3 the OSDBA group
    private void checkUserGroupRelation(String[] nodeList, String userName, String groupName, 
                                        int groupType, ResultSet userResultSet, ResultSet groupResultSet)
    {
        Vector userGroupNodeVect = new Vector();
        Hashtable ut = userResultSet.getResultTable();
        Hashtable gt = groupResultSet.getResultTable();
        Hashtable ugt = new Hashtable();
    
        for (Enumeration ue = ut.keys(); ue.hasMoreElements();)
        {
            String node = (String)ue.nextElement();
            String userExists = (String)((Result)ut.get(node)).getResultInfoSet().firstElement();
            // Only nodes where both the user and the group exist go to the membership check, so
            // ugt holds entries only for those nodes.
            if (userExists.equalsIgnoreCase(USER_EXISTS) && 
                    ((String)((Result)gt.get(node)).getResultInfoSet().firstElement()).equalsIgnoreCase(GROUP_EXISTS))
                userGroupNodeVect.add(node);
        }
    
        // The membership check only runs on nodes where both user and group exist
        if (userGroupNodeVect.size() == 0)
        { Trace.out("Both User:'" + userName + "' & Group:'" + groupName + "' don't exist on any node "); }
        else
        {
            Trace.out("Both User:'" + userName + "' & Group:'" + groupName + "' exist on: "+ 
                    VerificationUtil.strVect2List(userGroupNodeVect));
    
            String[] userGroupNodeArr = (String[]) userGroupNodeVect.toArray(new String[userGroupNodeVect.size()]);
            ResultSet usrInGrpResultSet = new ResultSet();
            
            checkUserInGroupExistence(userGroupNodeArr, userName, groupName, groupType, usrInGrpResultSet);
            ugt = usrInGrpResultSet.getResultTable();
        }// if both User & Group exist on at least one node ...
    
    
        // The needed info on User, Group & their relationship is now present in 
        // userResultSet, groupResultSet and ugt

        ut = userResultSet.getResultTable();
        gt = groupResultSet.getResultTable();
    
        Enumeration ue = ut.keys();
        boolean testFailed = false;

        ReportUtil.writeColHeaders( s_msgBundle.getMessage("8000",false), s_msgBundle.getMessage("8013",false), 
									s_msgBundle.getMessage("8014",false), s_msgBundle.getMessage("8015",false), 
									s_msgBundle.getMessage("8016",false), s_msgBundle.getMessage("8001",false));
    
        while (ue.hasMoreElements())
        {
            String node = (String)ue.nextElement();
    
            String userExists = (String)((Result)ut.get(node)).getResultInfoSet().firstElement();
            String groupExists = (String)((Result)gt.get(node)).getResultInfoSet().firstElement();
    
            // The comment starts as FAILED, so any combination not matched below, such as a user
            // without the group, ends as a failure.
            String usr="", grp="", uInG="", primeG="", comment = FAILED;
    
            if (userExists.equalsIgnoreCase(USER_EXISTS))
            {
                usr = YES;
                if(groupExists.equalsIgnoreCase(GROUP_EXISTS))
                {
                    grp     = YES;
                    
                    // This lookup is reached only when the user and group both exist on the node,
                    // which is exactly the set of nodes checked above.
                    String usrInGrpExists = (String)((Result)ugt.get(node)).getResultInfoSet().firstElement();
                    if (usrInGrpExists.equalsIgnoreCase(IN_GROUP_PRIMARY))
                    {
                        uInG    = YES;
                        primeG  = YES;
                        
                        // Primary membership passes for groupType 1 and 3.
                        if (groupType != 2) comment = PASSED;
                    }
                    else if(usrInGrpExists.equalsIgnoreCase(IN_GROUP_SECONDARY))
                    {
                        uInG    = YES;
                        primeG  = NO;
                        
                        // Secondary membership passes for groupType 3 but not for 1, so the
                        // inventory group must be the user's primary group. For example, user in
                        // the group only as secondary gives PASSED for OSDBA, FAILED for
                        // inventory.
                        if (groupType != 1) comment = PASSED;
                    }                                
                    else if(usrInGrpExists.equalsIgnoreCase(NOT_IN_GROUP))
                    {
                        uInG    = NO;
                        primeG  = NOT_APPLICABLE;
                    }                                                           
                }
                else if(groupExists.equalsIgnoreCase(GROUP_MISSING))
                {
                    grp = NO;    
					uInG = NOT_APPLICABLE;
					primeG = NOT_APPLICABLE;
                }
                else if (groupExists.equalsIgnoreCase(UNKNOWN))
                {
                    grp = UNKNOWN; 
					uInG = NOT_APPLICABLE;
					primeG = NOT_APPLICABLE; 
					comment = UNKNOWN;
                }
            }    
            else if(userExists.equalsIgnoreCase(USER_MISSING))
            {
                usr = NO;
                uInG = NOT_APPLICABLE;
                primeG = NOT_APPLICABLE;
                if(groupExists.equalsIgnoreCase(GROUP_EXISTS))
				{    
					grp     = YES;
                }
                else if(groupExists.equalsIgnoreCase(GROUP_MISSING))
				{
					grp = NO;
				}    
                else if (groupExists.equalsIgnoreCase(UNKNOWN))
                {
                    grp = UNKNOWN; 
					comment = UNKNOWN;
                }
            }
            else if (userExists.equalsIgnoreCase(UNKNOWN))
            {
                usr = UNKNOWN;    
				uInG = NOT_APPLICABLE;
				primeG = NOT_APPLICABLE;
				comment = UNKNOWN;	
                if(groupExists.equalsIgnoreCase(GROUP_EXISTS))
                {    
					grp     = YES;
                }
                else if(groupExists.equalsIgnoreCase(GROUP_MISSING))
                {
					grp = NO;
				} 	
                else if (groupExists.equalsIgnoreCase(UNKNOWN))
                {
                    grp = UNKNOWN; 
                }    
            }        
    
            // Both FAILED and UNKNOWN count as failures, and both are recorded with status 2.
            if (!comment.equalsIgnoreCase(PASSED))
            {
                testFailed = true;
                m_admPrvResultSet.addResult(node, 2);    
            }
            else m_admPrvResultSet.addResult(node, 1);    //PASS
            
            ReportUtil.writeRecord(node, usr, grp, uInG, primeG, comment);

        }// while there are still nodes to check
    
        if (testFailed)
        {
			if (groupType == 3)
			{	
                             ReportUtil.printResult(s_msgBundle.getMessage("4304",false, new String[] {userName, groupName}));

						
			}	
			else
			{    
                             ReportUtil.printResult(s_msgBundle.getMessage("4024",false, new String[] {userName, groupName, (groupType==1?s_msgBundle.getMessage("8500",false)  : s_msgBundle.getMessage("8501",false))}));


			}    
            // The error node list is taken from m_admPrvResultSet, so it can include nodes that
            // failed earlier checks too.
            ReportUtil.printErrorNodes(m_admPrvResultSet);            
        }
        else                
        {
			if (groupType == 3)  
			{	
            	ReportUtil.printResult(s_msgBundle.getMessage("4303",false, new String[] { userName, groupName}));


				
			}	
			else
                        {    
                                ReportUtil.printResult(s_msgBundle.getMessage("4023",false, new String[] {userName, groupName, (groupType==1?s_msgBundle.getMessage("8500",false) :s_msgBundle.getMessage("8501",false))}));
 			}

            // This warning is printed only after a passing inventory check, when the current group
            // is not the inventory group.
            if(groupType == 1) // Warn if the current group differs from the inventory group
			{    
				if(!VerificationUtil.getCurrentGroup().equalsIgnoreCase(groupName))
    	              		ReportUtil.printWarning(s_msgBundle.getMessage("4309",false, new String[] {VerificationUtil.getCurrentGroup(), groupName, userName}));
			}        
        }    
    
    }// checkUserGroupRelation ENDs ...

    /**
     * Returns the value of "inst_group" from the inventory config file, or null if the file is
     * missing, unreadable or lacks the key. An error is printed in each of those cases.
     */
    private String getOracleInventoryGroup()
    {
        String invCfgFilePtr = getInventoryConfigFilePointer();
        Trace.out("Inventory Config File's name is:'"+ invCfgFilePtr +"'");
    
        // check whether the file inventoryCfgPtr exists and 
        // return null if it doesn't.
        File configFile = new File(invCfgFilePtr);
        if (!configFile.exists())
        {
            Trace.out("Inventory Config File '" + invCfgFilePtr + "' doesn't exist");

            ReportUtil.printError(s_msgBundle.getMessage("4025",false, new String[] {invCfgFilePtr}));
            return null;
        }    

        // if it does exist, read the entry for inst_group from the config file
    
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(configFile.getAbsolutePath());
            Properties props = new Properties();    
    
            props.load(fis);
    
            Enumeration e = props.propertyNames();
            String propName = null, propValue = null;
    
            // The key is matched ignoring case and surrounding spaces. If several keys match,
            // whichever the properties enumeration yields first is returned.
            while (e.hasMoreElements())
            {
                propName = (String) e.nextElement();
                propValue = props.getProperty(propName);
                
                if(propName.trim().equalsIgnoreCase(INVENTORY_GROUP_PROPERTY))
                {
                    Trace.out("Oracle Inventory Group is-->" + propValue);
                    // Returning here still runs the finally block, so the stream is closed on
                    // every path.
                    return propValue;
                }
                
            }
        
        }
        catch(IOException e)
        {    
            Trace.out(e);
            ReportUtil.printError(s_msgBundle.getMessage("4026",false, new String[] {invCfgFilePtr}));
        }
        finally
        {
            try
            {
               if (fis != null)
                   fis.close();
            }
            catch (IOException e)
            { Trace.out(e); }
         }
        
        // if it will come here a problem has occured
        ReportUtil.printError(s_msgBundle.getMessage("4027",false, new String[] {INVENTORY_GROUP_PROPERTY, invCfgFilePtr}));


        return null;    
     
    }// getOracleInventoryGroup ENDs ...

    /**
     * This is a fixed path. No environment or platform lookup changes it.
     */
    private String getInventoryConfigFilePointer()
    {
        // The default inventory config file 
       return "/etc/oraInst.loc";
    }

}// sAdminPriv ENDs ...
