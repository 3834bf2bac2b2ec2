package oracle.ops.verification.framework.engine.task;

/**
 * Checks that the current user, its groups and its group membership fit an operation:
 * crs_inst, db_inst or db_config.
 */
public class TaskAdminPrivileges extends Task
{
    private String m_operation;
    private String m_osdba;
    private String m_oraInv;
    private String m_oracleHome;

    /**
     * @param osdba the OSDBA group, or null for the default
     * @param oraInv the inventory group, or null for the default
     * @param oracleHome the Oracle home (db_config), or null
     */
    public TaskAdminPrivileges(String[] nodeList, String operation, String osdba, String oraInv,
                               String oracleHome)
    {
        super(nodeList);
        // The operation is not checked here; from the command line it is always crs_inst, db_inst
        // or db_config.
        m_operation = operation;
        m_osdba = osdba;
        m_oraInv = oraInv;
        m_oracleHome = oracleHome;
    }

    public String getOSDBA()
    {
        return m_osdba;
    }

    public String getOraInv()
    {
        return m_oraInv;
    }

    public String getOracleHome()
    {
        return m_oracleHome;
    }

    @Override
    public boolean performTask()
    {
        // The task is passed as well, so its getters give the group and home settings.
        return new sAdminPriv(m_nodeList, m_operation, m_resultSet, this).checkAdminPriv();
    }
}
