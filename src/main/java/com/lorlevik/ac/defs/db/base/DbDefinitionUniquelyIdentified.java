/*
 * Definition that carries a UUID and a modification time, both exposed as editable attributes and
 * as XML properties. touch stamps the current time. Descendants reach touch through
 * touchUniquielyIdentifiedParent, because this class touches itself rather than walking further
 * up. Copies get a new UUID, so a copy and its source never share a map key.
 */
package com.lorlevik.ac.defs.db.base;

import com.lorlevik.ac.defs.model.ACUniquelyIdentified;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.netx.UUIDGenerator;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.Date;
import java.util.List;

@XMLSerializable
public abstract class DbDefinitionUniquelyIdentified<PARENT extends DbDefinition<?>> extends DbDefinition<PARENT>
implements ACUniquelyIdentified
{
    /**
     * May be null: the name-only constructor and randomUUID=false both leave it unset.
     */
    private String uuid = null;
    private Date modified = null;

    @XMLInstantiator
    public DbDefinitionUniquelyIdentified()
    {
        // Starts with an empty name, and uuid and modified stay null until the XML initializers
        // set them.
        super("");
    }

    public DbDefinitionUniquelyIdentified(String name)
    {
        this(name, null);
    }

    public DbDefinitionUniquelyIdentified(String name, String uuid)
    {
        super(name);
        this.uuid = uuid;
        // Every constructor except the XML instantiator records the construction time as the
        // modification time.
        this.modified = new Date();
    }

    @SuppressWarnings("nls")
    public DbDefinitionUniquelyIdentified(String name, boolean randomUUID)
    {
        this(name, randomUUID ? UUIDGenerator.nextUUID() : null);
    }

    @Override
    public String getUuid()
    {
        return uuid;
    }

    @XMLInitializer
    public void setUuid(@SetterFor("uuid") String uuid)
    {
        this.uuid = uuid;
    }

    @Override
    public Date getModified()
    {
        return modified;
    }

    @XMLInitializer
    public void setModified(@SetterFor("modified") Date modified)
    {
        this.modified = modified;
    }

    @Override
    public void touchUniquielyIdentifiedParent()
    {
        touch();
    }

    @SuppressWarnings("nls")
    @Override
    public List<DbAttribute> getDefinitionAttributes()
    {
        List<DbAttribute> attrs = super.getDefinitionAttributes();
        // The UUID can be edited through its attribute. Modified has no setter, so it is
        // read-only; it is declared as String even though its getter returns a Date.
        attrs.add(new DbAttribute("UUID", String.class,
                () -> getUuid(),
                uuid -> setUuid((String) uuid)));
        attrs.add(new DbAttribute("Modified", String.class,
                () -> getModified()));
        return attrs;
    }

    public void touch()
    {
        setModified(new Date());
    }

    @SuppressWarnings("nls")
    @Override
    public String toDebugString()
    {
        return String.format("%s (name=%s, uuid=%s)", getClass().getSimpleName(), name, uuid);
    }

    @SuppressWarnings("unchecked")
    @Override
    public DbDefinitionUniquelyIdentified<PARENT> copy() throws CloneNotSupportedException
    {
        DbDefinitionUniquelyIdentified<PARENT> cloned = (DbDefinitionUniquelyIdentified<PARENT>) super.copy();
        // Replaces the UUID carried over from the original, so the clone and its source fall under
        // separate keys in UUID maps.
        cloned.setUuid(UUIDGenerator.nextUUID());
        return cloned;
    }
}
