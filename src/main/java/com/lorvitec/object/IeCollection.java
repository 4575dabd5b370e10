package com.lorvitec.object;

import java.util.Enumeration;

/**
 * A named collection of IeGroup objects (the virtual database of a task, its context, its
 * webjects). Its status and error messages are kept as the metas "Status" and "Message", like
 * those of a group; the return of a SOAP call and the recorded group state are metas as well.
 */
public class IeCollection extends IeObject
{
    static final long serialVersionUID = -6120474307622813385L;

    /**
     * Plain names, the same ones a group uses for its status and messages.
     */
    private static final String STATUS = "Status";
    private static final String MESSAGE = "Message";
    /**
     * Dotted names keep these metas apart from plain ones like Status.
     */
    private static final String SOAP_RETURN = "com.lorvitec.soap.rpc.return";
    private static final String SOAP_RETURN_TYPE = "com.lorvitec.soap.rpc.returnType";
    private static final String SOAP_RETURN_SUBSTITUTION = "com.lorvitec.soap.rpc.returnSubstitution";
    private static final String STATE = "com.lorvitec.collection.state";

    public IeCollection()
    {
    }

    public IeCollection(String name)
    {
        super(name);
    }

    public String getNodeName()
    {
        return "C";
    }

    public void addGroup(IeGroup group)
    {
        addChild(group);
    }

    public IeGroup getGroup(String name)
    {
        return (IeGroup) findChild(name);
    }

    public Enumeration getGroups()
    {
        return getChildren();
    }

    public IeGroup firstGroup()
    {
        return (IeGroup) firstChild();
    }

    public IeGroup lastGroup()
    {
        return (IeGroup) lastChild();
    }

    public void removeGroup(IeGroup group)
    {
        removeChild(group);
    }

    public void removeGroup(String name)
    {
        removeChild(findChild(name));
    }

    public int getGroupCount()
    {
        return getChildCount();
    }

    public void clearGroups()
    {
        // Same effect as removeAllGroups.
        removeAllChildren();
    }

    public void removeAllGroups()
    {
        removeAllChildren();
    }

    public int getStatus()
    {
        // The status may be stored as a number or as text. Text " 3 " gives 3; text that is not an
        // integer, or no meta at all, gives 0.
        Object o = getMetaValue(STATUS);
        if (o instanceof Number)
            return ((Number) o).intValue();
        if (o != null)
        {
            try
            {
                return Integer.parseInt(o.toString().trim());
            }
            catch (NumberFormatException e)
            {
            }
        }
        return 0;
    }

    public void setStatus(int status)
    {
        // Stored as an Integer, so getStatus takes the Number branch.
        setMetaValue(STATUS, new Integer(status));
    }

    public void addError(String msg)
    {
        // Appends, so earlier messages stay.
        addMetaValue(MESSAGE, msg);
    }

    public Enumeration getErrors()
    {
        return getMetaValues(MESSAGE);
    }

    public void setSOAPReturn(Object value)
    {
        // Null removes the meta instead of storing a null value.
        if (value == null)
            removeMeta(SOAP_RETURN);
        else
            setMetaValue(SOAP_RETURN, value);
    }

    public Object getSOAPReturn()
    {
        return getMetaValue(SOAP_RETURN);
    }

    public void setSOAPReturnType(String type)
    {
        if (type == null)
            removeMeta(SOAP_RETURN_TYPE);
        else
            setMetaValue(SOAP_RETURN_TYPE, type);
    }

    public String getSOAPReturnType()
    {
        // The setter stores only Strings, so the cast holds for values it set.
        return (String) getMetaValue(SOAP_RETURN_TYPE);
    }

    public void setSOAPReturnSubstitution(String substitution)
    {
        if (substitution == null)
            removeMeta(SOAP_RETURN_SUBSTITUTION);
        else
            setMetaValue(SOAP_RETURN_SUBSTITUTION, substitution);
    }

    public String getSOAPReturnSubstitution()
    {
        return (String) getMetaValue(SOAP_RETURN_SUBSTITUTION);
    }

    /**
     * Records the names of the groups the collection holds now, so the groups present at this
     * point can be told apart from those added later.
     */
    public void recordState()
    {
        // Cleared first, so a second call replaces the record instead of adding to it. Groups
        // without a name are left out.
        removeMeta(STATE);
        for (Enumeration e = getGroups(); e.hasMoreElements();)
        {
            String name = ((IeGroup) e.nextElement()).getName();
            if (name != null)
                addMetaValue(STATE, name);
        }
    }

    /**
     * The group names recorded by recordState, or null when none were recorded.
     */
    public Enumeration getRecordedState()
    {
        // Null when no state meta is present.
        return getMeta(STATE) == null ? null : getMetaValues(STATE);
    }

    /**
     * A copy with the type, metas and attributes of this collection but no groups.
     */
    public Object shallowClone()
    {
        return shallowCopy(_name == null ? new IeCollection() : new IeCollection(_name));
    }

    public Object deepClone()
    {
        return deepCopy(_name == null ? new IeCollection() : new IeCollection(_name));
    }
}
