/*
 * Extends a reference with a second target, to, forming a from–to pair. The label shows both
 * names, and a missing target counts as one more error. During UUID reconciliation both ends are
 * refreshed from the map, and onBindingReferenceUpdated fires once if either end changed.
 */
package com.lorlevik.ac.defs.db.base;

import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.utilx.Maps;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.Map;
import java.util.Set;

/** Reference that is additionally bound to a target definition */
@XMLSerializable
public class DbDefinitionBinding<PARENT extends DbDefinition<?>, FROM extends DbDefinition<?>, TO extends DbDefinition<?>>
        extends DbDefinitionReference<PARENT, FROM>
{
    /**
     * Null marks an incomplete binding and adds one to getErrorCount.
     */
    private TO to = null;

    @XMLInstantiator
    public DbDefinitionBinding()
    {
        super();
    }

    public DbDefinitionBinding(FROM from)
    {
        super(from);
    }

    public DbDefinitionBinding(FROM from, TO to)
    {
        super(from);
        this.to = to;
    }

    public TO getTo()
    {
        return to;
    }

    @XMLInitializer
    public void setTo(@SetterFor("to") TO to)
    {
        this.to = to;
    }

    private static final String MAPPING = " <-> ";

    @Override
    public String getLabel()
    {
        String label = getName();
        // With a target, the label is the binding's name, the arrow, then the target's name;
        // without one it is just the name.
        return to == null
                ? label
                : label + MAPPING + to.getName();
    }

    @Override
    public int getErrorCount()
    {
        // This adds to the reference's own count, so a binding with neither end set reports two
        // extra errors beyond its stored count.
        return super.getErrorCount() + (to == null ? 1 : 0);
    }

    @Override
    public void addUniquelyIdentifiedReferences(Map<String, ? super DbDefinitionUniquelyIdentified<?>> map)
    {
        super.addUniquelyIdentifiedReferences(map);
        addIfUniquelyIdentifiedReference(map, to);
    }

    @Override
    public void updateUniquelyIdentifiedReferences(Map<String, DbDefinitionUniquelyIdentified<?>> references, Set<DbDefinition<?>> updated)
    {
        if (Maps.size(references) > 0)
        {
            // Both ends are saved before super replaces the from side, so the change test below
            // compares against the original values.
            FROM oldFrom = getReference();
            TO oldTo = to;
            super.updateUniquelyIdentifiedReferences(references, updated);
            if (oldTo instanceof DbDefinitionUniquelyIdentified)
            {
                DbDefinitionUniquelyIdentified<?> uuidRef = (DbDefinitionUniquelyIdentified<?>) to;
                DbDefinitionUniquelyIdentified<?> updateRef = references.get(uuidRef.getUuid());
                // The target is compared by identity with the map's entry under its UUID, and it
                // is swapped when they differ.
                if (uuidRef != updateRef)
                {
                    to = (TO) updateRef;
                    if (updated != null)
                        updated.add(this);
                }
            }
            // The hook fires at most once even when both ends changed, and it receives the earlier
            // values while the fields already hold the new ones.
            if (oldTo != to || oldFrom != getReference())
                onBindingReferenceUpdated(oldFrom, oldTo);
        }
    }

    protected void onBindingReferenceUpdated(FROM oldFrom, TO oldTo)
    {

    }
}
