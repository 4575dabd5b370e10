/*
 * Holds an immutable association step: a type, a target instance, the context it starts from and a
 * direction flag. The context can itself be an association, so identifiers form a chain, and trim
 * walks that chain recursively. Equality, hashing and toString all rest on toExternalForm, so two
 * identifiers are equal exactly when their external forms match.
 */
package com.lorvitec.object;

import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.ElementIdentifier;
import com.lorlevik.core.meta.common.InstanceIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

/**
 * Identifies an object reached from another (the context) through an association. The inverse
 * names the same link walked the other way: from the far object back to the context.
 */
public class IeAssociationIdentifier implements AssociationIdentifier
{
    static final long serialVersionUID = 5309377911416470221L;

    private final AssociationTypeIdentifier type;
    private final InstanceIdentifier instance;
    private final TypeInstanceIdentifier context;
    private final boolean inverted;

    public IeAssociationIdentifier(AssociationTypeIdentifier type, InstanceIdentifier instance,
                                   TypeInstanceIdentifier context)
    {
        // The public constructor always builds the forward direction; only getInverse yields an
        // inverted identifier.
        this(type, instance, context, false);
    }

    private IeAssociationIdentifier(AssociationTypeIdentifier type, InstanceIdentifier instance,
                                    TypeInstanceIdentifier context, boolean inverted)
    {
        this.type = type;
        this.instance = instance;
        this.context = context;
        this.inverted = inverted;
    }

    public AssociationIdentifier getInverse()
    {
        // Only the flag flips, so inverting twice gives an identifier equal to the original.
        return new IeAssociationIdentifier(type, instance, context, !inverted);
    }

    /**
     * The given attribute identifier, taken as a value of the object this one reaches.
     */
    public AttributeIdentifier merge(AttributeIdentifier attributeIdentifier)
    {
        // The merge is left to the attribute identifier, which rebuilds itself with this
        // identifier as its context.
        return attributeIdentifier.getWithNewContext(this);
    }

    /**
     * This identifier with the given association (one of its contexts) and what lies beyond it
     * cut off: the association's context takes its place.
     */
    public TypeInstanceIdentifier trim(AssociationIdentifier association)
    {
        // If this identifier is the one being cut, it is replaced by that association's own
        // context.
        if (equals(association))
            return association.getContext();
        // The cut is pushed down the context chain, and a context that is not an association stays
        // as it is. For example, with this identifier A>t1>t2 and association A>t1, the inner call
        // returns A, so the result is A>t2.
        TypeInstanceIdentifier trimmed = (context instanceof AssociationIdentifier)
            ? ((AssociationIdentifier) context).trim(association) : context;
        return new IeAssociationIdentifier(type, instance, trimmed, inverted);
    }

    public TypeInstanceIdentifier getContext()
    {
        return context;
    }

    public AttributeIdentifier getWithNewContext(TypeInstanceIdentifier newContext)
    {
        return new IeAssociationIdentifier(type, instance, newContext, inverted);
    }

    public InstanceIdentifier getInstanceIdentifier()
    {
        return instance;
    }

    public String getPersistenceIdentifier()
    {
        // Null when there is no instance.
        return instance == null ? null : instance.toExternalForm();
    }

    public boolean isEquivalentTypeInstanceIdentifier(TypeInstanceIdentifier other)
    {
        return equals(other);
    }

    public DefinitionIdentifier getDefinitionIdentifier()
    {
        return type;
    }

    public int compareFreshness(ElementIdentifier elementIdentifier)
    {
        // Always returns 0, whatever element it is given.
        return 0;
    }

    public String toExternalForm()
    {
        // For example, a context whose form is "C", type "T", instance "5" and no inversion give
        // "C>T[5]"; inverted, it gives "C<T[5]". Null parts add nothing.
        return (context == null ? "" : context.toExternalForm()) + (inverted ? "<" : ">")
               + (type == null ? "" : type.toExternalForm())
               + (instance == null ? "" : "[" + instance.toExternalForm() + "]");
    }

    public boolean equals(Object o)
    {
        // Compares external forms only, so identifiers built from different objects with the same
        // form are equal; hashCode uses the same form, which keeps the two consistent.
        return (o instanceof IeAssociationIdentifier) && toExternalForm().equals(((IeAssociationIdentifier) o).toExternalForm());
    }

    public int hashCode()
    {
        return toExternalForm().hashCode();
    }

    public String toString()
    {
        return toExternalForm();
    }
}
