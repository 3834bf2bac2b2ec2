/*
 * Stand-in for the command runner of the outside library oracle.ops.mgmt (not available):
 * runs a command on this machine and keeps its output and error lines and exit value.
 */
package oracle.ops.mgmt.nativesystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class RuntimeExec
{
    private String[] m_cmd;
    private String[] m_env;
    private File m_dir;
    private String[] m_output = new String[0];
    private String[] m_error = new String[0];
    private int m_exitValue = -1;

    /**
     * @param cmd the command and its arguments
     * @param env extra environment entries "NAME=value", or null
     * @param dir working directory, or null
     */
    public RuntimeExec(String[] cmd, String[] env, File dir)
    {
        m_cmd = cmd;
        m_env = env;
        m_dir = dir;
    }

    public void runCommand()
    {
        ProcessBuilder pb = new ProcessBuilder(m_cmd);
        if (m_dir != null)
            pb.directory(m_dir);
        if (m_env != null)
        {
            for (int i = 0; i < m_env.length; i++)
            {
                int eq = m_env[i].indexOf('=');
                if (eq > 0)
                    pb.environment().put(m_env[i].substring(0, eq), m_env[i].substring(eq + 1));
            }
        }
        try
        {
            Process p = pb.start();
            p.getOutputStream().close();
            final Vector err = new Vector();
            final InputStream errStream = p.getErrorStream();
            Thread errReader = new Thread(() -> readLines(errStream, err));
            errReader.start();
            Vector out = new Vector();
            readLines(p.getInputStream(), out);
            m_exitValue = p.waitFor();
            errReader.join();
            m_output = (String[]) out.toArray(new String[out.size()]);
            m_error = (String[]) err.toArray(new String[err.size()]);
        }
        catch (IOException e)
        {
            m_error = new String[] { e.getMessage() };
            m_exitValue = -1;
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            m_exitValue = -1;
        }
    }

    private static void readLines(InputStream in, Vector lines)
    {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in)))
        {
            String line;
            while ((line = r.readLine()) != null)
                lines.add(line);
        }
        catch (IOException e)
        {
            lines.add(e.getMessage());
        }
    }

    public String[] getOutput()
    {
        return m_output;
    }

    public String[] getError()
    {
        return m_error;
    }

    public int getExitValue()
    {
        return m_exitValue;
    }
}
