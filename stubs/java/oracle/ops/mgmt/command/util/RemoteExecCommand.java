/*
 * Stand-in for the remote command class of the outside library oracle.ops.mgmt (not available):
 * only the members this project calls. The command runs on the node through the remote shell
 * that the system property oracle.srvm.remoteshell names ("<shell> <node> <each word quoted>"),
 * or, when that is not set, on this machine.
 */
package oracle.ops.mgmt.command.util;

import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.trace.Trace;

public class RemoteExecCommand
{
    private String m_cmd;
    private String[] m_args;
    private String[] m_env;
    private String m_node;
    private CommandResult m_result = new CommandResult(null);

    /**
     * @param cmd command to run
     * @param args its arguments
     * @param env extra environment entries "NAME=value", or null
     * @param node node to run it on
     * @param user not used by this stand-in
     * @param dir not used by this stand-in
     * @param timeout not used by this stand-in
     */
    public RemoteExecCommand(String cmd, String[] args, String[] env, String node,
                             String user, String dir, String timeout)
    {
        m_cmd = cmd;
        m_args = (args == null) ? new String[0] : args;
        m_env = env;
        m_node = node;
    }

    public String getNode()
    {
        return m_node;
    }

    /**
     * Runs the command and keeps what it printed.
     * @return true when it ran and its exit status was 0
     */
    public boolean execute()
    {
        String shell = System.getProperty("oracle.srvm.remoteshell");
        String[] words;
        int first;
        if (shell != null && shell.trim().length() != 0)
        {
            words = new String[m_args.length + 3];
            words[0] = shell;
            words[1] = m_node;
            words[2] = quote(m_cmd);
            first = 3;
        }
        else
        {
            words = new String[m_args.length + 1];
            words[0] = m_cmd;
            first = 1;
        }
        for (int i = 0; i < m_args.length; i++)
            words[first + i] = (first == 3) ? quote(m_args[i]) : m_args[i];

        Trace.out("Running on " + m_node + ": " + String.join(" ", words));
        RuntimeExec exec = new RuntimeExec(words, m_env, null);
        exec.runCommand();
        String[] err = exec.getError();
        for (int i = 0; err != null && i < err.length; i++)
            Trace.out(m_node + ": " + err[i]);
        m_result = new CommandResult(exec.getOutput());
        return exec.getExitValue() == 0;
    }

    private static String quote(String word)
    {
        return "'" + word.replace("'", "'\\''") + "'";
    }

    public CommandResult getCommandResult()
    {
        return m_result;
    }
}
