package com.lorvitec.object;

import java.util.Enumeration;

/**
 * A named group of IeNode elements, held as the object's children in order.
 */
public class IeGroup extends IeObject
{
    static final long serialVersionUID = -2744381569236404398L;

    public IeGroup()
    {
    }

    public IeGroup(String name)
    {
        super(name);
    }

    public String getNodeName()
    {
        // One-letter node name, like A, M and C for attributes, metas and collections.
        return "G";
    }

    public void addNode(IeNode node)
    {
        addChild(node);
    }

    public Enumeration getNodes()
    {
        return getChildren();
    }

    public IeNode firstNode()
    {
        return (IeNode) firstChild();
    }

    public IeNode getNodeAt(int index)
    {
        return (IeNode) getChildAt(index);
    }

    public void setNodeAt(IeNode node, int index)
    {
        setChildAt(node, index);
    }

    public void removeNode(IeNode node)
    {
        removeChild(node);
    }

    /**
     * Removes the first node of the given name (case is ignored).
     */
    public void removeNode(String name)
    {
        removeChild(findChild(name));
    }

    public void removeAllNodes()
    {
        removeAllChildren();
    }

    public Object deepClone()
    {
        // An unnamed group is copied through the no-arg constructor, so the copy stays unnamed.
        return deepCopy(_name == null ? new IeGroup() : new IeGroup(_name));
    }
}
