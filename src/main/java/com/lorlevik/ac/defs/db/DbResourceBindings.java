/*
 * Declares an abstract group named "Resource Bindings" that holds one binding per resource
 * reference, with subclasses deciding through addResourceBinding how each binding is created.
 * rebindResources brings an existing group in line with a references group by matching names: it
 * drops bindings whose name has vanished, retargets bindings whose reference object changed, and
 * adds bindings for new names. It returns whether anything changed.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.lorlevik.ac.defs.db.base.DbGroup;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Maps;
import com.sm.javax.xmlx.XMLInstantiator;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public abstract class DbResourceBindings<
    PARENT extends DbDefinition<?>,
    RESOURCE_REF extends DbResourceReference<?>>
    extends DbGroup<PARENT>
    implements DbNonResizable
{
    @XMLInstantiator
    public DbResourceBindings() {
        super("Resource Bindings");
    }

    /**
     * A null group leaves the bindings empty; otherwise each reference gets a binding, in the
     * group's order.
     */
    public DbResourceBindings(DbResourceReferencesGroup<?, RESOURCE_REF> resources) {
        this();

        if (resources != null) {
            resources.getResources().forEach((resource) -> addResourceBinding(resource));
        }
    }

    public abstract void addResourceBinding(RESOURCE_REF resource);

    /**
     * Unlike the constructor, requires a non-null group, since resources.getResources() is called
     * directly.
     */
    public boolean rebindResources(DbResourceReferencesGroup<?, RESOURCE_REF> resources) {
        boolean changed = false;

        Map<Object, RESOURCE_REF> references = Maps.mapValues(resources.getResources(), (ref) -> ref.getName());

        List<DbResourceBinding<?, RESOURCE_REF, ?>> bindings = getList();
        int size = CollectionUtils.size(bindings);

        if (Maps.size(references) > 0) {
            // Walking backwards keeps the indices of entries not yet visited valid while remove(i)
            // deletes entries.
            for (int i = size - 1;  i >= 0;  i--) {
                DbResourceBinding<?, RESOURCE_REF, ?> binding = bindings.get(i);

                RESOURCE_REF old_ref = binding.getReference();
                String name = old_ref.getName();
                RESOURCE_REF ref = references.get(name);

                if (ref == null) {
                    bindings.remove(i);
                    changed = true;
                } else {
                    if (ref != old_ref) {
                        binding.setReference(ref);
                        changed = true;
                    }
                    // Removing matched names leaves only references without a binding for the loop
                    // below; for example, bindings a and b with references b and c drop a, keep b
                    // and add c.
                    references.remove(name);
                }
            }

            for (RESOURCE_REF ref : references.values()) {
                addResourceBinding(ref);
                changed = true;
            }
        } else if (size > 0) {
            clearChildren();
            changed = true;
        }
        return changed;
    }

    @Override
    public Icon getIcon() {
        return getIcon(DbResourceReferencesGroup.ICON());
    }
}
