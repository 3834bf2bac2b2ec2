/*
 * Tests GenericUtil's parsing of tagged and key=value text, checking both the values found and the
 * cases that must raise ParsingException.
 */
package oracle.ops.verification.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class GenericUtilTest
{
    /**
     * Runnable cannot throw the checked ParsingException, so this small interface lets lambdas
     * that may throw it be passed to fails.
     */
    private interface P
    {
        void run() throws ParsingException;
    }

    private static void fails(P p)
    {
        try
        {
            p.run();
            fail("no ParsingException");
        }
        catch (ParsingException e)
        {
        }
    }

    @Test
    public void midStrNoCase() throws Exception
    {
        // Case is ignored in both the opening and the closing tag.
        assertEquals("v", GenericUtil.getMidStrNoCase("<Cv_Val>v</CV_VAL>", "cv_val"));
        fails(() -> GenericUtil.getMidStrNoCase("<A>v</A>", "B"));
    }

    @Test
    public void allStrByTags() throws Exception
    {
        assertEquals(Arrays.asList("1", "2"), GenericUtil.getAllStrByTags("<P>1</P>x<P>2</P>", "P"));
        // A tag that never occurs gives an empty vector rather than an error.
        assertEquals(new Vector(), GenericUtil.getAllStrByTags("<Q>1</Q>", "P"));
        // An unclosed last tag fails the whole call, even after a complete one.
        fails(() -> GenericUtil.getAllStrByTags("<P>1</P><P>2", "P"));
    }

    @Test
    public void fieldsByTags() throws Exception
    {
        String s = "<NUMPARTS>4</NUMPARTS><SIZE>100</SIZE>";
        String[] tags = { "SIZE", "NUMPARTS" };
        // Values follow the order of the tag array, not of the text: SIZE first gives "100", then
        // "4".
        assertArrayEquals(new String[] { "100", "4" }, GenericUtil.getFieldsByTags(s, tags));
        assertArrayEquals(new int[] { 100, 4 }, GenericUtil.getIntFieldsByTags(s, tags));
        // Unlike getMidStrNoCase, this matches tag case exactly.
        fails(() -> GenericUtil.getFieldsByTags(s, new String[] { "numparts" }));
        fails(() -> GenericUtil.getIntFieldsByTags("<SIZE>big</SIZE>", new String[] { "SIZE" }));
    }

    @Test
    public void valueByKey()
    {
        String s = "DEV=/dev/sda\nSTTYPE_OLD=CFS\nSTTYPE=NFS";
        // The key must match whole: STTYPE_OLD is not taken for STTYPE, and a missing key gives
        // null.
        assertEquals("NFS", GenericUtil.getValueByKey(s, "STTYPE"));
        assertNull(GenericUtil.getValueByKey(s, "OWNER"));
    }
}
