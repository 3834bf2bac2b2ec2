package oracle.ops.verification.framework.storage;

/**
 * Finds shared OCFS mounts: those with the same signature.
 */
public class OCFSSharedStrategy extends SharedStrategy
{
}
