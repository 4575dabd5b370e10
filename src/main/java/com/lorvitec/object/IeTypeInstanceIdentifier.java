/*
 * Pairs a type identifier with an optional instance identifier and gives the pair one text form:
 * the type name, then "!" and the instance id. Equality and hashing compare only that text, so any
 * two of these identifiers with the same text are equal. The string constructor reads that form
 * back, splitting it at the first "!".
 */
package com.lorvitec.object;

import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.common.ElementIdentifier;
import com.lorlevik.core.meta.common.InstanceIdentifier;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

/**
 * Identifies an object as a type and an instance of it. Its external form is the type name and
 * the instance id joined by "!".
 */
public class IeTypeInstanceIdentifier implements TypeInstanceIdentifier
{
    static final long serialVersionUID = 2904734470921563355L;

    static final char SEPARATOR = '!';

    private final TypeIdentifier type;
    private final InstanceIdentifier instance;

    public IeTypeInstanceIdentifier(TypeIdentifier type, InstanceIdentifier instance)
    {
        this.type = type;
        this.instance = instance;
    }

    /**
     * Reads the external form: the type name, then "!" and the instance id when there is one.
     */
    public IeTypeInstanceIdentifier(String externalForm)
    {
        // Splits at the first "!", so "part!a!b" gives type "part" and instance "a!b". With no
        // "!", the whole text is the type and the instance is null.
        int i = externalForm.indexOf(SEPARATOR);
        this.type = new IeTypeIdentifier(i < 0 ? externalForm : externalForm.substring(0, i));
        this.instance = (i < 0) ? null : new IeInstanceIdentifier(externalForm.substring(i + 1));
    }

    public DefinitionIdentifier getDefinitionIdentifier()
    {
        return type;
    }

    public int compareFreshness(ElementIdentifier elementIdentifier)
    {
        // Every pair of identifiers counts as equally fresh.
        return 0;
    }

    public InstanceIdentifier getInstanceIdentifier()
    {
        return instance;
    }

    public String getPersistenceIdentifier()
    {
        return instance == null ? null : instance.toExternalForm();
    }

    public boolean isEquivalentTypeInstanceIdentifier(TypeInstanceIdentifier other)
    {
        return equals(other);
    }

    public String toExternalForm()
    {
        // A null type gives an empty prefix, so a null type with instance "7" reads as "!7". A
        // null instance adds nothing after the type name.
        return (type == null ? "" : type.toExternalForm())
               + (instance == null ? "" : SEPARATOR + instance.toExternalForm());
    }

    public boolean equals(Object o)
    {
        return (o instanceof IeTypeInstanceIdentifier) && toExternalForm().equals(((IeTypeInstanceIdentifier) o).toExternalForm());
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
