package com.lorvitec.object;

/**
 * A request: the named collections (tasks/webjects, context, virtual database) that travel
 * together to and from a task, held as the object's children.
 */
public class IeRequest extends IeObject
{
    static final long serialVersionUID = 4467394720512869913L;

    public IeRequest()
    {
    }

    public IeRequest(String name)
    {
        super(name);
    }

    public String getNodeName()
    {
        return "REQUEST";
    }

    public void addCollection(IeCollection collection)
    {
        addChild(collection);
    }

    public java.util.Enumeration getCollections()
    {
        return getChildren();
    }

    /**
     * The first collection of the given name (case is ignored), or null.
     */
    public IeCollection getCollection(String name)
    {
        // Throws ClassCastException if the first child of that name is not a collection.
        return (IeCollection) findChild(name);
    }

    public void removeCollection(String name)
    {
        // Removes only the first child found by that name.
        removeChild(findChild(name));
    }

    public Object deepClone()
    {
        // A nameless request is copied with the no-argument constructor, so no null name reaches
        // super(name).
        return deepCopy(_name == null ? new IeRequest() : new IeRequest(_name));
    }
}
