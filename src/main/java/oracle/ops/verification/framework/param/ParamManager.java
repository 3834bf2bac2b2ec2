package oracle.ops.verification.framework.param;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * The command line of the program: a command, the options that take a value and the flags
 * -verbose and -sshonly. It is parsed once and kept.
 */
public class ParamManager
{
    /**
     * The driver picks a task for each of these names; a command added here without its own branch
     * there runs as adminpriv.
     */
    private static final List COMMANDS = Arrays.asList("cluster", "clustermgr", "cfs", "sharedstorage", "adminpriv");
    private static final List VALUE_OPTIONS = Arrays.asList("-n", "-f", "-s", "-o", "-orainv", "-osdba", "-d");
    private static final List FLAGS = Arrays.asList("-verbose", "-sshonly");
    private static final List OPERATIONS = Arrays.asList("crs_inst", "db_inst", "db_config");

    /**
     * Set only after every check passes, so getInstance never sees a rejected command line.
     */
    private static ParamManager s_instance;

    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    private String m_command;
    private Hashtable m_options = new Hashtable();

    private ParamManager()
    {
    }

    /**
     * Parses and keeps the command line.
     * @throws IllegalArgumentException with the reason when the command line is wrong
     */
    public static ParamManager parse(String[] args)
    {
        ParamManager pm = new ParamManager();
        if (args.length == 0)
            throw new IllegalArgumentException(s_msgBundle.getMessage("0108", false));
        // The command must come first; every later argument is an option.
        pm.m_command = args[0];
        if (!COMMANDS.contains(pm.m_command))
            throw new IllegalArgumentException(s_msgBundle.getMessage("0103", false, new String[] { args[0] }));

        // A value may not start with "-", so "-n -f" is rejected as -n missing its value; a
        // repeated option keeps its last value.
        for (int i = 1; i < args.length; i++)
        {
            // Flags are stored with "", so getValue gives "" rather than null for them.
            if (FLAGS.contains(args[i]))
                pm.m_options.put(args[i], "");
            else if (!VALUE_OPTIONS.contains(args[i]))
                throw new IllegalArgumentException(s_msgBundle.getMessage("0106", false, new String[] { args[i] }));
            else if (i + 1 == args.length || args[i + 1].startsWith("-"))
                throw new IllegalArgumentException(s_msgBundle.getMessage("0105", false, new String[] { args[i] }));
            else
                pm.m_options.put(args[i], args[++i]);
        }

        // -n is needed by every command, -f only by cfs, and -d only by adminpriv with db_config.
        pm.require("-n");
        if (pm.m_command.equals("cfs"))
            pm.require("-f");
        if (pm.m_command.equals("adminpriv"))
        {
            pm.require("-o");
            // Checked only after -o is known to be present.
            if (!OPERATIONS.contains(pm.getValue("-o")))
                throw new IllegalArgumentException(s_msgBundle.getMessage("0107", false, new String[] { pm.getValue("-o") }));
            if (pm.getValue("-o").equals("db_config"))
                pm.require("-d");
        }
        s_instance = pm;
        return pm;
    }

    private void require(String option)
    {
        if (getValue(option) == null)
            throw new IllegalArgumentException(s_msgBundle.getMessage("0104", false, new String[] { option, m_command }));
    }

    public static ParamManager getInstance() throws UninitializedParamManagerException
    {
        if (s_instance == null)
            throw new UninitializedParamManagerException("The command line has not been parsed");
        return s_instance;
    }

    public String getCommand()
    {
        return m_command;
    }

    /**
     * @return the value of an option, or null when it was not given
     */
    public String getValue(String option)
    {
        return (String) m_options.get(option);
    }

    /**
     * @return the comma separated values of an option, or null when it was not given
     */
    public String[] getValueList(String option)
    {
        return (getValue(option) == null) ? null : VerificationUtil.getTokensAsArray(getValue(option), ",");
    }

    public boolean checkArgVerbose()
    {
        return m_options.containsKey("-verbose");
    }

    public boolean checkArgSshonly()
    {
        return m_options.containsKey("-sshonly");
    }
}
