/*
 * Stand-in for the command result of the outside library oracle.ops.mgmt (not available):
 * the lines a remote command printed.
 */
package oracle.ops.mgmt.command.util;

public class CommandResult
{
    private String[] m_lines;

    CommandResult(String[] lines)
    {
        m_lines = (lines == null || lines.length == 0) ? null : lines;
    }

    /**
     * @return the lines printed, or null when there were none
     */
    public String[] getResultString()
    {
        return m_lines;
    }
}
