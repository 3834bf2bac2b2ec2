package oracle.ops.verification.framework.engine;

import java.util.Vector;

/**
 * The outcome of a check on one node: a status (1 met, 2 could not be evaluated, 3 not met),
 * the values the check found, and its trace and error notes.
 */
public class Result
{
    /**
     * 0 until setStatus is called; the framework's statuses are 1, 2 and 3.
     */
    private int m_status;
    /**
     * Raw Vectors: result info may hold both Strings and String arrays.
     */
    private Vector m_resultInfo = new Vector();
    private Vector m_traceInfo = new Vector();
    private Vector m_errorInfo = new Vector();

    public int getStatus()
    {
        return m_status;
    }

    public void setStatus(int status)
    {
        m_status = status;
    }

    public void addResultInfo(String info)
    {
        m_resultInfo.add(info);
    }

    /**
     * Adds the whole array as one element.
     */
    public void addResultInfo(String[] info)
    {
        m_resultInfo.add(info);
    }

    /**
     * @return the values found, in the order added (the Vector itself)
     */
    public Vector getResultInfoSet()
    {
        // Callers such as GlobalExecution append to this Vector directly.
        return m_resultInfo;
    }

    public void addTraceInfo(String info)
    {
        m_traceInfo.add(info);
    }

    public void addErrorInfo(String info)
    {
        m_errorInfo.add(info);
    }

    @Override
    public String toString()
    {
        return "status=" + m_status + " info=" + m_resultInfo + " errors=" + m_errorInfo
                + " trace=" + m_traceInfo;
    }
}
