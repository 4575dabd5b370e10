package com.lorvitec.object;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

/**
 * Identifies an attribute by its name within a type; the identifier IeAtt gives for an
 * attribute built by name. Its external form is the type name and the attribute name joined
 * by "~".
 */
class IeAttributeTypeIdentifier implements AttributeTypeIdentifier
{
    static final long serialVersionUID = 7705118283513541230L;

    private final TypeIdentifier context;
    private final String name;

    IeAttributeTypeIdentifier(TypeIdentifier context, String name)
    {
        this.context = context;
        this.name = name;
    }

    String getName()
    {
        return name;
    }

    public TypeIdentifier getContext()
    {
        return context;
    }

    public boolean isLogicallyEquivalent(String externalForm)
    {
        return toExternalForm().equals(externalForm);
    }

    public AttributeIdentifier newAttributeIdentifier(TypeInstanceIdentifier instanceContext)
    {
        // With no instance, the identifier's external form has no [index] part.
        return new IeAttributeIdentifier(instanceContext, this, null);
    }

    /**
     * The same attribute name in the same type, or in a type descended from the other's.
     */
    public boolean isDescendedFrom(DefinitionIdentifier definitionIdentifier)
    {
        // Only attribute types can descend from this one.
        if (!(definitionIdentifier instanceof AttributeTypeIdentifier))
            return false;
        // Equal external forms count as descended.
        if (equals(definitionIdentifier))
            return true;
        // Beyond this point only identifiers of this class can match.
        if (!(definitionIdentifier instanceof IeAttributeTypeIdentifier))
            return false;
        IeAttributeTypeIdentifier other = (IeAttributeTypeIdentifier) definitionIdentifier;
        // Names compare ignoring case, unlike equals, which is case-sensitive; both types must be
        // present and this one's type must descend from the other's.
        return String.valueOf(name).equalsIgnoreCase(String.valueOf(other.name))
               && context != null && other.context != null && context.isDescendedFrom(other.context);
    }

    public String toExternalForm()
    {
        // Example: type form T and name size give T~size.
        return (context == null ? "" : context.toExternalForm()) + "~" + name;
    }

    public boolean equals(Object o)
    {
        return (o instanceof IeAttributeTypeIdentifier) && toExternalForm().equals(((IeAttributeTypeIdentifier) o).toExternalForm());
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
