/*
 * Writes report text to standard output, either always or only when the command line asked for
 * verbose output. isVerbose asks ParamManager on every call, so output printed before the command
 * line is parsed follows the non-verbose path. Column output pads each field through pad and joins
 * the fields, and each header row is followed by a row of dashes built the same way so the dashes
 * line up under the headers. printErrorNodes and reportNotRunList print a heading from the Prvf
 * message bundle followed by a node list.
 */
package oracle.ops.verification.framework.report;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.param.UninitializedParamManagerException;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Writes the report on standard output. The "sure" methods, results, errors, warnings and node
 * lists always print; the others print only when -verbose was given.
 */
public class ReportUtil
{
    public static final String NODENAME = "Node Name";
    public static final String STATUS = "Status";
    public static final String ALIVE = "alive";
    public static final String NOTALIVE = "not alive";
    public static final String RUNLEVEL = "Run Level";
    public static final String ON = "on";
    public static final String OFF = "off";
    public static final String UNKNOWN = "unknown";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String NOT_APPLICABLE = "N/A";
    public static final String FAILED = "failed";
    public static final String PASSED = "passed";
    public static final String EXIST = "exists";
    public static final String NOTEXIST = "does not exist";

    /**
     * This is the least width of a column, spaces included. A field of this length or longer still
     * gets one space, so it pushes the columns after it to the right.
     */
    private static final int COLUMN_WIDTH = 20;

    /**
     * Loaded once, when the class is initialized. Messages 8100 and 8101 below come from this
     * bundle.
     */
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    private static boolean isVerbose()
    {
        try
        {
            return ParamManager.getInstance().checkArgVerbose();
        }
        catch (UninitializedParamManagerException e)
        {
            // A command line that has not been parsed counts as non-verbose, so verbose-only
            // output is dropped instead of failing.
            return false;
        }
    }

    public static void sureprintln(String text)
    {
        System.out.println(text);
    }

    public static void sureprint(String text)
    {
        System.out.print(text);
    }

    public static void sureblankln()
    {
        System.out.println();
    }

    public static void surewriteColHeaders(String... headers)
    {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < headers.length; i++)
            line.append(pad("-".repeat(headers[i].length())));
        System.out.println(columns(headers));
        // trim drops the last column's trailing padding.
        System.out.println(line.toString().trim());
    }

    public static void sureprintNodelist(Vector nodes)
    {
        System.out.println("  " + VerificationUtil.strVect2List(nodes));
    }

    public static void println(String text)
    {
        if (isVerbose())
            sureprintln(text);
    }

    public static void blankln()
    {
        if (isVerbose())
            sureblankln();
    }

    public static void writeColHeaders(String... headers)
    {
        if (isVerbose())
            surewriteColHeaders(headers);
    }

    public static void writeRecord(String... fields)
    {
        if (isVerbose())
            System.out.println(columns(fields));
    }

    public static void printNodelist(Vector nodes)
    {
        if (isVerbose())
            sureprintNodelist(nodes);
    }

    public static void printResult(String text)
    {
        System.out.println("Result: " + text);
    }

    public static void printError(String text)
    {
        System.out.println("ERROR: " + text);
    }

    public static void printWarning(String text)
    {
        System.out.println("WARNING: " + text);
    }

    /**
     * Lists the nodes of the set whose status is not 1.
     */
    public static void printErrorNodes(ResultSet rs)
    {
        Vector nodes = new Vector();
        Hashtable table = rs.getResultTable();
        // A Hashtable gives its keys in its own order, so the printed node list need not follow
        // the order the nodes were added in.
        for (Enumeration e = table.keys(); e.hasMoreElements();)
        {
            String node = (String) e.nextElement();
            if (((Result) table.get(node)).getStatus() != 1)
                nodes.add(node);
        }
        // When every node has status 1, neither the heading nor a list is printed.
        if (!nodes.isEmpty())
        {
            sureprintln(s_msgBundle.getMessage("8100", false));
            sureprintNodelist(nodes);
        }
    }

    /**
     * Lists the nodes on which a check could not run.
     */
    public static void reportNotRunList(Vector nodes)
    {
        sureprintln(s_msgBundle.getMessage("8101", false));
        sureprintNodelist(nodes);
    }

    private static String columns(String[] fields)
    {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < fields.length; i++)
            line.append(pad(fields[i]));
        // trim also removes any leading spaces of the first field, not only the padding after the
        // last one.
        return line.toString().trim();
    }

    private static String pad(String field)
    {
        // A null field becomes an empty column made only of spaces.
        StringBuffer col = new StringBuffer(field == null ? "" : field);
        // The do-while always adds at least one space. "abc" becomes 20 characters, while a
        // 22-character field becomes 23.
        do
            col.append(' ');
        while (col.length() < COLUMN_WIDTH);
        return col.toString();
    }
}
