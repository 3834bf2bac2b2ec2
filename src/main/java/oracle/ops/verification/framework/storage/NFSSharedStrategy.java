package oracle.ops.verification.framework.storage;

/**
 * Finds shared NFS mounts: those with the same signature.
 */
public class NFSSharedStrategy extends SharedStrategy
{
}
