package oracle.ops.verification.framework.storage;

/**
 * Finds shared OCFS2 mounts: those with the same signature.
 */
public class OCFS2SharedStrategy extends SharedStrategy
{
}
