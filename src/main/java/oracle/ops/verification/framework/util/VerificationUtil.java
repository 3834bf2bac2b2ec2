package oracle.ops.verification.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.util.GenericUtil;
import oracle.ops.verification.util.ParsingException;

/**
 * Utilities of the verification framework: messages, settings, list helpers, the node agent's
 * answers, version comparison and the CRS home of the Oracle inventory.
 */
public class VerificationUtil extends sVerificationUtil
{
    /**
     * One value for the whole process; the last setCurrentGroup call wins.
     */
    private static String s_currentGroup;

    /**
     * The project's message file of a facility ("Prvf": PrvfMsg.properties). It uses no static
     * field of this class: sVerificationUtil calls it while this class may be initializing.
     */
    public static MessageBundle getMessageBundle(String facility)
    {
        return new MessageBundle(facility, "oracle/ops/verification/resources/" + facility + "Msg.properties");
    }

    /**
     * @param key name of the setting
     * @param checkEnv whether the environment variable of that name is looked at first
     * @return the value from the environment or from &lt;CV_HOME&gt;/config/cv.properties, or null
     */
    public static String getConfiguredValue(String key, boolean checkEnv)
    {
        // A variable that is set, even to an empty string, wins over the file and is not trimmed.
        if (checkEnv && System.getenv(key) != null)
            return System.getenv(key);

        // CV_HOME is read as a system property. Without it, or without the file, the result is
        // null.
        String cvHome = System.getProperty("CV_HOME");
        if (cvHome == null)
            return null;
        File cfgFile = new File(cvHome + VerificationConstants.FILE_SEPARATOR + "config"
                + VerificationConstants.FILE_SEPARATOR + "cv.properties");
        if (!cfgFile.exists())
            return null;
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(cfgFile))
        {
            props.load(in);
        }
        catch (IOException e)
        {
            // A read failure is traced and treated like a missing key.
            Trace.out(e);
            return null;
        }
        String val = props.getProperty(key);
        return (val == null) ? null : val.trim();
    }

    public static String getLocalHost() throws UnknownHostException
    {
        return InetAddress.getLocalHost().getHostName();
    }

    public static String strArr2List(String[] arr, String sep)
    {
        StringBuffer buf = new StringBuffer();
        // A null array gives an empty string; a null entry appends as "null".
        for (int i = 0; arr != null && i < arr.length; i++)
        {
            if (i > 0)
                buf.append(sep);
            buf.append(arr[i]);
        }
        return buf.toString();
    }

    public static String strArr2List(String[] arr)
    {
        return strArr2List(arr, ",");
    }

    public static String strVect2List(Vector vect)
    {
        // Every element must be a String, or toArray throws ArrayStoreException.
        return strArr2List((String[]) vect.toArray(new String[vect.size()]), ",");
    }

    public static String[] getTokensAsArray(String str, String delims)
    {
        StringTokenizer st = new StringTokenizer(str, delims);
        // An empty string, or one made only of delimiters, gives an empty array.
        String[] tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++)
            tokens[i] = st.nextToken();
        return tokens;
    }

    /**
     * @return the entries of a that are not in b
     */
    public static String[] diffStringArr(String[] a, String[] b)
    {
        // Keeps a's order and duplicates: {x,y,x} minus {y} gives {x,x}.
        Vector diff = new Vector();
        for (int i = 0; i < a.length; i++)
        {
            boolean found = false;
            for (int j = 0; j < b.length && !found; j++)
                found = a[i].equals(b[j]);
            if (!found)
                diff.add(a[i]);
        }
        return (String[]) diff.toArray(new String[diff.size()]);
    }

    /**
     * Adds node to the Vector of nodes held under key.
     */
    public static void updateResultMap(Hashtable map, String key, String node)
    {
        Vector nodes = (Vector) map.get(key);
        if (nodes == null)
        {
            nodes = new Vector();
            map.put(key, nodes);
        }
        // A node added twice under one key appears twice.
        nodes.add(node);
    }

    public static void setCurrentGroup(String group)
    {
        s_currentGroup = group;
    }

    public static String getCurrentGroup()
    {
        return s_currentGroup;
    }

    public static String getDefaultDbaGroup()
    {
        return "dba";
    }

    public static String getDefaultOraInvGroup()
    {
        return "oinstall";
    }

    /**
     * @return true when the node agent understood and ran the request (CV_ERES is 0)
     */
    public static boolean fetchExecResult(String etoutput)
    {
        // A missing tag gives "", which counts as not run.
        return "0".equals(fetchTag(etoutput, "CV_ERES").trim());
    }

    /**
     * @return the request's own result code (CV_VRES), or "" when absent
     */
    public static String fetchVerificationResult(String etoutput)
    {
        return fetchTag(etoutput, "CV_VRES").trim();
    }

    /**
     * @return the request's value (CV_VAL), or "" when absent
     */
    public static String fetchVerificationValue(String etoutput)
    {
        // Not trimmed, unlike the codes, so the value keeps any spaces it has.
        return fetchTag(etoutput, "CV_VAL");
    }

    private static String fetchTag(String etoutput, String tag)
    {
        try
        {
            return GenericUtil.getMidStrNoCase(etoutput, tag);
        }
        catch (ParsingException e)
        {
            Trace.out("No " + tag + " in the node agent output: " + etoutput);
            return "";
        }
    }

    /**
     * Compares two versions piece by piece (pieces split on delim); a piece compares its
     * "."-separated fields, as numbers where both are numbers, else as text. The version that
     * runs out of pieces or fields first is the lower.
     *
     * @return less than 0, 0 or more than 0 as v1 is lower than, equal to or higher than v2
     */
    public static int compareVersions(String v1, String v2, String delim)
    {
        return compareFields(v1.split(Pattern.quote(delim)), v2.split(Pattern.quote(delim)), delim);
    }

    private static int compareFields(String[] f1, String[] f2, String delim)
    {
        for (int i = 0; i < f1.length && i < f2.length; i++)
        {
            // BigInteger takes numbers of any length without overflow, and "007" equals "7". Mixed
            // fields compare as text, so "10a" is lower than "9".
            int res;
            // Only the first level has a delim; the recursive call passes null to compare
            // "."-fields.
            if (delim != null)
                res = compareFields(f1[i].split("\\."), f2[i].split("\\."), null);
            else if (f1[i].matches("\\d+") && f2[i].matches("\\d+"))
                res = new BigInteger(f1[i]).compareTo(new BigInteger(f2[i]));
            else
                res = f1[i].compareTo(f2[i]);
            if (res != 0)
                return res;
        }
        // When all shared fields are equal, the longer one is higher: "11.2" is lower than
        // "11.2.0". split drops trailing empty fields, so "11.2." equals "11.2".
        return f1.length - f2.length;
    }

    /**
     * @return the LOC of the HOME whose CRS attribute is true in the Oracle inventory, or null
     */
    public static String getCRSHome()
    {
        try
        {
            // A missing location, a missing file or a parse error all end in the catch, and null
            // is returned.
            String invFile = new VerificationUtil().getInventoryFileLocation();
            NodeList homes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(invFile)).getElementsByTagName("HOME");
            for (int i = 0; i < homes.getLength(); i++)
            {
                Element home = (Element) homes.item(i);
                // getAttribute gives "" when CRS is absent, so such homes are skipped; the first
                // match wins.
                if (home.getAttribute("CRS").equalsIgnoreCase("true"))
                {
                    Trace.out("CRS home is " + home.getAttribute("LOC"));
                    return home.getAttribute("LOC");
                }
            }
            Trace.out("No CRS home in the inventory " + invFile);
        }
        catch (Exception e)
        {
            Trace.out("The CRS home could not be read from the inventory");
            Trace.out(e);
        }
        return null;
    }

    /**
     * Checks that the CRS home exists on each node. The nodes without it are reported and added
     * to rs with status 2.
     *
     * @return the nodes that have the CRS home, or null when none has it or it is unknown
     */
    public static String[] getNodesWithCRSInstall(String[] nodes, ResultSet rs)
    {
        MessageBundle msgBundle = getMessageBundle("Prvf");
        String crsHome = getCRSHome();
        // With no known CRS home, every node gets status 2 and null is returned.
        if (crsHome == null)
        {
            ReportUtil.printError(msgBundle.getMessage("4700", false));
            rs.addResult(nodes, 2);
            return null;
        }

        ResultSet homeRs = new ResultSet();
        new GlobalExecution().checkFileExistence(nodes, crsHome, homeRs);

        Vector found = new Vector();
        Vector missing = new Vector();
        Vector notRun = new Vector();
        for (int i = 0; i < nodes.length; i++)
        {
            // Status 1 means found and 3 means missing; any other status means the check did not
            // run on that node.
            int status = homeRs.getResult(nodes[i]).getStatus();
            (status == 1 ? found : status == 3 ? missing : notRun).add(nodes[i]);
        }

        if (!missing.isEmpty())
        {
            ReportUtil.printError(msgBundle.getMessage("4701", false, new String[] { crsHome }));
            ReportUtil.sureprintNodelist(missing);
        }
        if (!notRun.isEmpty())
            ReportUtil.reportNotRunList(notRun);
        // Missing and not-run nodes both get status 2; found nodes are not added to rs.
        missing.addAll(notRun);
        rs.addResult((String[]) missing.toArray(new String[missing.size()]), 2);
        // null rather than an empty array when no node has the home.
        return found.isEmpty() ? null : (String[]) found.toArray(new String[found.size()]);
    }
}
