/*
 * Binds a resource reference on this side (REFERENCE) to a target reference (TO) inside a
 * DbResourceBindings group. The resource definition is taken from TO when it is set and otherwise
 * from the own-side reference. The label, icon, error count and getResource all derive from that
 * one lookup.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.lorlevik.ac.defs.db.base.DbDefinitionBinding;
import com.lorlevik.ac.defs.model.ACDefinitionWithResource;
import com.lorlevik.ac.defs.model.ACResourceDefinition;
import com.sm.javax.xmlx.XMLInstantiator;

import javax.swing.Icon;

public class DbResourceBinding<
    PARENT extends DbResourceBindings<?, ?>,
    REFERENCE extends DbResourceReference<?>,
    TO extends DbResourceReference<?>>
    extends DbDefinitionBinding<PARENT, REFERENCE, TO>
    implements DbNonResizable, ACDefinitionWithResource
{
    @XMLInstantiator
    public DbResourceBinding() { }

    public DbResourceBinding(REFERENCE resource) {
        super(resource);
    }

    public void setResource(TO resource) {
        setTo(resource);
    }

    public DbResourceDefinition getResourceDefinition() {
        DbResourceReference<?> to = super.getTo();
        // For example, with no target set, the definition comes from the binding's own reference;
        // once setResource assigns a target, that target's resource is used instead.
        return to == null ? ((DbResourceReference<?>) getReference()).getResource() : to.getResource();
    }

    @Override
    public String getLabel() {
        DbResourceDefinition resource = getResourceDefinition();
        // With a binding named "pump" whose resource is named "motor", the label is "pump: motor";
        // without a resolved resource the inherited label is used.
        return resource != null
            ? new StringBuilder().append(getName()).append(": ").append(resource.getName()).toString()
            : super.getLabel();
    }

    @Override
    public Icon getIcon() {
        DbResourceDefinition resource = getResourceDefinition();
        return resource == null ? getIcon(DbResourceDefinition.getDefaultIcon()) : resource.getIcon();
    }

    @Override
    public int getErrorCount() {
        // Counts one error only when no definition resolves and no target is set; a target whose
        // resource is null still counts 0.
        return (getResourceDefinition() == null && getResourceReference() == null) ? 1 : 0;
    }

    /**
     * The binding's TO side, which is its resource reference.
     */
    public TO getResourceReference() {
        return getTo();
    }

    @Override
    public ACResourceDefinition getResource() {
        return getResourceDefinition();
    }
}
