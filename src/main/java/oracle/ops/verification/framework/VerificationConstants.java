package oracle.ops.verification.framework;

/**
 * Constants shared by the verification framework.
 */
public interface VerificationConstants
{
    /**
     * Line separator of this platform.
     */
    String LSEP = System.getProperty("line.separator");

    /**
     * File separator of this platform.
     */
    String FILE_SEPARATOR = System.getProperty("file.separator");
}
