package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.framework.command.VerificationCommand;

/**
 * Makes the node agent requests that gather storage facts on a node, and reads their answers.
 */
abstract class CommandHandler
{
    /**
     * @return the request for the storage type of a path
     */
    VerificationCommand genTypeCmd(String node, String path)
    {
        return new VerificationCommand(node, new String[] { "-getstinfo", "-gettype", path }, null);
    }

    /**
     * The type of the returned info selects the info request that is made next for the path.
     */
    abstract StorageInfo parseTypeResult(VerificationCommand cmd, String path) throws StorageException;

    abstract RemoteExecCommand genInfoCmd(String node, int type) throws StorageException;

    /**
     * May return null; verifyShared then keeps the info read from the type answer.
     */
    abstract RemoteExecCommand genInfoCmd(String node, int type, String path) throws StorageException;

    abstract Vector parseInfoResult(RemoteExecCommand remCmd, int type) throws StorageException;

    abstract StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path)
            throws StorageException;
}
