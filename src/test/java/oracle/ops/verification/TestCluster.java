package oracle.ops.verification;

import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Assume;

import oracle.ops.verification.framework.engine.task.Task;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * A cluster of two nodes that are both this machine: a temporary CV_HOME whose cv.properties
 * points CV_DESTLOC at the stand-in agent, and a fake remote shell "ssh" that prints a canned
 * answer file &lt;dir&gt;/&lt;node&gt;&lt;request&gt; when there is one, fails for a node marked down, and
 * else runs the request here (with &lt;dir&gt;/mtab as the mount table when written).
 * close() puts back /etc/oraInst.loc and clears the System properties.
 */
public class TestCluster implements Closeable
{
    public static final String[] NODES = { "node1", "node2" };
    public static final String PROJECT = System.getProperty("user.dir");
    public static final String SHELL_PROPERTY = "oracle.srvm.remoteshell";
    private static final Path ORA_INST = Paths.get("/etc/oraInst.loc");
    /**
     * After the shift, $2 and $3 are the two request words with their quotes removed. "-getstinfo"
     * "-getdiskinfo" is looked up as "-getstinfo-getdiskinfo" first, then as "-getstinfo" alone.
     * 255 is the status ssh itself exits with when a connection fails.
     */
    private static final String SSH = String.join("\n",
            "#!/bin/sh",
            "# Test remote shell: $1 is the node; a canned answer <dir>/<node><request> is printed instead of running it",
            "node=$1; shift",
            "dir=$(dirname \"$0\")",
            "req=$(printf '%s' \"$2$3\" | tr -d \"'\")",
            "req1=$(printf '%s' \"$2\" | tr -d \"'\")",
            "[ -f \"$dir/$node.down\" ] && { echo \"$node unreachable\" >&2; exit 255; }",
            "[ -f \"$dir/$node$req\" ] && { cat \"$dir/$node$req\"; exit 0; }",
            "[ -f \"$dir/$node$req1\" ] && { cat \"$dir/$node$req1\"; exit 0; }",
            "[ -f \"$dir/mtab\" ] && { EXECTASK_MTAB=$dir/mtab; export EXECTASK_MTAB; }",
            "PATH=$PATH:/sbin:/usr/sbin; export PATH",
            "eval \"$*\"", "");

    public final Path dir;
    public final String ssh;
    /** what the last run() task returned */
    public boolean passed;
    private boolean oraInstSaved;
    private byte[] oraInstBefore;

    public TestCluster() throws IOException
    {
        // toRealPath resolves symlinks in the temp location, so the paths built from dir and
        // written to the mount table are canonical.
        dir = Files.createTempDirectory("cvtest").toRealPath();
        Files.createDirectories(dir.resolve("config"));
        // These go into the file the checks read through CV_HOME.
        setting("CV_DESTLOC", PROJECT + "/stubs");
        setting("CV_RAW_CHECK_ENABLED", "FALSE");
        Path script = write("ssh", SSH);
        script.toFile().setExecutable(true);
        ssh = script.toString();
        // System properties are process-wide, so close() clears both.
        System.setProperty("CV_HOME", dir.toString());
        System.setProperty(SHELL_PROPERTY, ssh);
    }

    /** Adds key=value to the temporary cv.properties. */
    public void setting(String key, String value) throws IOException
    {
        // The file is appended to, so settings made after construction join it. A repeated key
        // leaves both lines in the file.
        Files.writeString(dir.resolve("config/cv.properties"), key + "=" + value + "\n", CREATE, APPEND);
    }

    /** The node answers the request (e.g. "-chkgroup", "-getstinfo-getdiskinfo") with cvVal and vres. */
    public void answer(String node, String request, String cvVal, int vres) throws IOException
    {
        // The file is named node plus request, e.g. "node2-chkgroup". CV_ERES is always 0.
        write(node + request, "<CV_VAL>" + cvVal + "</CV_VAL><CV_VRES>" + vres + "</CV_VRES><CV_ERES>0</CV_ERES>\n");
    }

    public void answerAll(String request, String cvVal, int vres) throws IOException
    {
        for (String node : NODES)
            answer(node, request, cvVal, vres);
    }

    public void down(String node) throws IOException
    {
        // An empty marker file is enough; the script exits 255 for any request to that node.
        write(node + ".down", "");
    }

    public void mtab(String lines) throws IOException
    {
        write("mtab", lines);
    }

    /**
     * The mount table: this machine's mounts, then srv:/export on &lt;dir&gt;/nfs (NFS) and an
     * 8 MB ext4 image &lt;dir&gt;/ocfs2.img on &lt;dir&gt;/ocfs2 (OCFS2). Skips the test without mkfs.ext4.
     */
    public void storage() throws IOException
    {
        // sh merges stderr into its output, and command -v prints nothing for a missing command,
        // so empty output means absent.
        Assume.assumeFalse("mkfs.ext4 is missing", sh("command -v mkfs.ext4").isEmpty());
        Files.createDirectories(dir.resolve("nfs"));
        Files.createDirectories(dir.resolve("ocfs2"));
        // The image is only listed with type ocfs2 in the test mount table; nothing is mounted.
        sh("truncate -s 8M " + dir + "/ocfs2.img && mkfs.ext4 -q -F " + dir + "/ocfs2.img");
        mtab(Files.readString(Paths.get("/etc/mtab")) + "srv:/export " + dir + "/nfs nfs rw 0 0\n"
                + dir + "/ocfs2.img " + dir + "/ocfs2 ocfs2 rw 0 0\n");
    }

    /**
     * Writes an inventory whose CRS home is stubs/crs and /etc/oraInst.loc pointing to it, with
     * the given inst_group (null: the current group); close() puts the old file back.
     */
    public void inventory(String group) throws IOException
    {
        Path xml = dir.resolve("inv/ContentsXML/inventory.xml");
        Files.createDirectories(xml.getParent());
        Files.writeString(xml, "<?xml version=\"1.0\" standalone=\"yes\" ?>\n<INVENTORY>\n<HOME_LIST>\n"
                + "<HOME NAME=\"crs\" LOC=\"" + PROJECT + "/stubs/crs\" TYPE=\"O\" IDX=\"1\" CRS=\"true\"/>\n"
                + "</HOME_LIST>\n</INVENTORY>\n");
        // The original is saved only on the first call, so a later call cannot save the test's own
        // file as the original.
        if (!oraInstSaved)
        {
            // null records that there was no file, so close() deletes it rather than writing it
            // back.
            oraInstBefore = Files.exists(ORA_INST) ? Files.readAllBytes(ORA_INST) : null;
            oraInstSaved = true;
        }
        Files.writeString(ORA_INST, "inventory_loc=" + dir.resolve("inv") + "\ninst_group="
                + (group == null ? sh("id -gn") : group) + "\n");
    }

    /**
     * Parses "command -n node1,node2 -verbose options..." and runs the task.
     * @return what the task printed; passed holds what it returned
     */
    public String run(Task task, String command, String... options)
    {
        // The node list and -verbose always come first, with the caller's options after them.
        List<String> args = new ArrayList<>(Arrays.asList(command, "-n", String.join(",", NODES), "-verbose"));
        args.addAll(Arrays.asList(options));
        ParamManager.parse(args.toArray(new String[0]));
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Restored in finally, so a task that throws does not leave System.out captured for later
        // tests.
        System.setOut(new PrintStream(buf, true));
        try
        {
            passed = task.performTask();
        }
        finally
        {
            System.setOut(out);
        }
        return buf.toString();
    }

    /** A message of the program's bundle. */
    public static String msg(String id, Object... args)
    {
        // When there are no arguments, null is passed rather than an empty array.
        return VerificationUtil.getMessageBundle("Prvf").getMessage(id, false, args.length == 0 ? null : args);
    }

    /** A message followed by its node list line, as the report prints them. */
    public static String nodeList(String message, String nodes)
    {
        // The node list goes on the next line, indented by two spaces.
        return message + System.lineSeparator() + "  " + nodes;
    }

    public static int status(Task task, String node)
    {
        return task.getResultSet().getResult(node).getStatus();
    }

    /** Runs a shell command here; returns its output, trimmed. */
    public static String sh(String cmd) throws IOException
    {
        // The sbin directories are added as in the script. The output is read to the end before
        // waitFor, so a full pipe cannot stall the child. The exit status is not checked.
        Process p = new ProcessBuilder("/bin/sh", "-c", "PATH=$PATH:/sbin:/usr/sbin; " + cmd)
                .redirectErrorStream(true).start();
        try
        {
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return out;
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is set again before wrapping the exception.
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private Path write(String name, String text) throws IOException
    {
        return Files.writeString(dir.resolve(name), text);
    }

    @Override
    public void close() throws IOException
    {
        try
        {
            // The finally block still clears the properties and removes dir when writing
            // /etc/oraInst.loc throws.
            if (oraInstSaved && oraInstBefore == null)
                Files.deleteIfExists(ORA_INST);
            else if (oraInstSaved)
                Files.write(ORA_INST, oraInstBefore);
        }
        finally
        {
            System.clearProperty("CV_HOME");
            System.clearProperty(SHELL_PROPERTY);
            try (Stream<Path> files = Files.walk(dir))
            {
                // Reverse order puts children before their directory, so each directory is empty
                // when deleted. Failed deletes are ignored.
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }
}
