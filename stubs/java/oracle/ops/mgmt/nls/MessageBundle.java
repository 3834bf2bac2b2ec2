/*
 * Stand-in for the message bundle class of the outside library oracle.ops.mgmt (not available):
 * only the members this project calls. A bundle is a properties file of id=text lines on the
 * class path; arguments are put in with java.text.MessageFormat.
 */
package oracle.ops.mgmt.nls;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class MessageBundle
{
    private String m_facility;
    private Properties m_messages = new Properties();

    /**
     * @param facility facility name, e.g. "Prvf"; it prefixes the ids ("PRVF-4026")
     * @param resource class path resource of the properties file
     */
    public MessageBundle(String facility, String resource)
    {
        m_facility = facility.toUpperCase();
        try (InputStream in = MessageBundle.class.getClassLoader().getResourceAsStream(resource))
        {
            if (in != null)
                m_messages.load(in);
        }
        catch (IOException e)
        {
            System.err.println("Cannot read message file " + resource + ": " + e);
        }
    }

    /**
     * The library's own bundle for a facility, e.g. "Prkc".
     */
    public static MessageBundle getMessageBundle(String facility)
    {
        return new MessageBundle(facility, "oracle/ops/mgmt/nls/" + facility + "Msg.properties");
    }

    public String getMessage(String id, boolean withId)
    {
        return getMessage(id, withId, null);
    }

    public String getMessage(String id, boolean withId, Object[] args)
    {
        String text = m_messages.getProperty(id);
        if (text == null)
            text = "Message " + id + " not found";
        else if (args != null)
            text = MessageFormat.format(text, args);
        return withId ? m_facility + "-" + id + " : " + text : text;
    }
}
