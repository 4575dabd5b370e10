/*
 * Tree node that points at another definition. It uses the target's name and icon when it has none
 * of its own, and counts an unset target as one error. Its name is editable only when it holds a
 * name of its own. During UUID reconciliation it first lets the base class handle its children,
 * then swaps its target for the map's instance and calls onReferenceUpdated.
 */
package com.lorlevik.ac.defs.db.base;

import com.lorlevik.ac.defs.db.DbIcons;
import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.utilx.Maps;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

@XMLSerializable
@SuppressWarnings("nls")
public class DbDefinitionReference<PARENT extends DbDefinition<?>, REFERENCE extends DbDefinition<?>> extends DbDefinition<PARENT>
implements DbNonResizable
{
    static
    {
        // Runs once when the class loads, passing this class, whose static icon field carries
        // @UIImage.
        UIImageInfo.initializeImages(DbDefinitionReference.class);
    }

    @XMLInstantiator
    public DbDefinitionReference()
    {
        super();
    }

    public DbDefinitionReference(REFERENCE reference, String name)
    {
        super(name);
        setReference(reference);
    }

    public DbDefinitionReference(REFERENCE reference)
    {
        setReference(reference);
    }

    public DbDefinitionReference(String name)
    {
        super(name);
    }

    @UIImage(name = "nullref", root = DbIcons.class)
    private static Icon emptyReferenceIcon;

    /**
     * A null target is shown with the null-reference icon and counts as one extra error. Without a
     * name of its own, the node is also labelled ???.
     */
    private REFERENCE reference = null;

    @SuppressWarnings("unchecked")
    public REFERENCE getReference()
    {
        return reference;
    }

    @XMLInitializer
    public void setReference(@SetterFor("reference") REFERENCE reference)
    {
        this.reference = reference;
    }

    @Override
    public String getName()
    {
        String name = super.getName();
        // Falls back from the node's own name to the target's name, and then to ??? when there is
        // no target.
        return name != null
                ? name
                : reference == null
                        ? "???"
                        : reference.getName();
    }

    @Override
    public String getLabel()
    {
        // Combines both names when both exist: an own name sales with a target named orders gives
        // the label sales: orders. Without an own name, only the target's name or ??? is shown.
        String name = super.getName();
        if (name == null)
            return reference == null
                    ? "???"
                    : reference.getName();
        else
            return reference == null
                    ? name
                    : name + ": " + reference.getName();
    }

    @Override
    public boolean isNameEditable()
    {
        // Checks super.getName rather than getName, so a name borrowed from the target cannot be
        // edited; only a name set explicitly can.
        return super.getName() != null && super.isNameEditable();
    }

    @Override
    public Icon getIcon()
    {
        return reference == null
                ? emptyReferenceIcon
                : reference.getIcon();
    }

    @Override
    public int getErrorCount()
    {
        // The extra one for a missing target is added on top of the subtree count kept by the base
        // class.
        return super.getErrorCount() + (reference == null ? 1 : 0);
    }

    @Override
    public void addUniquelyIdentifiedReferences(Map<String, ? super DbDefinitionUniquelyIdentified<?>> map)
    {
        super.addUniquelyIdentifiedReferences(map);
        // The target is recorded next to the children's references, so collecting from a reference
        // also reaches what it points to.
        addIfUniquelyIdentifiedReference(map, reference);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateUniquelyIdentifiedReferences(Map<String, DbDefinitionUniquelyIdentified<?>> references, Set<DbDefinition<?>> updated)
    {
        if (Maps.size(references) > 0)
        {
            // Children are reconciled first, then the target.
            super.updateUniquelyIdentifiedReferences(references, updated);
            if (reference instanceof DbDefinitionUniquelyIdentified)
            {
                REFERENCE oldRef = reference;
                DbDefinitionUniquelyIdentified<?> uuidRef = (DbDefinitionUniquelyIdentified<?>) reference;
                DbDefinitionUniquelyIdentified<?> updateRef = references.get(uuidRef.getUuid());
                // The target is compared by identity with the map's entry. When it is swapped,
                // this node is marked as updated, and the hook receives the previous target after
                // the field already holds the new one.
                if (uuidRef != updateRef)
                {
                    reference = (REFERENCE) updateRef;
                    if (updated != null)
                        updated.add(this);
                    onReferenceUpdated(oldRef);
                }
            }
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void onReferenceUpdated(REFERENCE oldRef)
    {
    }
}
