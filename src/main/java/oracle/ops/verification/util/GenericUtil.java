package oracle.ops.verification.util;

import java.util.Vector;

/**
 * Parsing of the tagged text that the node agent returns: "&lt;tag&gt;value&lt;/tag&gt;" elements and
 * "key=value" lines.
 */
public class GenericUtil
{
    /**
     * @return the text between the first &lt;tag&gt; and the &lt;/tag&gt; after it, the tag
     *         matched ignoring case
     * @throws ParsingException when there is no such element
     */
    public static String getMidStrNoCase(String str, String tag) throws ParsingException
    {
        // A null text is a parse error here, whereas getValueByKey returns null for it.
        if (str == null)
            throw new ParsingException("Nothing to parse for tag " + tag);
        String lower = str.toLowerCase();
        String open = "<" + tag.toLowerCase() + ">";
        String close = "</" + tag.toLowerCase() + ">";
        int start = lower.indexOf(open);
        // The close tag is looked for only after the open tag, so a stray close tag before it is
        // ignored.
        int end = (start == -1) ? -1 : lower.indexOf(close, start + open.length());
        if (end == -1)
            throw new ParsingException("Tag " + tag + " not found in: " + str);
        // The value is cut from the original text, not the lowered copy, so it keeps its case.
        return str.substring(start + open.length(), end);
    }

    /**
     * @return the texts of every &lt;tag&gt; element, in order; empty when there is none
     * @throws ParsingException when an element is not closed
     */
    public static Vector getAllStrByTags(String str, String tag) throws ParsingException
    {
        if (str == null)
            throw new ParsingException("Nothing to parse for tag " + tag);
        Vector values = new Vector();
        // Unlike getMidStrNoCase, tags are matched here with their exact case.
        String open = "<" + tag + ">";
        String close = "</" + tag + ">";
        int start = str.indexOf(open);
        while (start != -1)
        {
            int end = str.indexOf(close, start + open.length());
            if (end == -1)
                throw new ParsingException("Tag " + tag + " is not closed in: " + str);
            values.add(str.substring(start + open.length(), end));
            // The search resumes after this element's close tag. A same-named element nested
            // inside is therefore taken as text, up to the first close tag.
            start = str.indexOf(open, end + close.length());
        }
        return values;
    }

    /**
     * @return the text of the first element of each tag, matched with the case given
     * @throws ParsingException when a tag is missing
     */
    public static String[] getFieldsByTags(String str, String[] tags) throws ParsingException
    {
        String[] fields = new String[tags.length];
        for (int i = 0; i < tags.length; i++)
        {
            Vector values = getAllStrByTags(str, tags[i]);
            // getAllStrByTags gives an empty vector rather than throwing for an absent tag, so
            // absence is caught here.
            if (values.isEmpty())
                throw new ParsingException("Tag " + tags[i] + " not found in: " + str);
            fields[i] = (String) values.firstElement();
        }
        return fields;
    }

    /**
     * @return the whole numbers held by the first element of each tag
     * @throws ParsingException when a tag is missing or does not hold a number
     */
    public static int[] getIntFieldsByTags(String str, String[] tags) throws ParsingException
    {
        String[] fields = getFieldsByTags(str, tags);
        int[] values = new int[fields.length];
        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                // The value is trimmed, so " 42 " parses. A value beyond the int range also raises
                // NumberFormatException and is reported as not a number.
                values[i] = Integer.parseInt(fields[i].trim());
            }
            catch (NumberFormatException e)
            {
                throw new ParsingException("Tag " + tags[i] + " does not hold a number: " + fields[i]);
            }
        }
        return values;
    }

    /**
     * @return the value of the line "key=value", or null when there is no such line
     */
    public static String getValueByKey(String str, String key)
    {
        if (str == null)
            return null;
        // Lines may end in LF or CRLF.
        String[] lines = str.split("\r?\n");
        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i].trim();
            // The match includes "=", so a longer key such as "keyX=v" does not match. "key =v"
            // does not match either. The first matching line wins.
            if (line.startsWith(key + "="))
                return line.substring(key.length() + 1).trim();
        }
        return null;
    }
}
