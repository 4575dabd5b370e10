package com.lorvitec.object;

import com.lorlevik.core.meta.common.InstanceIdentifier;

/**
 * Identifies one instance by its id (the ufid of a node, or the index of a value).
 */
public class IeInstanceIdentifier implements InstanceIdentifier
{
    static final long serialVersionUID = -6329176493210183620L;

    private final String id;

    public IeInstanceIdentifier(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public String toExternalForm()
    {
        return id;
    }

    public boolean equals(Object o)
    {
        // Ids compare as strings through String.valueOf, so two null ids are equal; hashCode does
        // the same, so the two agree.
        return (o instanceof IeInstanceIdentifier) && String.valueOf(id).equals(String.valueOf(((IeInstanceIdentifier) o).id));
    }

    public int hashCode()
    {
        return String.valueOf(id).hashCode();
    }

    public String toString()
    {
        return toExternalForm();
    }
}
