package oracle.ops.verification.framework.global;

import java.util.Hashtable;
import java.util.function.BiPredicate;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.nativesystem.ExecutionAnalyzer;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Runs one node agent request on each node and puts what an ExecutionAnalyzer makes of each
 * answer into a result set, one Result for every node given.
 */
public class GlobalExecution
{
    /**
     * One analyzer per instance, created along with it.
     */
    private ExecutionAnalyzer m_analyzer = ExecutionAnalyzer.create();

    /**
     * Runs the command on each node.
     * @return node to the agent's whole answer
     */
    public Hashtable runExeWithOutput(String[] nodes, String cmd, ResultSet rs)
    {
        Hashtable outputs = new Hashtable();
        // outputs keeps each node's raw answer; a node named twice keeps its last answer.
        runOnNodes(nodes, new String[] { "-runexe", cmd }, rs, outputs,
                   (output, result) -> m_analyzer.pickRunExeOutput(output, result));
        return outputs;
    }

    public boolean checkFileExistence(String[] nodes, String path, ResultSet rs)
    {
        return runOnNodes(nodes, new String[] { "-chkfile", path }, rs, new Hashtable(),
                          (output, result) -> m_analyzer.verifyFileExists(output, path, result));
    }

    public boolean checkUser(String[] nodes, String user, ResultSet rs)
    {
        return runOnNodes(nodes, new String[] { "-chkuser", user }, rs, new Hashtable(),
                          (output, result) -> m_analyzer.verifyUserExistence(output, user, result));
    }

    public boolean checkGroup(String[] nodes, String group, ResultSet rs)
    {
        return runOnNodes(nodes, new String[] { "-chkgroup", group }, rs, new Hashtable(),
                          (output, result) -> m_analyzer.verifyGroupExistence(output, group, result));
    }

    /**
     * @param chkprim 1: the group must be the user's primary group; 2: a secondary one
     */
    public boolean checkUsrInGrp(String[] nodes, String user, String group, int chkprim, ResultSet rs)
    {
        return runOnNodes(nodes, new String[] { "-getusrgrps", user }, rs, new Hashtable(),
                          (output, result) -> m_analyzer.verifyUsrInGroup(output, user, group, chkprim, result));
    }

    public boolean checkDaemonLiveliness(String[] nodes, String daemon, ResultSet rs)
    {
        return runOnNodes(nodes, new String[] { "-chkdaemon", daemon }, rs, new Hashtable(),
                          (output, result) -> m_analyzer.verifyDaemonLiveliness(output, daemon, result));
    }

    /**
     * Sends the request to each node's agent, keeps its answer in outputs and puts what the
     * analysis makes of it into rs.
     * @return true when the requirement was met on every node
     */
    private boolean runOnNodes(String[] nodes, String[] args, ResultSet rs, Hashtable outputs,
                               BiPredicate<String, Result> analysis)
    {
        // An empty node list returns true and leaves rs untouched.
        boolean allMet = true;
        for (int i = 0; i < nodes.length; i++)
        {
            String output = runRequest(nodes[i], args);
            outputs.put(nodes[i], output);
            Result result = new Result();
            // &= does not short-circuit, so every node is queried and recorded even after one
            // fails.
            allMet &= analysis.test(output, result);
            // addResult must come first so that getResult below finds the node's Result. Only the
            // status and result info are carried over; the temporary Result's trace and error
            // notes are dropped.
            rs.addResult(nodes[i], result.getStatus());
            // Info is appended, so a node named twice, or an rs that is reused, collects info from
            // each run.
            rs.getResult(nodes[i]).getResultInfoSet().addAll(result.getResultInfoSet());
        }
        return allMet;
    }

    /**
     * @return the agent's answer on the node, its lines joined; "" when it could not run
     */
    private String runRequest(String node, String[] args)
    {
        VerificationCommand cmd = new VerificationCommand(node, args, null);
        cmd.execute();
        String[] lines = cmd.getCommandResult().getResultString();
        // A command that produced no lines gives "", which the analysis then reads as an empty
        // answer.
        String output = (lines == null) ? "" : VerificationUtil.strArr2List(lines, VerificationConstants.LSEP);
        Trace.out("==== " + node + " answered: " + output);
        return output;
    }
}
