package com.lorvitec.object;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.ElementIdentifier;
import com.lorlevik.core.meta.common.InstanceIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

/**
 * Identifies one value of an attribute: the object it belongs to (its context), the attribute
 * type and the index of the value.
 */
public class IeAttributeIdentifier implements AttributeIdentifier
{
    static final long serialVersionUID = -1788216009316463862L;

    private final TypeInstanceIdentifier context;
    private final AttributeTypeIdentifier type;
    private final InstanceIdentifier instance;

    /**
     * context, type and instance may each be null; a null part is left out of the external form.
     */
    public IeAttributeIdentifier(TypeInstanceIdentifier context, AttributeTypeIdentifier type,
                                 InstanceIdentifier instance)
    {
        this.context = context;
        this.type = type;
        this.instance = instance;
    }

    public TypeInstanceIdentifier getContext()
    {
        return context;
    }

    public AttributeIdentifier getWithNewContext(TypeInstanceIdentifier newContext)
    {
        return new IeAttributeIdentifier(newContext, type, instance);
    }

    public DefinitionIdentifier getDefinitionIdentifier()
    {
        return type;
    }

    public int compareFreshness(ElementIdentifier elementIdentifier)
    {
        // Every identifier counts as equally fresh.
        return 0;
    }

    public String toExternalForm()
    {
        // With context form C, type form t and instance 2 the form is C/t[2]; "/" marks an
        // attribute value where association identifiers use ">" or "<".
        return (context == null ? "" : context.toExternalForm()) + "/"
               + (type == null ? "" : type.toExternalForm())
               + (instance == null ? "" : "[" + instance.toExternalForm() + "]");
    }

    public boolean equals(Object o)
    {
        // Equality and hashCode both rest on the external form, so they always agree.
        return (o instanceof IeAttributeIdentifier) && toExternalForm().equals(((IeAttributeIdentifier) o).toExternalForm());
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
