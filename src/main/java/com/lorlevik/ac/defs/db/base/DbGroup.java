/*
 * Named, XML-serializable definition node that has no attributes of its own and lets its children
 * be reordered. The no-argument constructor is the one marked for XML instantiation.
 */
package com.lorlevik.ac.defs.db.base;

import com.lorlevik.ac.defs.db.aspects.DbNameNonEditable;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.List;

@XMLSerializable
public class DbGroup<
    PARENT extends DbDefinition<?>
>
extends DbDefinition<
    PARENT
>
implements DbNameNonEditable {

    @XMLInstantiator
    public DbGroup() {
        super();
    }

    public DbGroup(String name) {
        super(name);
    }

    @Override
    public List<DbAttribute> getDefinitionAttributes() {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public boolean isChildrenSwapSupported() {
        return true;
    }
}
