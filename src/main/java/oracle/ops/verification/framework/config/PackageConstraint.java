package oracle.ops.verification.framework.config;

import java.util.Hashtable;

/**
 * A package requirement: KeyData is the package name, the Qualifier (INRANGE, GTE, EXIST) says
 * how the installed version is checked against the RefData entries.
 */
public class PackageConstraint extends Constraint
{
    /**
     * Adds no rule of its own; the base constructor requires KeyData.
     */
    public PackageConstraint(Hashtable data) throws InvalidConstraintDataException
    {
        super(data);
    }
}
