/*
 * Wraps one type name as a TypeIdentifier, and equivalence, descent, equality, hashing and the
 * external form all work from that name alone. In equals and hashCode a null name is read as the
 * text "null", so two identifiers with null names are equal. newTypeInstanceIdentifier pairs this
 * type with no instance.
 */
package com.lorvitec.object;

import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

/**
 * Identifies an object type by its type name (the fti of a node). A type is descended from
 * another when it is the same or its name extends the other's by a "|" or "." segment.
 */
public class IeTypeIdentifier implements TypeIdentifier
{
    static final long serialVersionUID = 4218897366531296719L;

    private final String typename;

    public IeTypeIdentifier(String typename)
    {
        this.typename = typename;
    }

    public String getTypename()
    {
        return typename;
    }

    public boolean isEquivalentTypeIdentifier(TypeIdentifier typeIdentifier)
    {
        // The other identifier may be any TypeIdentifier class; only its type name is compared.
        return typeIdentifier != null && String.valueOf(typename).equals(typeIdentifier.getTypename());
    }

    public TypeInstanceIdentifier newTypeInstanceIdentifier()
    {
        return new IeTypeInstanceIdentifier(this, null);
    }

    public boolean isDescendedFrom(DefinitionIdentifier definitionIdentifier)
    {
        if (!(definitionIdentifier instanceof TypeIdentifier))
            return false;
        String other = ((TypeIdentifier) definitionIdentifier).getTypename();
        // When either name is null, they match only if both are null.
        if (typename == null || other == null)
            return typename == other;
        // Needs a separator after the other name, so "doc|part" and "doc.part" descend from "doc"
        // but "document" does not.
        return typename.equals(other) || typename.startsWith(other + "|") || typename.startsWith(other + ".");
    }

    public String toExternalForm()
    {
        return typename;
    }

    public boolean equals(Object o)
    {
        return (o instanceof IeTypeIdentifier) && String.valueOf(typename).equals(String.valueOf(((IeTypeIdentifier) o).typename));
    }

    public int hashCode()
    {
        return String.valueOf(typename).hashCode();
    }

    public String toString()
    {
        return toExternalForm();
    }
}
