package oracle.ops.verification.framework.config;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A requirement that a check applies, built from a table with the keys Type, Qualifier,
 * FallbackAction, KeyData (Strings) and RefData (a Vector of Strings, may be absent).
 */
public abstract class Constraint
{
    private String m_qualifier;
    private String m_keyData;
    private Vector m_refData;

    /**
     * KeyData is required; Qualifier may stay null; an absent RefData becomes an empty Vector, so
     * getRefData never returns null.
     */
    protected Constraint(Hashtable data) throws InvalidConstraintDataException
    {
        // A value of another type fails the cast with ClassCastException, not
        // InvalidConstraintDataException.
        m_keyData = (String) data.get("KeyData");
        if (m_keyData == null)
            throw new InvalidConstraintDataException("The constraint data has no KeyData: " + data);
        m_qualifier = (String) data.get("Qualifier");
        m_refData = (Vector) data.get("RefData");
        if (m_refData == null)
            m_refData = new Vector();
    }

    public String getKeyData()
    {
        return m_keyData;
    }

    public String getQualifier()
    {
        return m_qualifier;
    }

    public Vector getRefData()
    {
        return m_refData;
    }
}
